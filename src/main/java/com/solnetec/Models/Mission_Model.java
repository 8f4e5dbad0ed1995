/*
 * Binds one mission entry through Gson with an id, credentials, a day count, from and to dates and
 * hours, a place, status, description and date. Most keys here use mixed case while two use the
 * uppercase form found in MissionModel_List.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

public class Mission_Model {

    @SerializedName("Personal_ID")
    public int PersonalID;
    @SerializedName("UserName")
    public String UserName;
    @SerializedName("Password")
    public String Password;
    /**
     * A long here, while MissionHistoryModel reads a day count as an int.
     */
    @SerializedName("Hemi_Day_Num")
    public long Hemi_Day_Num;
    @SerializedName("Hemi_Too_Hor")
    public String Hemi_Too_Hor;
    @SerializedName("Hemi_Frm_Hor")
    public String Hemi_Frm_Hor;
    @SerializedName("Hemi_Too_Dte")
    public String Hemi_Too_Dte;
    @SerializedName("Hemi_Frm_Dte")
    public String Hemi_Frm_Dte;
    @SerializedName("Hemi_Plc")
    public String Hemi_Plc;
    @SerializedName("Hemi_Sts")
    public String Hemi_Sts;
    @SerializedName("Hemi_Des")
    public String Hemi_Des;
    @SerializedName("Hemi_Dte")
    public String Hemi_Dte;
    /**
     * These two keys are uppercase, unlike the mixed-case keys above; Gson matches key text
     * exactly, including case.
     */
    @SerializedName("HEMI_HEMP_EMP")
    public int HEMI_HEMP_EMP;
    @SerializedName("HEMI_HMST_MST")
    public String HEMI_HMST_MST;


}
