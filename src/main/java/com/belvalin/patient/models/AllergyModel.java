/*
 * Plain holder for one allergy record: each field is a private String that stays null until its
 * setter runs, and its getter returns it exactly as stored, with no parsing or checks. Being
 * Serializable, the record can be written and restored whole.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One allergy entry of the patient: name, trigger, reaction, occurrence, related medication,
 * diagnosed date and notes, as Strings.
 */
public class AllergyModel implements Serializable {
    private String mId;
    private String mName;
    /**
     * The diagnosed date keeps whatever text format the source used and is neither parsed nor
     * validated here. Sorting or comparing allergies by date needs the caller to convert it first.
     */
    private String mDiagnosedDate;
    private String mMedication;
    private String mNotes;
    private String mOccurence;
    private String mReaction;
    private String mTrigger;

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

    public String getmMedication() {
        return mMedication;
    }

    public void setmMedication(String mMedication) {
        this.mMedication = mMedication;
    }

    public String getmNotes() {
        return mNotes;
    }

    public void setmNotes(String mNotes) {
        this.mNotes = mNotes;
    }

    public String getmOccurence() {
        return mOccurence;
    }

    public void setmOccurence(String mOccurence) {
        this.mOccurence = mOccurence;
    }

    public String getmReaction() {
        return mReaction;
    }

    public void setmReaction(String mReaction) {
        this.mReaction = mReaction;
    }

    public String getmTrigger() {
        return mTrigger;
    }

    public void setmTrigger(String mTrigger) {
        this.mTrigger = mTrigger;
    }
}
