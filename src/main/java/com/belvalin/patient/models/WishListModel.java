/*
 * Holds one saved item's identifiers, name, quantity, price, discount and amount as strings, and
 * turns four of them into a JSON object. It has no superclass besides Object and is not
 * Serializable. getJSONObject reads the fields through the getters, so it reflects only values
 * already set.
 */
package com.belvalin.patient.models;

import org.json.JSONException;
import org.json.JSONObject;

public class WishListModel {

    private String mId;
    private String mImageurl;
    private String mItemId;
    private String mItemName;
    private String mItemQty;
    private String mItemPrice;
    private String rowId;
    private String mItemUrl;

    public String getmDiscount() {
        return mDiscount;
    }

    public void setmDiscount(String mDiscount) {
        this.mDiscount = mDiscount;
    }

    private String mDiscount;

    public String getmAmount() {
        return mAmount;
    }

    public void setmAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    private String mAmount;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmImageurl() {
        return mImageurl;
    }

    public void setmImageurl(String mImageurl) {
        this.mImageurl = mImageurl;
    }

    public String getmItemId() {
        return mItemId;
    }

    public void setmItemId(String mItemId) {
        this.mItemId = mItemId;
    }

    public String getmItemName() {
        return mItemName;
    }

    public void setmItemName(String mItemName) {
        this.mItemName = mItemName;
    }

    public String getmItemQty() {
        return mItemQty;
    }

    public void setmItemQty(String mItemQty) {
        this.mItemQty = mItemQty;
    }

    public String getmItemPrice() {
        return mItemPrice;
    }

    public void setmItemPrice(String mItemPrice) {
        this.mItemPrice = mItemPrice;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getmItemUrl() {
        return mItemUrl;
    }

    public void setmItemUrl(String mItemUrl) {
        this.mItemUrl = mItemUrl;
    }

    /**
     * Builds a fresh JSONObject from four fields: ProductId from the item id, Count from the
     * quantity, Price from the price and Total from the amount. The other fields stay out. In
     * org.json, putting a null value removes the key, so an unset quantity gives an object with no
     * Count key. On a JSONException the stack trace is printed and the object is returned with the
     * keys added before the failure. Callers must cast the Object result to JSONObject to use its
     * methods.
     */
    public Object getJSONObject(){
        JSONObject mCartItemlist = new JSONObject();

        try {
            mCartItemlist.put("ProductId",getmItemId());
            mCartItemlist.put("Count",getmItemQty());
            mCartItemlist.put("Price",getmItemPrice());
            mCartItemlist.put("Total",getmAmount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mCartItemlist;
    }
}
