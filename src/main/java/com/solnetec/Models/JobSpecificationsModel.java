/*
 * Binds one job-specification row through Gson: start, end and report dates with times, stop and
 * run durations as hour and minute ints, a status int, credentials and one nested job status.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

public class JobSpecificationsModel {


    @SerializedName("MPWR_MPWO_PWO")
    public int ID;
    @SerializedName("MPWR_STR_DTE")
    public String StartDate;
    @SerializedName("MPWR_STR_TIM")
    public String StartTime;

    @SerializedName("MPWR_FIN_DTE")
    public String EndDate;
    @SerializedName("MPWR_FIN_TIM")
    public String EndTime;
    @SerializedName("MPWR_REP_DTE")
    public String ReportDate;

    @SerializedName("MPRI_IMT_HUR")
    public int MPRI_IMT_HUR;
    @SerializedName("MPRI_IMT_MIN")
    public int MPRI_IMT_MIN;

    @SerializedName("MPWR_TST_MIN")
    public int StopMinute;
    /**
     * Its key has a double underscore, unlike the other keys; Gson matches this key text exactly.
     */
    @SerializedName("MPWR_TST__HUR")
    public int StopHour;
    @SerializedName("MPWR_DES")
    public String Description;
    @SerializedName("MPWR_STT")
    public int Status;
    @SerializedName("UserName")
    public String UserName;
    @SerializedName("Password")
    public String Password;
    /**
     * A single JobStatus_Model object here, whereas JobFinalModel holds a list under the same key.
     */
    @SerializedName("JobStatus")
    public JobStatus_Model JobStatus;

}
