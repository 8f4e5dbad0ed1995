/*
 * Combines one job's header fields with three nested lists, manpower, consuming materials and job
 * statuses, so Gson reads or writes the whole job as one JSON object. Its header keys match those
 * in JobDetailModel, and it carries UserName and Password alongside them.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JobFinalModel {

    /**
     * Each list holds complete objects of the listed model type, one per JSON array element; an
     * absent key leaves the list null.
     */
    @SerializedName("Manpower")
    public List<ManpowerModelByID> Manpower;
    @SerializedName("ConsumingMaterials")
    public List<ConsumingMaterialsModelByID> ConsumingMaterials;
    @SerializedName("JobStatus")
    public List<JobStatus_Model> JobStatus;
    @SerializedName("MPWO_PWO")
    public int ID;
    @SerializedName("MPWO_ISU_DTE")
    public String IssueDate;
    @SerializedName("MPWO_ISU_TIM")
    public String IssueTime;
    @SerializedName("MPWO_PWO_STT")
    public String Status;
    @SerializedName("MACV_NAM")
    public String TaskName;
    @SerializedName("MPWO_MOWN_OWN")
    public String MPWO_MOWN_OWN;
    @SerializedName("MPRF_NAM")
    public String ExpertName;
    @SerializedName("MPLT_PLT")
    public String ProgramCode;
    @SerializedName("MPLT_CYL")
    public int PeriodValue;
    @SerializedName("MPLT_UOM")
    public String PeriodType;
    @SerializedName("MEQP_COD")
    public String EquipmentCode;
    @SerializedName("MEDL_NAM")
    public String EquipmentName;
    /**
     * Credentials sit in the same object as the job data, so they are written alongside it.
     */
    @SerializedName("UserName")
    public String UserName;
    @SerializedName("Password")
    public String Password;
    @SerializedName("MSPG_APV_DTE")
    public String ConfirmDate;
}
