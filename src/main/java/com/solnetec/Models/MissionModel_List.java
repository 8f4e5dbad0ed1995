/*
 * Maps a JSON "data" array into nested MissionHistoryModel records read by Gson. Each record holds
 * an employee int, a date, a day count, and from and to dates with separate hour strings. It also
 * has a place, a status and a description.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MissionModel_List {

    @SerializedName("data")
    public List<MissionHistoryModel> data;


    public class MissionHistoryModel {

        @SerializedName("HEMI_HEMP_EMP")
        public int HEMI_HEMP_EMP;
        @SerializedName("HEMI_DTE")
        public String HEMI_DTE;
        /**
         * An int day count; it stays 0 when the key is absent.
         */
        @SerializedName("HEMI_DAY_NUM")
        public int HEMI_DAY_NUM;
        @SerializedName("HEMI_HMST_MST")
        public String HEMI_HMST_MST;
        @SerializedName("HEMI_TOO_DTE")
        public String HEMI_TOO_DTE;
        @SerializedName("HEMI_FRM_DTE")
        public String HEMI_FRM_DTE;
        @SerializedName("HEMI_PLC")
        public String HEMI_PLC;
        /**
         * The from and to hours are strings apart from the from and to dates, so a full moment
         * takes two fields.
         */
        @SerializedName("HEMI_FRM_HOR")
        public String HEMI_FRM_HOR;
        @SerializedName("HEMI_TOO_HOR")
        public String HEMI_TOO_HOR;
        @SerializedName("HEMI_STS")
        public String HEMI_STS;
        @SerializedName("HEMI_DES")
        public String HEMI_DES;
    }
}
