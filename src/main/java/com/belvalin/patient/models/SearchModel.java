/*
 * Holds one search suggestion as a serializable bean of three text fields, each stored and
 * returned unchanged; the type string is not checked against any set of values here.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One search suggestion (hospital or department): its id, name and type.
 */
public class SearchModel implements Serializable {
    private String mType;
    private String mId;
    private String mName;

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}
