package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One provider tag (speciality keyword) of the provider lookup: its id and name.
 */
public class ProviderLookupTagModel implements Serializable {
    private String mDoctorTagId;
    private String mTagName;

    public String getmDoctorTagId() {
        return mDoctorTagId;
    }

    public void setmDoctorTagId(String mDoctorTagId) {
        this.mDoctorTagId = mDoctorTagId;
    }

    public String getmTagName() {
        return mTagName;
    }

    public void setmTagName(String mTagName) {
        this.mTagName = mTagName;
    }
}
