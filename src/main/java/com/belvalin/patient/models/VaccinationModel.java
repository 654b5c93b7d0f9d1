/*
 * Holds one vaccination record as a serializable bean of seven text fields, each with a getter and
 * setter that store and return the value unchanged.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One vaccination record of the patient: vaccine name, date, who it was for, lot number, details
 * and notes.
 */
public class VaccinationModel implements Serializable {
    private String mId;
    /**
     * The date is a string in the format it arrived in and is never parsed here, so ordering or
     * comparing records by date needs the caller to parse it.
     */
    private String mDate;
    private String mDetails;
    private String mFor;
    /**
     * The lot number is text too, so any leading zeros are kept as given.
     */
    private String mLot;
    private String mName;
    private String mNotes;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmDetails() {
        return mDetails;
    }

    public void setmDetails(String mDetails) {
        this.mDetails = mDetails;
    }

    public String getmFor() {
        return mFor;
    }

    public void setmFor(String mFor) {
        this.mFor = mFor;
    }

    public String getmLot() {
        return mLot;
    }

    public void setmLot(String mLot) {
        this.mLot = mLot;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmNotes() {
        return mNotes;
    }

    public void setmNotes(String mNotes) {
        this.mNotes = mNotes;
    }
}
