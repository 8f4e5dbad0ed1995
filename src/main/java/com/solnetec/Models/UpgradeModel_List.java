/*
 * Maps a "data" array of records that mix float, double and String fields. The last seven fields
 * start as "", and three of them, semat, shoghl and rotbe, take their values from the keys DTE1,
 * DT2 and DTE3.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpgradeModel_List {

    @SerializedName("data")
    public List<UpgradeModel> data;

    public class UpgradeModel {


        @SerializedName("HEMP_EMP_DTE")
        public String HEMP_EMP_DTE;
        /**
         * This field is a float while HEMP_EMP is a double. Both accept any JSON number, but the
         * float keeps less precision.
         */
        @SerializedName("HEPR_INS_DUR")
        public float HEPR_INS_DUR;
        @SerializedName("HEMP_EMP")
        public double HEMP_EMP;
        @SerializedName("NAM")
        public String NAM;
        @SerializedName("HJOB_NAM")
        public String HJOB_NAM;

        @SerializedName("PRTNAM")
        public String PRTNAM;
        @SerializedName("HECO_HPGT_PGT")
        public String HECO_HPGT_PGT;


        @SerializedName("HOLV_OLV")
        public String HOLV_OLV;

        @SerializedName("HECO_HOCU_OCU")
        public String HECO_HOCU_OCU;
        @SerializedName("HEPR_EXP_INS_DUR")
        public float HEPR_EXP_INS_DUR;

        @SerializedName("HECP_HJOB_JOB")
        public String HECP_HJOB_JOB = "";

        @SerializedName("HOCU_NAM")
        public String HOCU_NAM = "";

        @SerializedName("MADRAK")
        public String MADRAK = "";

        @SerializedName("DUR")
        public String DUR = "";

        @SerializedName("DTE1")
        public String semat = "";
        /**
         * Reads the key DT2. Gson matches keys exactly and case-sensitively, so this string must
         * equal the server's key for the field to be filled.
         */
        @SerializedName("DT2")
        public String shoghl = "";
        @SerializedName("DTE3")
        public String rotbe = "";

    }
}
