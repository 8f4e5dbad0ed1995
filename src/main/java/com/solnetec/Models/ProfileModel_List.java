/*
 * Gson target whose "data" array yields profile entries. The Java names ID, Name, Family and
 * UserName are mapped from differently named JSON keys.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileModel_List {

    @SerializedName("data")
    public List<ProfileModel> data;

    public class ProfileModel {

        @SerializedName("HEMP_PER_IDN")
        public String ID;

        @SerializedName("HEMP_FOR_NAM")
        public String Name;
        @SerializedName("HEMP_SUR_NAM")
        public String Family;
        @SerializedName("UUSR_USR")
        public String UserName;
        @SerializedName("IMAGE_URL")
        public String IMAGE_URL;

        /**
         * HJOB_NAM and HPRT_NAM start as "" when the entry is built by a constructor. A JSON null
         * overwrites them.
         */
        @SerializedName("HJOB_NAM")
        public String HJOB_NAM = "";
        @SerializedName("HPRT_NAM")
        public String HPRT_NAM = "";

    }
}
