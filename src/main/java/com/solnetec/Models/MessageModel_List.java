/*
 * Maps a JSON "data" array into nested MessageModel entries, each binding a title, body, date,
 * time and a numeric value through Gson.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageModel_List {

    @SerializedName("data")
    public List<MessageModel> data;


    public class MessageModel {

        @SerializedName("WMSG_SUB")
        public String title;
        @SerializedName("WMSG_BOD")
        public String body;
        @SerializedName("WMSG_DTE")
        public String date;
        @SerializedName("WMSG_TIM")
        public String time;
        /**
         * Read as a double, so it accepts both whole and fractional JSON numbers.
         */
        @SerializedName("WMSG_MSG")
        public double WMSG_MSG;

    }
}
