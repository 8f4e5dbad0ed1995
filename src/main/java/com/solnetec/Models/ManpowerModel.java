/*
 * Binds one manpower entry through Gson: forename, surname, two int ids and credentials.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

public class ManpowerModel {

    @SerializedName("HEMP_FOR_NAM")
    public String HEMP_FOR_NAM;
    @SerializedName("HEMP_SUR_NAM")
    public String HEMP_SUR_NAM;
    @SerializedName("MOEM_HEMP_EMP")
    public int MOEM_HEMP_EMP;
    @SerializedName("MOEM_OEM")
    public int MOEM_OEM;
    @SerializedName("UserName")
    public String UserName;
    @SerializedName("Password")
    public String Password;
}
