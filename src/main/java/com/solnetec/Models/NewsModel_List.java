/*
 * Wraps the "data" array of a response as a list of NewsModel entries. The list is null when the
 * key is absent.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsModel_List {


    @SerializedName("data")
    public List<NewsModel> data;


}
