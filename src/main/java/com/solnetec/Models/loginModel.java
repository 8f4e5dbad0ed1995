/*
 * Plain holder of username, password, New_Password and ID strings, with no annotations or
 * behaviour.
 */
package com.solnetec.Models;

public class loginModel {

    public String username;
    public String password;
    public String New_Password;

    public String ID;
}
