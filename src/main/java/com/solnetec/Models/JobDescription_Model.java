/*
 * Binds one job-description entry through Gson: a title, condition and description, a duration
 * split into hour and minute ints, and credentials.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

public class JobDescription_Model {

    /**
     * Hour and Min are separate ints, so a duration of 90 minutes arrives as Hour 1 and Min 30
     * rather than as one total.
     */
    @SerializedName("MSPI_TIM_HUR")
    public int Hour;
    @SerializedName("MSPI_NAM")
    public String Title;
    @SerializedName("MSPI_TIM_MIN")
    public int Min;
    @SerializedName("MSPI_CND")
    public String Condition;
    @SerializedName("MSPI_DES")
    public String Description;
    @SerializedName("UserName")
    public String UserName;
    @SerializedName("Password")
    public String Password;
}
