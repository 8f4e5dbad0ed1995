/*
 * Maps a JSON "data" array into nested EducationalExperienceModel records. Each field has a Java
 * name unlike its JSON key; Gson binds by the SerializedName value, so renaming a field keeps the
 * wire format, while editing an annotation changes which key fills it.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EducationalExperienceModel_List {
    @SerializedName("data")
    public List<EducationalExperienceModel> data;


    public class EducationalExperienceModel {
        @SerializedName("HTCO_HTRA_TRA")
        public String Code_dore;
        @SerializedName("HTRA_DES")
        public String Name_dore;
        @SerializedName("ETS_TYP")
        public String Noe = "";
        @SerializedName("HTCO_COD")
        public String Shomare_dore;
        @SerializedName("HTCO_DUR")
        public String time_hour;
        @SerializedName("STS")
        public String Vaziat;
        /**
         * Fields with an empty-string initializer start as "" when the object is built with new; a
         * value under the key replaces it.
         */
        @SerializedName("KND")
        public String Vaziat_Ghaboli = "";
        @SerializedName("MOD")
        public String Nahveye_bargozari = "";
        @SerializedName("TCO_TYP")
        public String Noe_bargozari = "";
        @SerializedName("HETC_RAT")
        public String Emtiaz = "";
        @SerializedName("HETC_DES")
        public String Tozihat = "";
    }
}
