/*
 * Holds one second-opinion doctor as a serializable bean whose eight text fields are each set and
 * read through plain accessors, with no checks or conversion.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One doctor offered for a second opinion: doctor, hospital, business type, fees and image.
 */
public class SecondDoctor implements Serializable {
    private String doctorId;
    private String hospitalId;
    private String doctorName;
    private String hospitalName;
    /**
     * The business type name and its id are stored independently: setting one does not update the
     * other, so a caller changing the type should set both.
     */
    private String businessType;
    private String businessTypeId;
    /**
     * Fees are text as received; null here means setFees was never called, not a zero fee.
     */
    private String fees;
    /**
     * The image is whatever string was set; no loading happens here.
     */
    private String image;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessTypeId() {
        return businessTypeId;
    }

    public void setBusinessTypeId(String businessTypeId) {
        this.businessTypeId = businessTypeId;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
