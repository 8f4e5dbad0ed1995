/*
 * Wraps the JSON "data" array as a list of JobStatus_Model; an absent key leaves it null.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JobStatus_Model_list {

    @SerializedName("data")
    public List<JobStatus_Model> data;
}
