/*
 * Gson target for a "data" array of items. Several String fields start as "", while GPOL_NUM,
 * GPOL_DES, GPOL_FRM_DTE and GPOL_TTL start null.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Model_Survey_List {

    @SerializedName("data")
    public List<Model_Survey_List_item> data;

    public class Model_Survey_List_item {
        @SerializedName("GPOL_NUM")
        public String GPOL_NUM;

        /**
         * The only int field in the item, so an absent key gives 0.
         */
        @SerializedName("GPOL_POL")
        public int GPOL_POL;
        @SerializedName("GPOL_DES")
        public String GPOL_DES;
        @SerializedName("GPOL_FRM_DTE")
        public String GPOL_FRM_DTE;

        /**
         * The "" initializer runs only when the item is built by a constructor. An object created
         * without one, as a deserializer may do for a non-static inner class, leaves these fields
         * null, and a JSON null value overwrites them.
         */
        @SerializedName("GPOL_FRM_TIM")
        public String GPOL_FRM_TIM = "";
        @SerializedName("GPOL_TOO_DTE")
        public String GPOL_TOO_DTE = "";
        @SerializedName("GPOL_TOO_TIM")
        public String GPOL_TOO_TIM = "";
        @SerializedName("GPOL_TTL")
        public String GPOL_TTL;

        @SerializedName("GPOL_END_DTE")
        public String GPOL_END_DTE = "";

        @SerializedName("GPOL_TOT_PER")
        public String GPOL_TOT_PER = "";
    }
}
