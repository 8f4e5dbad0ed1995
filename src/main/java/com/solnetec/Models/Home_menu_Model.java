/*
 * Holds two int ids and a title, with no JSON key annotations.
 */
package com.solnetec.Models;

public class Home_menu_Model {
    public int id;
    public int img_id;
    public String img_title;
}
