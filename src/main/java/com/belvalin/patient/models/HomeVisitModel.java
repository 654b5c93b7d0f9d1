/*
 * Stores one home-visit request as six String fields, each with a getter and setter that pass
 * values through unchanged; every field reads as null until set.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One home-visit request: date, purpose, comment, doctor and provider.
 */
public class HomeVisitModel implements Serializable {
    private String mHospitalName;
    /**
     * The doctor and the hospital are held by name only, with no ids. Two requests with the same
     * names cannot be told apart by these fields alone.
     */
    private String mDocName;
    private String mBusinessType;
    private String mComment;
    /**
     * The visit date is text with no parsing or range check, so a past or malformed date is kept
     * as given.
     */
    private String mDate;
    private String mPurpose;

    public String getmHospitalName() {
        return mHospitalName;
    }

    public void setmHospitalName(String mHospitalName) {
        this.mHospitalName = mHospitalName;
    }

    public String getmDocName() {
        return mDocName;
    }

    public void setmDocName(String mDocName) {
        this.mDocName = mDocName;
    }

    public String getmBusinessType() {
        return mBusinessType;
    }

    public void setmBusinessType(String mBusinessType) {
        this.mBusinessType = mBusinessType;
    }

    public String getmComment() {
        return mComment;
    }

    public void setmComment(String mComment) {
        this.mComment = mComment;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmPurpose() {
        return mPurpose;
    }

    public void setmPurpose(String mPurpose) {
        this.mPurpose = mPurpose;
    }
}
