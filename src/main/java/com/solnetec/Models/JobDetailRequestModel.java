/*
 * Holds an int id and a username and password; with no annotations, Gson uses the field names as
 * keys.
 */
package com.solnetec.Models;

public class JobDetailRequestModel {
    public int id;
    public String username;
    public String password;

    public JobDetailRequestModel() {

    }


}
