/*
 * Stores one medical report as Strings that are set and read through paired accessors, with no
 * parsing or checks. Unset fields read as null, and values such as the date and result stay in the
 * text form they were given. Being Serializable, an instance can travel whole through Java
 * serialization.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One medical test report: test name and id, result, date, notes, attached image and who
 * created it.
 */
public class MedicalReportModel implements Serializable {
    private String mTestId;
    private String mTestName;
    private String mDate;
    private String mNotes;
    private String mFileNumber;
    private String mImage;
    /**
     * The result is free text, not a number, so a numeric result needs parsing by whoever reads
     * it.
     */
    private String mResult;
    private String mCreatedBy;
    /**
     * Unlike the m-prefixed fields, source has plain getSource and setSource accessors.
     */
    private String source;

    public String getmTestId() {
        return mTestId;
    }

    public void setmTestId(String mTestId) {
        this.mTestId = mTestId;
    }

    public String getmTestName() {
        return mTestName;
    }

    public void setmTestName(String mTestName) {
        this.mTestName = mTestName;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmNotes() {
        return mNotes;
    }

    public void setmNotes(String mNotes) {
        this.mNotes = mNotes;
    }

    public void setmFileNumber(String mFileNumber) {
        this.mFileNumber = mFileNumber;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmResult() {
        return mResult;
    }

    public void setmResult(String mResult) {
        this.mResult = mResult;
    }

    public String getmCreatedBy() {
        return mCreatedBy;
    }

    public void setmCreatedBy(String mCreatedBy) {
        this.mCreatedBy = mCreatedBy;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
