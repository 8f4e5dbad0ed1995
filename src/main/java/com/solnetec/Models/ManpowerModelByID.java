/*
 * Binds one manpower row from JSON through Gson. Several int fields together identify the row and
 * its parent records, and it also carries a description, hour and minute ints and names.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

public class ManpowerModelByID {

    @SerializedName("MPPU_MOEM_OEM")
    public int Mppu_Moem_Oem;
    @SerializedName("MPPU_MPRI_MPWR_MPWO_PWO")
    public int Mppu_Mpri_Mpwr_Mpwo_Pwo;
    @SerializedName("MPPU_MPRI_MPWR_SEQ")
    public int Mppu_Mpri_Mpwr_Seq;
    @SerializedName("MPPU_SEQ")
    public int Mppu_Seq;
    @SerializedName("MPPU_DES")
    public String Mppu_Des;
    /**
     * The explicit 0 matches the int default, so an absent key yields 0 either way.
     */
    @SerializedName("MPPU_IMT_HUR")
    public int Mppu_Imt_Hur = 0;
    @SerializedName("MPPU_IMT_MIN")
    public int Mppu_Imt_Min = 0;
    @SerializedName("MPPU_MPRI_SEQ")
    public int Mppu_Mpri_Seq;
    /**
     * The field names differ in case from their keys; Gson matches the annotation text, not the
     * field name.
     */
    @SerializedName("HEMP_FOR_NAM")
    public String hemp_for_nam;
    @SerializedName("HEMP_SUR_NAM")
    public String hemp_sur_nam;
    @SerializedName("UserName")
    public String UserName;
    @SerializedName("Password")
    public String Password;
    @SerializedName("MOEM_HEMP_EMP")
    public int Moem_Hemp_Emp;


}
