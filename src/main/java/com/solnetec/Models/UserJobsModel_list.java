/*
 * Wraps the "data" array as UserJobsModel_detail records. The list is null when the key is absent.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserJobsModel_list {

    @SerializedName("data")
    public List<UserJobsModel_detail> data;


}
