/*
 * Stores one health condition as six String fields, each with a getter and setter that pass values
 * through unchanged; every field reads as null until set.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One health condition of the patient: name, status, diagnosed date, treating doctor and notes.
 */
public class HealthConditionModel implements Serializable {
    private String mId;
    private String mName;
    /**
     * The diagnosed date is text in whatever format was set, so comparing conditions by it
     * compares characters, not dates.
     */
    private String mDiagnosedDate;
    private String mNotes;
    /**
     * Status is free text; this class defines no allowed values.
     */
    private String mStatus;
    /**
     * Holds the treating doctor as text, not as a link to a doctor object.
     */
    private String mTreatedDoctor;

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

    public String getmDiagnosedDate() {
        return mDiagnosedDate;
    }

    public void setmDiagnosedDate(String mDiagnosedDate) {
        this.mDiagnosedDate = mDiagnosedDate;
    }

    public String getmNotes() {
        return mNotes;
    }

    public void setmNotes(String mNotes) {
        this.mNotes = mNotes;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmTreatedDoctor() {
        return mTreatedDoctor;
    }

    public void setmTreatedDoctor(String mTreatedDoctor) {
        this.mTreatedDoctor = mTreatedDoctor;
    }
}
