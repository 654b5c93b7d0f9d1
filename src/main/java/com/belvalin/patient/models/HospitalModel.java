/*
 * Stores one hospital as six String fields with getter and setter pairs, plus a list of
 * SpecialityModel entries set by reference. Values pass through unchanged and read as null until
 * set.
 */
package com.belvalin.patient.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One hospital in the hospital list: id, name, type, country, description and image, with the
 * specialities it offers.
 */
public class HospitalModel implements Serializable {
    private String mHospitalId;
    private String mCountryId;
    private String mHospitalName;
    /**
     * Its accessors are getMhospitalImage and setMhospitalImage, with a capital M, unlike the getm
     * pattern of the other fields.
     */
    private String mhospitalImage;
    private String mHospitalType;
    /**
     * The field and its accessors all use the spelling Discription, so they are found only under
     * that name.
     */
    private String mDiscription;
    /**
     * Stored by reference, not copied, so later changes to the same ArrayList show up here.
     * Default serialization writes the list with its elements, which requires every
     * SpecialityModel in it to be Serializable.
     */
    private ArrayList<SpecialityModel> specialityModelArrayList;

    public String getmHospitalId() {
        return mHospitalId;
    }

    public void setmHospitalId(String mHospitalId) {
        this.mHospitalId = mHospitalId;
    }

    public String getmCountryId() {
        return mCountryId;
    }

    public void setmCountryId(String mCountryId) {
        this.mCountryId = mCountryId;
    }

    public String getmHospitalName() {
        return mHospitalName;
    }

    public void setmHospitalName(String mHospitalName) {
        this.mHospitalName = mHospitalName;
    }

    public String getMhospitalImage() {
        return mhospitalImage;
    }

    public void setMhospitalImage(String mhospitalImage) {
        this.mhospitalImage = mhospitalImage;
    }

    public String getmHospitalType() {
        return mHospitalType;
    }

    public void setmHospitalType(String mHospitalType) {
        this.mHospitalType = mHospitalType;
    }

    public String getmDiscription() {
        return mDiscription;
    }

    public void setmDiscription(String mDiscription) {
        this.mDiscription = mDiscription;
    }

    public void setSpecialityModelArrayList(ArrayList<SpecialityModel> specialityModelArrayList) {
        this.specialityModelArrayList = specialityModelArrayList;
    }
}
