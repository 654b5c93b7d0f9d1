package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One past shop order: id, date, status, item, count, total price and discount.
 */
public class OrderHistoryModel implements Serializable {
    private String mId;
    private String mCreatedDate;
    private String mIsCompleted;
    private String mTotalCount;
    private String mTotalPrice;
    private String mItem;
    private String mprodiscount;

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }

    public void setmIsCompleted(String mIsCompleted) {
        this.mIsCompleted = mIsCompleted;
    }

    public void setmTotalCount(String mTotalCount) {
        this.mTotalCount = mTotalCount;
    }

    public void setmTotalPrice(String mTotalPrice) {
        this.mTotalPrice = mTotalPrice;
    }

    public void setmItem(String mItem) {
        this.mItem = mItem;
    }

    public void setMprodiscount(String mprodiscount) {
        this.mprodiscount = mprodiscount;
    }
}
