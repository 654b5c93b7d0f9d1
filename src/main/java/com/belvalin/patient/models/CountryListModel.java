package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One location (country) choice for the pickers: its id and display name.
 */
public class CountryListModel implements Serializable {
    private String mLoacId;
    private String mLocName;

    public String getmLoacId() {
        return mLoacId;
    }

    public void setmLoacId(String mLoacId) {
        this.mLoacId = mLoacId;
    }

    public String getmLocName() {
        return mLocName;
    }

    public void setmLocName(String mLocName) {
        this.mLocName = mLocName;
    }
}
