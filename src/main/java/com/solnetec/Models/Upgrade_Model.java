/*
 * Flat record of String fields plus two int fields, HEMP_PER_IDN and NAME. UserName and Password
 * are read under keys of the same names.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

public class Upgrade_Model {
    @SerializedName("DTE")
    public String DTE;
    @SerializedName("HJOB_JOB")
    public String HJOB_JOB;
    @SerializedName("HJOB_NAM")
    public String HJOB_NAM;

    @SerializedName("OLV")
    public String OLV;
    @SerializedName("HEMP_EMP")
    public String HEMP_EMP;

    @SerializedName("HECO_N")
    public String HECO_N;
    /**
     * Declared as an int, so a non-numeric JSON string for this key, or for NAME, makes Gson throw
     * instead of filling the object.
     */
    @SerializedName("HEMP_PER_IDN")
    public int HEMP_PER_IDN;
    @SerializedName("NAME")
    public int NAME;
    @SerializedName("UserName")
    public String UserName;
    @SerializedName("Password")
    public String Password;

}
