package com.belvalin.patient.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Locale;

/**
 * One line of the local shop cart: the product id and name, unit price, discount percent and
 * quantity, all as Strings.
 */
public class OrderCartModel implements Serializable {
    private String mDiscount;
    private String mItemId;
    private String mItemName;
    private String mItemPrice;
    private String mItemQty;

    public String getmDiscount() {
        return mDiscount;
    }

    public void setmDiscount(String mDiscount) {
        this.mDiscount = mDiscount;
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

    public String getmItemPrice() {
        return mItemPrice;
    }

    public void setmItemPrice(String mItemPrice) {
        this.mItemPrice = mItemPrice;
    }

    public String getmItemQty() {
        return mItemQty;
    }

    public void setmItemQty(String mItemQty) {
        this.mItemQty = mItemQty;
    }

    /**
     * Builds this line for the order request with keys ProductId, Count, Price and Total. Total is
     * the unit price less the discount percent, times the quantity, formatted with two decimals,
     * for example price "200", discount "15" and quantity "2" give "340.00". It is left out when
     * the price or quantity is not a number; a null discount counts as no discount.
     */
    public JSONObject getJSONObject() {
        JSONObject cartItem = new JSONObject();
        try {
            cartItem.put("ProductId", mItemId);
            cartItem.put("Count", mItemQty);
            cartItem.put("Price", mItemPrice);
            try {
                float price = Float.parseFloat(mItemPrice);
                if (mDiscount != null) {
                    price -= price * Float.parseFloat(mDiscount) / 100;
                }
                float total = price * Float.parseFloat(mItemQty);
                cartItem.put("Total", String.format(Locale.US, "%.2f", total));
            } catch (NumberFormatException | NullPointerException e) {
                // No total when the price, discount or quantity is not a number.
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cartItem;
    }
}
