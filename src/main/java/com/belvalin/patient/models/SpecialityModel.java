/*
 * Holds one hospital department as a serializable bean. Its text fields have getters and setters,
 * while its list of doctors can be set but not read back through this class.
 */
package com.belvalin.patient.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One speciality (department) of a hospital: title, description, image, type, the hospital and
 * country, and the doctors in it.
 */
public class SpecialityModel implements Serializable {
    private String id;
    private String mDptTitle;
    private String mDptDescription;
    private String mDptImage;
    /**
     * The type is plain text and is not matched against any fixed set here.
     */
    private String mType;
    private String countryId;
    private String hospitalId;
    private String hospitalName;
    /**
     * Stays null until setDoctorsModelArrayList is called. Serializing this object also serializes
     * this list and each DoctorsModel in it, so those must be Serializable or writing the object
     * throws NotSerializableException.
     */
    private ArrayList<DoctorsModel> doctorsModelArrayList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getmDptTitle() {
        return mDptTitle;
    }

    public void setmDptTitle(String mDptTitle) {
        this.mDptTitle = mDptTitle;
    }

    public String getmDptDescription() {
        return mDptDescription;
    }

    public void setmDptDescription(String mDptDescription) {
        this.mDptDescription = mDptDescription;
    }

    public String getmDptImage() {
        return mDptImage;
    }

    public void setmDptImage(String mDptImage) {
        this.mDptImage = mDptImage;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in this
     * object.
     */
    public void setDoctorsModelArrayList(ArrayList<DoctorsModel> doctorsModelArrayList) {
        this.doctorsModelArrayList = doctorsModelArrayList;
    }
}
