/*
 * Wraps the JSON "data" array as a list of ConsumingMaterialsModelByID; an absent key leaves it
 * null.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsumingMaterialsModelByID_List {

    @SerializedName("data")
    public List<ConsumingMaterialsModelByID> data;
}
