/*
 * One work-order record read by Gson, and the element type of UserJobsModel_list. Most fields
 * carry English names mapped from differently named keys.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

public class UserJobsModel_detail {

    /**
     * ID and PeriodValue are ints, so absent keys give 0. Every other field is a String and stays
     * null when its key is absent.
     */
    @SerializedName("MPWO_PWO")
    public int ID;
    @SerializedName("MEQP_COD")
    public String EquipmentCode;
    @SerializedName("MEDL_NAM")
    public String EquipmentName;
    @SerializedName("MPLT_PLT")
    public  String ProgramCode ;
    /**
     * Status and Status_Code come from two different keys, MPWO_PWO_STT and MPWO_STT.
     */
    @SerializedName("MPWO_PWO_STT")
    public  String Status ;
    @SerializedName("MPWO_STT")
    public  String Status_Code ;



    @SerializedName("MPLT_CYL")
    public int PeriodValue;
    @SerializedName("MPLT_UOM")
    public  String PeriodType ;
    @SerializedName("MPWO_ISU_DTE")
    public String IssueDate;
    @SerializedName("MPWO_ISU_TIM")
    public String IssueTime;
    @SerializedName("MSPG_APV_DTE")
    public String ConfirmDate;
    @SerializedName("MACV_NAM")
    public String TaskName;
    @SerializedName("MEQP_DES")
    public  String MEQP_DES ;
    @SerializedName("MZON_NAM")
    public  String Zone;
    @SerializedName("MPRF_NAM")
    public  String ExpertName ;
    @SerializedName("MPWO_MOWN_OWN")
    public  String MPWO_MOWN_OWN ;





}
