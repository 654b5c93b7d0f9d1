/*
 * Holds one shop product, cart line or order line as String fields set and read through paired
 * accessors, and can turn a cart line into an order JSON entry. Callers fill the fields they have
 * and leave the rest null. getJSONObject reads only the item, cart, quantity, price and discount
 * fields, so those must be set before calling it for the entry to be complete. The address,
 * payment, tracking and other order-only fields play no part in the JSON.
 */
package com.belvalin.patient.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One shop product, cart line or order line: product details and prices, the cart and checkout
 * ids, and for orders the delivery address, payment mode and tracking link. Prices are kept as
 * the Strings the shop API sent.
 */
public class NewProductlistModel implements Serializable {
    private String mItemId;
    private String mName;
    private String mImageUrl;
    /**
     * Three prices are held separately as text: mMRP, mSellingPrice and mDiscountedSellingPrice.
     * Nothing here derives one from another or checks their order.
     */
    private String mMRP;
    private String mSellingPrice;
    private String mDiscountedSellingPrice;
    /**
     * getJSONObject sends the discount percent as given but does not apply it to the net amount.
     * The net amount uses the discounted selling price directly.
     */
    private String mDiscountPercent;
    /**
     * getJSONObject never reads mNetAmount. It computes NetAmount afresh from rate and quantity.
     * OrderHistoryModel stores its total price in this field.
     */
    private String mNetAmount;
    private String mIsCheckOutId;
    /**
     * Quantity is text that getJSONObject parses as a double, so "2" and "2.0" both work. An empty
     * or null value drops NetAmount from the entry. OrderHistoryModel stores its total count here.
     */
    private String mQuantity;
    private String status;
    private String mTrackingURL;
    private String mDate;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private String state;
    private String country;
    private String ZIP;
    private String phone;
    private String landMark;
    private String postBox;
    private String paymentMode;
    private String mBrand;
    private String mVideoUrl;
    private String mCode;
    private String mOverView;
    private String mRating;
    private String mCreatedBy;
    /**
     * mInWishList is text, not a boolean, so readers compare its value as a string.
     */
    private String mInWishList;
    private String mCartId;
    private String mCreatedDate;
    private String mIsStatus;
    /**
     * mDetailId and mIsStatus are plain text. OrderHistoryModel maps its id and completion value
     * onto them through these setters.
     */
    private String mDetailId;

    public String getmItemId() {
        return mItemId;
    }

    public void setmItemId(String mItemId) {
        this.mItemId = mItemId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getmMRP() {
        return mMRP;
    }

    public void setmMRP(String mMRP) {
        this.mMRP = mMRP;
    }

    public String getmSellingPrice() {
        return mSellingPrice;
    }

    public void setmSellingPrice(String mSellingPrice) {
        this.mSellingPrice = mSellingPrice;
    }

    public String getmDiscountedSellingPrice() {
        return mDiscountedSellingPrice;
    }

    public void setmDiscountedSellingPrice(String mDiscountedSellingPrice) {
        this.mDiscountedSellingPrice = mDiscountedSellingPrice;
    }

    public String getmDiscountPercent() {
        return mDiscountPercent;
    }

    public void setmDiscountPercent(String mDiscountPercent) {
        this.mDiscountPercent = mDiscountPercent;
    }

    public String getmNetAmount() {
        return mNetAmount;
    }

    public void setmNetAmount(String mNetAmount) {
        this.mNetAmount = mNetAmount;
    }

    public String getmIsCheckOutId() {
        return mIsCheckOutId;
    }

    public void setmIsCheckOutId(String mIsCheckOutId) {
        this.mIsCheckOutId = mIsCheckOutId;
    }

    public String getmQuantity() {
        return mQuantity;
    }

    public void setmQuantity(String mQuantity) {
        this.mQuantity = mQuantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getmTrackingURL() {
        return mTrackingURL;
    }

    public void setmTrackingURL(String mTrackingURL) {
        this.mTrackingURL = mTrackingURL;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZIP() {
        return ZIP;
    }

    public void setZIP(String ZIP) {
        this.ZIP = ZIP;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLandMark() {
        return landMark;
    }

    public void setLandMark(String landMark) {
        this.landMark = landMark;
    }

    public String getPostBox() {
        return postBox;
    }

    public void setPostBox(String postBox) {
        this.postBox = postBox;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getmBrand() {
        return mBrand;
    }

    public void setmBrand(String mBrand) {
        this.mBrand = mBrand;
    }

    public String getmVideoUrl() {
        return mVideoUrl;
    }

    public void setmVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public String getmOverView() {
        return mOverView;
    }

    public void setmOverView(String mOverView) {
        this.mOverView = mOverView;
    }

    public String getmRating() {
        return mRating;
    }

    public void setmRating(String mRating) {
        this.mRating = mRating;
    }

    public String getmCreatedBy() {
        return mCreatedBy;
    }

    public void setmCreatedBy(String mCreatedBy) {
        this.mCreatedBy = mCreatedBy;
    }

    public String getmInWishList() {
        return mInWishList;
    }

    public void setmInWishList(String mInWishList) {
        this.mInWishList = mInWishList;
    }

    public String getmCartId() {
        return mCartId;
    }

    public void setmCartId(String mCartId) {
        this.mCartId = mCartId;
    }

    public String getmCreatedDate() {
        return mCreatedDate;
    }

    public void setmCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }

    public String getmIsStatus() {
        return mIsStatus;
    }

    public void setmIsStatus(String mIsStatus) {
        this.mIsStatus = mIsStatus;
    }

    public String getmDetailId() {
        return mDetailId;
    }

    public void setmDetailId(String mDetailId) {
        this.mDetailId = mDetailId;
    }

    /**
     * Builds this cart line as one entry of a new order's "Details": ItemId, CartId, Quantity,
     * MRP (the selling price), Rate (the discounted selling price), DiscountPercentage and
     * NetAmount (Rate times Quantity, sent only when both are numbers). A null field leaves its
     * key out.
     */
    public JSONObject getJSONObject() {
        // Each call builds a fresh object. Because the values put into it are immutable Strings,
        // changing the fields later does not alter entries already built.
        JSONObject orderLine = new JSONObject();
        try {
            // Keys go in a fixed order, and every value is a String, so quantities and prices
            // reach the receiver as text.
            orderLine.put("ItemId", mItemId);
            orderLine.put("CartId", mCartId);
            orderLine.put("Quantity", mQuantity);
            orderLine.put("MRP", mSellingPrice);
            orderLine.put("Rate", mDiscountedSellingPrice);
            orderLine.put("DiscountPercentage", mDiscountPercent);
            try {
                // Example: rate "12.5" and quantity "3" give 37.5, which is sent as "37.5". Rate
                // "45" and quantity "2" give "90.0", because String.valueOf keeps the ".0". A null
                // rate or quantity makes parseDouble throw NullPointerException, and an empty or
                // non-numeric one throws NumberFormatException; both are caught below.
                double netAmount = Double.parseDouble(mDiscountedSellingPrice) * Double.parseDouble(mQuantity);
                orderLine.put("NetAmount", String.valueOf(netAmount));
            } catch (NumberFormatException | NullPointerException e) {
                // No net amount when the rate or quantity is not a number.
            }
        } catch (JSONException e) {
            // A JSONException is only logged. The method still returns the object with whatever
            // keys were put before the failure.
            e.printStackTrace();
        }
        // The result is never null, even after a failure, so an incomplete entry can only be
        // recognised by its missing keys.
        return orderLine;
    }
}
