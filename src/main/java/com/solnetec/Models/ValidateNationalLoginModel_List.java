/*
 * Reads a "data" array of entries holding two booleans, OldUserIsValid and NewUserisValid.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ValidateNationalLoginModel_List {

    @SerializedName("data")
    public List<ValidateNationalLogin> data;

    public class ValidateNationalLogin {


        @SerializedName("OldUserIsValid")
        public boolean OldUserIsValid;

        /**
         * The key is spelled NewUserisValid with a lowercase "is". Gson matching is
         * case-sensitive, so the annotation must keep this spelling.
         */
        @SerializedName("NewUserisValid")
        public boolean NewUserisValid;


    }
}
