/*
 * Carries a single PersonalCode string under the JSON key of the same name.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

public class NutsModel_UserData {
    @SerializedName("PersonalCode")
    public String PersonalCode;

}
