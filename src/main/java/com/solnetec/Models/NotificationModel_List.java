/*
 * Reads a "data" array whose objects each carry one integer, WMSG_MSG. A missing key yields 0 in
 * that entry.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationModel_List {

    @SerializedName("data")
    public List<NotificationModel> data;

    public class NotificationModel {


        @SerializedName("WMSG_MSG")
        public int WMSG_MSG;
    }
}
