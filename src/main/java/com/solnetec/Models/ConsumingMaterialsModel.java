/*
 * Binds one consuming-material record through Gson, carrying item fields and the UserName and
 * Password keys in the same object; MITM_IITM_ITM stays 0 when its key is absent.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

public class ConsumingMaterialsModel {
    @SerializedName("MITM_IITM_ITM")
    public int MITM_IITM_ITM;
    @SerializedName("IITM_FAR_NAM")
    public String IITM_FAR_NAM;
    @SerializedName("GUOM_FAR_NAM")
    public String GUOM_FAR_NAM;
    @SerializedName("IITM_COD")
    public String IITM_COD;
    @SerializedName("UserName")
    public String UserName;
    @SerializedName("Password")
    public String Password;
}
