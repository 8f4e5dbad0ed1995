/*
 * Maps a JSON response with two arrays, "data" and "data2", onto lists of two inner record types,
 * and every field of the first type is a String. The second type has the same keys and field types
 * as SalaryRceipt2 in Model_LegalReceipt, but it is a separate class, so the two are not
 * interchangeable.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Model_MonthlyPerformance {
    @SerializedName("data")
    public List<MonthlyPerformance> data;

    @SerializedName("data2")
    public List<MonthlyPerformance2> data2;

    public class MonthlyPerformance {
        @SerializedName("HEMP_PER_IDN")
        public String HEMP_PER_IDN;

        /**
         * Gson reads a JSON number into this String field as its text, so callers get "8" rather
         * than 8.
         */
        @SerializedName("HUR1")
        public String HUR1;

        @SerializedName("HUR2")
        public String HUR2;

        @SerializedName("HUR3")
        public String HUR3;

        @SerializedName("HUR5")
        public String HUR5;

        @SerializedName("HUR6")
        public String HUR6;

        @SerializedName("HUR7")
        public String HUR7;

        @SerializedName("HUR8")
        public String HUR8;

        @SerializedName("HEEE_DTE")
        public String HEEE_DTE;

        /**
         * Declared after HEEE_DTE. Field order does not affect matching, which Gson does by key.
         */
        @SerializedName("HUR4")
        public String HUR4;
    }

    public class MonthlyPerformance2 {
        @SerializedName("EMP")
        public String EMP;

        @SerializedName("YER")
        public String YER;

        @SerializedName("MON")
        public String MON;

        @SerializedName("STXT1")
        public String STXT1;


        @SerializedName("SMIN1")
        public int SMIN1;


        @SerializedName("STIM1")
        public int STIM1;


        @SerializedName("SORD1")
        public String SORD1;


        @SerializedName("SDAY1")
        public int SDAY1;
    }
}
