/*
 * Maps a "data" array of catalogue items. Each entry mixes String identifiers (id, Code) with int
 * ones (ItemID, ItemGroupCode, ItemGroupRef) and carries price, quantity, unit and group data.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopModel_List {

    @SerializedName("data")
    public List<ShopModel> data;

    public class ShopModel {
        @SerializedName("RowNum")
        public int RowNum;


        /**
         * id is a String and ItemID is an int. They come from separate keys, and nothing here ties
         * them together.
         */
        @SerializedName("id")
        public String id;
        @SerializedName("ItemID")
        public int ItemID;
        @SerializedName("Code")
        public String Code;
        @SerializedName("Title")
        public String Title;


        @SerializedName("ItemGroupTitle")
        public String ItemGroupTitle;

        @SerializedName("UnitTitle")
        public String UnitTitle;

        /**
         * Price0 and Quantity are ints, so a missing key reads as 0 and a decimal value in the
         * JSON fails to parse.
         */
        @SerializedName("Price0")
        public int Price0;

        @SerializedName("Quantity")
        public int Quantity;

        @SerializedName("UnitRef")
        public int UnitRef;
        @SerializedName("Type")
        public int Type;
        @SerializedName("image")
        public String image;
        /**
         * A missing IsActive key leaves false.
         */
        @SerializedName("IsActive")
        public boolean IsActive;
        @SerializedName("ItemCategoryForTax96")
        public int ItemCategoryForTax96;
        @SerializedName("ItemGroupCode")
        public int ItemGroupCode;
        @SerializedName("ItemGroupRef")
        public int ItemGroupRef;
        @SerializedName("ItemGroupHierarchyCode")
        public int ItemGroupHierarchyCode;
        @SerializedName("ItemGroupHierarchyTitle")
        public String ItemGroupHierarchyTitle;
    }
}
