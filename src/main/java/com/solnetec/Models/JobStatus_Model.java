/*
 * Binds one job-status row through Gson. Three ints identify the row, and the start and finish
 * moments each arrive as a date string plus a time string. Two durations come as hour and minute
 * ints, and the two status codes are ints as well.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

public class JobStatus_Model {

    @SerializedName("MPRI_MPWR_MPWO_PWO")
    public int MPRI_MPWR_MPWO_PWO;
    @SerializedName("MPRI_MPWR_SEQ")
    public int MPRI_MPWR_SEQ;
    @SerializedName("MPRI_SEQ")
    public int MPRI_SEQ;
    @SerializedName("MPRI_STR_DTE")
    public String MPRI_STR_DTE;
    @SerializedName("MPRI_STR_TIM")
    public String MPRI_STR_TIM;
    @SerializedName("MPRI_FIN_DTE")
    public String MPRI_FIN_DTE;
    @SerializedName("MPRI_FIN_TIM")
    public String MPRI_FIN_TIM;
    /**
     * Durations come as hour and minute ints; 2 hours 15 minutes arrives as 2 and 15.
     */
    @SerializedName("MPRI_SPT_HUR")
    public int MPRI_SPT_HUR;
    @SerializedName("MPRI_SPT_MIN")
    public int MPRI_SPT_MIN;
    @SerializedName("MPRI_IMT_HUR")
    public int MPRI_IMT_HUR;
    @SerializedName("MPRI_IMT_MIN")
    public int MPRI_IMT_MIN;
    /**
     * Status values are ints, unlike the String status in JobDetailModel.
     */
    @SerializedName("MPRI_IMP_STT")
    public int MPRI_IMP_STT;
    @SerializedName("MPRI_DES")
    public String MPRI_DES;
    @SerializedName("MPRI_MCH_STT")
    public int MPRI_MCH_STT;

    @SerializedName("Password")
    public String Password;
    @SerializedName("UserName")
    public String UserName;

    /**
     * These two fields have no annotation, so Gson matches JSON keys named exactly like the fields
     * and writes them out under those names when they are non-null.
     */
    public String RunStatus__translated;
    public String MachineStatus_translated;
}
