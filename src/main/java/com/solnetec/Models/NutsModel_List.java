/*
 * Maps a "data" array of order lines. Each line holds an item id, name, price and ordered amount,
 * plus a String PersonOrderId.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NutsModel_List {

    @SerializedName("data")
    public List<Nuts> data;

    public class Nuts {
        /**
         * OrderAmount, ItemId and ItemPrice are ints. An absent key gives 0, and a fractional JSON
         * number such as 2.5 fails to parse.
         */
        @SerializedName("OrderAmount")
        public int OrderAmount;

        @SerializedName("ItemId")
        public int ItemId;
        @SerializedName("PersonOrderId")
        public String PersonOrderId;
        @SerializedName("ItemName")
        public String ItemName;
        @SerializedName("ItemPrice")
        public int ItemPrice;
    }
}
