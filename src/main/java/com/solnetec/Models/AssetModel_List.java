/*
 * Maps a JSON object whose "data" array holds asset records into a list of nested AssetModel
 * objects, binding each record's keys to String fields through Gson's SerializedName annotations.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssetModel_List {

    @SerializedName("data")
    public List<AssetModel> data;


    public class AssetModel {

        @SerializedName("APRP_APRP_FST_NUM")
        public String APRP_APRP_FST_NUM;
        @SerializedName("APRP_APRP_NAM")
        public String APRP_APRP_NAM;
        /**
         * An instance built with new starts with an empty string here rather than null; a value
         * under the key replaces it.
         */
        @SerializedName("TYP")
        public String TYP = "";
        @SerializedName("APDH_DEP_AMT")
        public String APDH_DEP_AMT = "";
        @SerializedName("APUH_DTE")
        public String APUH_DTE;
        @SerializedName("APUI_APRP_PRP")
        public String APUI_APRP_PRP;
        @SerializedName("APRP_AQU_PRC")
        public String APRP_AQU_PRC;

    }
}
