/*
 * Holds process-wide mutable state in static fields: server base addresses, the local database
 * name and version, paging size, the session's login and profile data, records being drafted, and
 * UI flags. The class is never instantiated; any code reads and writes these fields directly, and
 * the values last as long as the app process.
 */
package com.solnetec;

import android.graphics.Bitmap;

import com.solnetec.Models.ConfigModel;
import com.solnetec.Models.ConsumingMaterialsModelByID;
import com.solnetec.Models.ManpowerModelByID;
import com.solnetec.Models.ProfileModel_List;
import com.solnetec.Models.ShopModel_List;
import com.solnetec.Models.loginModel;

import java.util.ArrayList;
import java.util.List;

public class GlobalInfo {
    public static String BaseURL = "https://app.company.example/api/";
    public static String IP = "https://app.company.example/";
    public static String UploadURL = "https://app.company.example/Pm/";
    public static String BaseURLForNews = "https://app.company.example/news/";
    public static String BaseURLFoods = "https://app.company.example/foods/f";
    public static String BaseURLForStore = "https://app.company.example/Store_Images/";
    public static String BaseURLForSurvey = "https://app.company.example/survey_images/";
    public static String PortalBaseURL = "http://portal.company.example/uploads/";
    public static final String DB_NAME = "sppmdb";
    public static final int DB_VERSION = 1;
    public static int pageSize = 15;
    /**
     * _ProfileInfo, SelectedJob_List and ShopBasket start as empty objects. LoginData,
     * NewRecord_Manpower, NewRecord_ConsumingMaterials and Config stay null until some code
     * assigns them, so readers must handle null.
     */
    public static ProfileModel_List _ProfileInfo = new ProfileModel_List();
    public static loginModel LoginData;
    public static ManpowerModelByID NewRecord_Manpower;
    public static ConsumingMaterialsModelByID NewRecord_ConsumingMaterials;
    public static ConfigModel Config;
    public static int ConnectTimeout = 100000;
    public static int status = 0;
    public static boolean ServiceStatusIsActive = true;

    /**
     * Stays null until a profile image is loaded; a held Bitmap stays in memory as long as this
     * reference does.
     */
    public static Bitmap ProfileBitmap = null;

    public static boolean NationalLogin = false;
    public static boolean CancelUpdate = false;

    public static double CurrentVersion = 1.3;

    public static boolean SelectedJob_IsActive = false;
    public static List<String> SelectedJob_List = new ArrayList<>();

    public static ShopModel_List ShopBasket = new ShopModel_List();




}
