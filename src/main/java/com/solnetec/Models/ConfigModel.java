/*
 * Holds a configuration response read by Gson; the two int fields take JSON numbers such as 0 or
 * 1, and any key missing from the JSON leaves its numeric field at 0.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

public class ConfigModel {
    @SerializedName("last_version")
    public double last_version;
    @SerializedName("update_description")
    public String update_description;
    @SerializedName("alarm_message")
    public String alarm_message;
    @SerializedName("need_to_remove_old_app")
    public int need_to_remove_old_app;
    @SerializedName("is_force")
    public int is_force;
}
