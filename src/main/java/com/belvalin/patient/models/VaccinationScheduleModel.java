package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One entry of the vaccination schedule: the vaccination type, the age in months it is due at,
 * its description and status.
 */
public class VaccinationScheduleModel implements Serializable {
    private String mVaccinationTypeId;
    private String mDescription;
    private String mNumberOfMonths;
    private String mStatus;

    public void setmVaccinationTypeId(String mVaccinationTypeId) {
        this.mVaccinationTypeId = mVaccinationTypeId;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmNumberOfMonths() {
        return mNumberOfMonths;
    }

    public void setmNumberOfMonths(String mNumberOfMonths) {
        this.mNumberOfMonths = mNumberOfMonths;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }
}
