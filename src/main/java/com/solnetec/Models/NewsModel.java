/*
 * One news entry read by Gson. Most Java names differ from their JSON keys; for example, title
 * comes from "name" and pdf from "pname". It also has an unannotated Bitmap field.
 */
package com.solnetec.Models;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class NewsModel {

    @SerializedName("ID")
    public int ID;
    @SerializedName("name")
    public String title;
    @SerializedName("pname")
    public String pdf;
    @SerializedName("spic")
    public String pic;
    @SerializedName("sm")
    public String description;
    @SerializedName("fdate")
    public String fdate;
    @SerializedName("hot")
    public boolean hot;

    /**
     * Not annotated, so Gson matches it by the name image. It starts null until something assigns
     * it.
     */
    public  Bitmap image = null;






}
