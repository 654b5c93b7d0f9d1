/*
 * Records one surgery as six strings: identifier, name, devices, date, performing doctor and
 * notes. They are read and written only through accessors, and the class is Serializable with no
 * superclass besides Object.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

public class SurgeryModel implements Serializable {
    private String mId;
    private String mName;
    /**
     * Devices is a single string, so several devices share one value in whatever form the writer
     * chose.
     */
    private String mDevices;
    private String mDate;
    private String mDoctorDone;
    private String mNotes;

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

    public String getmDevices() {
        return mDevices;
    }

    public void setmDevices(String mDevices) {
        this.mDevices = mDevices;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmDoctorDone() {
        return mDoctorDone;
    }

    public void setmDoctorDone(String mDoctorDone) {
        this.mDoctorDone = mDoctorDone;
    }

    public String getmNotes() {
        return mNotes;
    }

    public void setmNotes(String mNotes) {
        this.mNotes = mNotes;
    }
}
