/*
 * Maps a "data" array of news entries into a list of the static nested NewsModel_new type. Unlike
 * the inner classes in the other models, NewsModel_new needs no outer instance, so new
 * NewsModel_List_new.NewsModel_new() works on its own.
 */
package com.solnetec.Models;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewsModel_List_new {

    /**
     * Starts as an empty ArrayList, so a response without "data" yields an empty list rather than
     * null. A JSON null for the key still replaces it with null.
     */
    @SerializedName("data")
    public List<NewsModel_new> data = new ArrayList<>();

    public static class NewsModel_new {
        @SerializedName("ID")
        public int ID;
        @SerializedName("name")
        public String name;
        @SerializedName("bpic")
        public String bpic;
        @SerializedName("pic")
        public String pic;

        @SerializedName("matn")
        public String matn;

        @SerializedName("spic")
        public String spic;
        @SerializedName("sm")
        public String sm;
        @SerializedName("fdate")
        public String fdate;

        @SerializedName("pname")
        public String pname;
        @SerializedName("rot")
        public String rot;
        @SerializedName("attu")
        public int attu;
        @SerializedName("g1")
        public int g1;
        @SerializedName("g2")
        public int g2;
        /**
         * Has no annotation, so Gson keys it as image. It remains null until code assigns a
         * bitmap.
         */
        public Bitmap image = null;

    }


}
