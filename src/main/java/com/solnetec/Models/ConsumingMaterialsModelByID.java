/*
 * Binds one consuming-material row from JSON through Gson, where several int fields together
 * identify the row and its parent records, next to a quantity, descriptive names and credentials.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

public class ConsumingMaterialsModelByID {

    @SerializedName("MMPU_MITM_IITM_ITM")
    public int MMPU_MITM_IITM_ITM;
    @SerializedName("MMPU_MPRI_MPWR_MPWO_PWO")
    public int MMPU_MPRI_MPWR_MPWO_PWO;
    @SerializedName("MMPU_MPRI_MPWR_SEQ")
    public int MMPU_MPRI_MPWR_SEQ;
    @SerializedName("MMPU_SEQ")
    public int MMPU_SEQ;
    @SerializedName("MMPU_DES")
    public String MMPU_DES;
    @SerializedName("MMPU_MPRI_SEQ")
    public int MMPU_MPRI_SEQ;
    /**
     * Read as a float, so fractional quantities such as 2.5 keep their fraction.
     */
    @SerializedName("MMPU_QTY")
    public float MMPU_QTY;
    /**
     * The lowercase field names differ from their keys; Gson binds by the annotation value, so
     * renaming the field leaves the JSON format unchanged.
     */
    @SerializedName("GUOM_FAR_NAM")
    public String guom_far_nam;
    @SerializedName("IITM_FAR_NAM")
    public String iitm_far_nam;
    @SerializedName("Password")
    public String Password;
    @SerializedName("UserName")
    public String UserName;
    /**
     * Read as an int here, unlike the String used for this key in ConsumingMaterialsModel.
     */
    @SerializedName("IITM_COD")
    public int iitm_cod;
}
