package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One doctor offered for a home visit: doctor id, name and the hospital id.
 */
public class DoctorListModel implements Serializable {
    private String mHospitalId;
    private String mDocName;
    private String mDocId;

    public String getmHospitalId() {
        return mHospitalId;
    }

    public void setmHospitalId(String mHospitalId) {
        this.mHospitalId = mHospitalId;
    }

    public String getmDocName() {
        return mDocName;
    }

    public void setmDocName(String mDocName) {
        this.mDocName = mDocName;
    }

    public String getmDocId() {
        return mDocId;
    }

    public void setmDocId(String mDocId) {
        this.mDocId = mDocId;
    }
}
