/*
 * Binds one job record from JSON through Gson. It combines fields from several key groups in one
 * flat object: issue date and time, status, task, expert, program period, equipment and names.
 * Dates and times arrive as separate strings, and some durations are split into hour and minute
 * fields.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

public class JobDetailModel {
    /**
     * Read as an int, so the JSON value must be a number or a numeric string.
     */
    @SerializedName("MPWO_PWO")
    public int ID;
    @SerializedName("MPWO_ISU_DTE")
    public String IssueDate;
    @SerializedName("MPWO_ISU_TIM")
    public String IssueTime;
    @SerializedName("MPWO_MSPG_MEQP_EQP")
    public String MPWO_MSPG_MEQP_EQP;
    @SerializedName("MPWO_PWO_STT")
    public String Status;
    @SerializedName("MPWO_MOWN_OWN")
    public String MPWO_MOWN_OWN;
    @SerializedName("MPWO_GRP")
    public String MPWO_GRP;
    @SerializedName("MPWO_DES")
    public String MPWO_DES;
    @SerializedName("MTEM_NAM")
    public String MTEM_NAM;
    @SerializedName("MPRI_FIN_DTE")
    public String MPRI_FIN_DTE;
    @SerializedName("MPRI_FIN_TIM1")
    public String MPRI_FIN_TIM1;
    @SerializedName("MPRI_STR_DTE")
    public String MPRI_STR_DTE;
    @SerializedName("MPRI_STR_TIM")
    public String MPRI_STR_TIM;

    /**
     * These hour and minute values are Strings here, while JobStatus_Model reads the same keys as
     * ints.
     */
    @SerializedName("MPRI_SPT_HUR")
    public String MPRI_SPT_HUR;
    @SerializedName("MPRI_SPT_MIN")
    public String MPRI_SPT_MIN;
    @SerializedName("MPRI_IMT_HUR")
    public String MPRI_IMT_HUR;
    @SerializedName("MPRI_IMT_MIN")
    public String MPRI_IMT_MIN;

    @SerializedName("MACV_NAM")
    public String TaskName;
    @SerializedName("MPRF_NAM")
    public String ExpertName;
    @SerializedName("MPLT_PLT")
    public String ProgramCode;
    /**
     * PeriodValue is an int count that goes with PeriodType, which holds its unit as a string.
     */
    @SerializedName("MPLT_CYL")
    public int PeriodValue;
    @SerializedName("MPLT_UOM")
    public String PeriodType;
    @SerializedName("MEQP_COD")
    public String EquipmentCode;
    @SerializedName("MEQP_DES")
    public String MEQP_DES;
    @SerializedName("MEDL_NAM")
    public String EquipmentName;
    @SerializedName("MCMP_NAM")
    public String MCMP_NAM;
    @SerializedName("MORG_NAM")
    public String MORG_NAM;
    @SerializedName("HEMP_SUR_NAM")
    public String HEMP_SUR_NAM;
    @SerializedName("HEMP_FOR_NAM")
    public String HEMP_FOR_NAM;
    @SerializedName("MSPL_MCMP_MEDL_EDL")
    public String MSPL_MCMP_MEDL_EDL;
    @SerializedName("MSPL_SEQ")
    public String MSPL_SEQ;
    @SerializedName("MSPL_MCMP_SEQ")
    public String MSPL_MCMP_SEQ;
    @SerializedName("MSPG_APV_DTE")
    public String ConfirmDate;
    @SerializedName("MSPI_CND")
    public String MSPI_CND;
    @SerializedName("MSPI_DES")
    public String MSPI_DES;
    @SerializedName("MSPI_NAM")
    public String MSPI_NAM;
    /**
     * Read as ints, matching how JobDescription_Model reads these keys into Hour and Min.
     */
    @SerializedName("MSPI_TIM_HUR")
    public int MSPI_TIM_HUR;
    @SerializedName("MSPI_TIM_MIN")
    public int MSPI_TIM_MIN;


}
