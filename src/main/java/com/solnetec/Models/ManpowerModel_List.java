/*
 * Wraps the JSON "data" array as a list of ManpowerModel; an absent key leaves it null.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ManpowerModel_List {

    @SerializedName("data")
    public List<ManpowerModel> data;
}
