/*
 * Gson target for a response whose "data" array holds objects with an ItemGroupTitle. Only that
 * key is read; Gson ignores other keys in each object.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Model_ShopCategories {
    @SerializedName("data")
    public List<FoodsModel> data;

    public class FoodsModel {
        @SerializedName("ItemGroupTitle")
        public String ItemGroupTitle;


    }
}
