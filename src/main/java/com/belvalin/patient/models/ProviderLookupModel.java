/*
 * Holds one provider location as a serializable bean, with the coordinates as doubles and
 * everything else as text stored and returned unchanged. The no-argument constructor gives an
 * empty entry for the setters to fill, and the copy constructor builds a separate duplicate of
 * another entry field by field. The distance is a stored string, not worked out from the
 * coordinates, so moving the coordinates through their setters leaves it as it was.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One provider location found by the provider lookup: contact details, coordinates, the
 * distance from the user (as text) and fees.
 */
public class ProviderLookupModel implements Serializable {
    /**
     * As primitives the coordinates default to 0.0, not null, so an entry whose setters were never
     * called reads as latitude 0, longitude 0 rather than as missing.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Kept as display text, so sorting by distance needs the text parsed first: compared as
     * strings, "10" comes before "9".
     */
    private String mDistance;
    private String mHospitalId;
    private String id;
    private String mLocationName;
    private String mAddress;
    private String mCountryId;
    private String mHospitalImage;
    private String mType;
    private String mPhoneNumber;
    /**
     * The waiting time, description, social links, email, website, business type, hospital name
     * and image have setters but no getters in this class; they are held only as state, which
     * serialization also carries.
     */
    private String mWaitingTime;
    private String mDescription;
    private String mFacebookUrl;
    private String mTwitterUrl;
    private String mGooglePlus;
    private String mEmail;
    private String mVimeo;
    private String mWebsiteUrl;
    private String mDepartmentName;
    /**
     * Fees and currency fees are two separate strings; neither is derived from the other, so each
     * must be set on its own.
     */
    private String mFees;
    private String mCurrencyFees;
    private String mBusinessType;
    /**
     * The second-opinion flag is text, so a test on it must compare strings and must also handle
     * null for an entry where it was never set.
     */
    private String mIsSecondOpinion;
    private String mHospitalName;
    private String mImage;
    private String mAppointmentTypeId;

    /**
     * Leaves every String field null and both coordinates at 0.0 until the setters are called.
     */
    public ProviderLookupModel() {
    }

    /**
     * Copies every field of another entry, so the copy can be sorted or changed on its own.
     */
    public ProviderLookupModel(ProviderLookupModel other) {
        // Reading other's fields dereferences it, so a null argument throws NullPointerException.
        // The doubles are copied by value and the Strings share their immutable instances, so
        // later setter calls on either object leave the other untouched.
        this.mLatitude = other.mLatitude;
        this.mLongitude = other.mLongitude;
        this.mDistance = other.mDistance;
        this.mHospitalId = other.mHospitalId;
        this.id = other.id;
        this.mLocationName = other.mLocationName;
        this.mAddress = other.mAddress;
        this.mCountryId = other.mCountryId;
        this.mHospitalImage = other.mHospitalImage;
        this.mType = other.mType;
        this.mPhoneNumber = other.mPhoneNumber;
        this.mWaitingTime = other.mWaitingTime;
        this.mDescription = other.mDescription;
        this.mFacebookUrl = other.mFacebookUrl;
        this.mTwitterUrl = other.mTwitterUrl;
        this.mGooglePlus = other.mGooglePlus;
        this.mEmail = other.mEmail;
        this.mVimeo = other.mVimeo;
        this.mWebsiteUrl = other.mWebsiteUrl;
        this.mDepartmentName = other.mDepartmentName;
        this.mFees = other.mFees;
        this.mCurrencyFees = other.mCurrencyFees;
        this.mBusinessType = other.mBusinessType;
        this.mIsSecondOpinion = other.mIsSecondOpinion;
        this.mHospitalName = other.mHospitalName;
        this.mImage = other.mImage;
        // A field added to the class must also be copied here, or the copy keeps that field at its
        // default of null or 0.0.
        this.mAppointmentTypeId = other.mAppointmentTypeId;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getmDistance() {
        return mDistance;
    }

    public void setmDistance(String mDistance) {
        this.mDistance = mDistance;
    }

    public String getmHospitalId() {
        return mHospitalId;
    }

    public void setmHospitalId(String mHospitalId) {
        this.mHospitalId = mHospitalId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getmLocationName() {
        return mLocationName;
    }

    public void setmLocationName(String mLocationName) {
        this.mLocationName = mLocationName;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmCountryId() {
        return mCountryId;
    }

    public void setmCountryId(String mCountryId) {
        this.mCountryId = mCountryId;
    }

    public String getmHospitalImage() {
        return mHospitalImage;
    }

    public void setmHospitalImage(String mHospitalImage) {
        this.mHospitalImage = mHospitalImage;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public void setmWaitingTime(String mWaitingTime) {
        this.mWaitingTime = mWaitingTime;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setmFacebookUrl(String mFacebookUrl) {
        this.mFacebookUrl = mFacebookUrl;
    }

    public void setmTwitterUrl(String mTwitterUrl) {
        this.mTwitterUrl = mTwitterUrl;
    }

    public void setmGooglePlus(String mGooglePlus) {
        this.mGooglePlus = mGooglePlus;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public void setmVimeo(String mVimeo) {
        this.mVimeo = mVimeo;
    }

    public void setmWebsiteUrl(String mWebsiteUrl) {
        this.mWebsiteUrl = mWebsiteUrl;
    }

    public String getmDepartmentName() {
        return mDepartmentName;
    }

    public void setmDepartmentName(String mDepartmentName) {
        this.mDepartmentName = mDepartmentName;
    }

    public String getmFees() {
        return mFees;
    }

    public void setmFees(String mFees) {
        this.mFees = mFees;
    }

    public String getmCurrencyFees() {
        return mCurrencyFees;
    }

    public void setmCurrencyFees(String mCurrencyFees) {
        this.mCurrencyFees = mCurrencyFees;
    }

    public void setmBusinessType(String mBusinessType) {
        this.mBusinessType = mBusinessType;
    }

    public String getmIsSecondOpinion() {
        return mIsSecondOpinion;
    }

    public void setmIsSecondOpinion(String mIsSecondOpinion) {
        this.mIsSecondOpinion = mIsSecondOpinion;
    }

    public void setmHospitalName(String mHospitalName) {
        this.mHospitalName = mHospitalName;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmAppointmentTypeId() {
        return mAppointmentTypeId;
    }

    public void setmAppointmentTypeId(String mAppointmentTypeId) {
        this.mAppointmentTypeId = mAppointmentTypeId;
    }
}
