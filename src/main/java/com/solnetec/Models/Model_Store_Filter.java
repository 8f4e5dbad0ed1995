/*
 * Unannotated filter fields. If passed to Gson, they map by their exact Java names, so renaming
 * one changes its key.
 */
package com.solnetec.Models;

public class Model_Store_Filter {
    public boolean JustExist;
    public int From_Price;
    public int Category_ID;
    public String Category;
    public int To_Price;
    public String Search;
}
