/*
 * Wraps the JSON "data" array as a list of ConsumingMaterialsModel; an absent key leaves it null.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsumingMaterialsModel_list {
    @SerializedName("data")
    public List<ConsumingMaterialsModel> data;
}
