/*
 * Filter values whose JSON keys match the field names. The annotations pin those keys, so a
 * renamed field still serializes under the same name. From, To and HasQuantity default to 0, 0 and
 * false.
 */
package com.solnetec.Models;

import com.google.gson.annotations.SerializedName;

public class Model_ShopFilter {

    @SerializedName("CategoryTitle")
    public String CategoryTitle;
    @SerializedName("From")
    public int From;
    @SerializedName("To")
    public int To;
    @SerializedName("HasQuantity")
    public boolean HasQuantity;
    @SerializedName("Title")
    public String Title;
}
