package com.belvalin.patient.models;

/**
 * One past shop order of the older order history: id, date, status, item, count, total price and
 * discount. It is a NewProductlistModel, so OrderHistoryListAdapter shows it like a newer order.
 */
public class OrderHistoryModel extends NewProductlistModel {

    public void setmId(String mId) {
        setmDetailId(mId);
    }

    public void setmIsCompleted(String mIsCompleted) {
        setmIsStatus(mIsCompleted);
    }

    public void setmTotalCount(String mTotalCount) {
        setmQuantity(mTotalCount);
    }

    public void setmTotalPrice(String mTotalPrice) {
        setmNetAmount(mTotalPrice);
    }

    public void setmItem(String mItem) {
        setmName(mItem);
    }

    public void setMprodiscount(String mprodiscount) {
        setmDiscountPercent(mprodiscount);
    }
}
