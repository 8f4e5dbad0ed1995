/*
 * Maps a JSON "data" array into nested FoodsModel rows, each holding a day string, a date, and two
 * code-and-title pairs read by Gson.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoodsModel_List {
    @SerializedName("data")
    public List<FoodsModel> data;


    public class FoodsModel {

        @SerializedName("wDay")
        public String wDay;
        /**
         * Bound to a differently named JSON key; as an int it stays 0 when that key is missing.
         */
        @SerializedName("Emrooz")
        public int IsToday;
        @SerializedName("MODATE")
        public String MODATE;
        @SerializedName("CODE1")
        public int CODE1;
        @SerializedName("TITLE1")
        public String TITLE1;
        @SerializedName("CODE2")
        public int CODE2;
        @SerializedName("TITLE2")
        public String TITLE2;
    }
}
