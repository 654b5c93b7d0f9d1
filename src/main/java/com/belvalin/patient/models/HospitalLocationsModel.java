/*
 * Stores one location as many independent fields. They are filled through the 21-argument
 * constructor or through setters, and read back through getters. Distance, latitude and longitude
 * are boxed Doubles so that null can mean not known; the other fields are Strings passed through
 * unchanged. Distance can be set as a Double or parsed from text by the String overload of
 * setmDistance, and compareTo reads nothing but that distance. Default Java serialization writes
 * every field, the Doubles included.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One hospital, clinic or provider location with its contact details, coordinates and distance
 * from the user. Lists of these sort by distance, nearest first, through compareTo; an entry
 * without a distance sorts after every entry that has one.
 */
public class HospitalLocationsModel implements Serializable, Comparable<HospitalLocationsModel> {
    /**
     * The rating is kept as text; nothing here parses it, and it plays no part in ordering.
     */
    private String rating;
    /**
     * Coordinates are nullable and unchecked for range. Neither the constructor nor any setter
     * computes mDistance from them, so distance has to be supplied separately.
     */
    private Double mLatitude;
    private Double mLongitude;
    /**
     * This is the only input to compareTo. A null here, rather than a primitive 0.0 default, is
     * what lets an unknown distance sort last instead of first.
     */
    private Double mDistance;
    /**
     * doctor_id and departmentId are filled only through their setters; the constructor leaves
     * both null.
     */
    private String doctor_id;
    private String departmentId;
    private String mHospitalId;
    private String mLocationName;
    private String mAddress;
    private String mCountryId;
    private String mHospitalImage;
    private String mType;
    private String mWaitingTime;
    private String mPhoneNumber;
    private String mDescription;
    private String mFacebookUrl;
    private String mTwitterUrl;
    private String mGooglePlus;
    /**
     * mEmail is separate from the field email below. The constructor and setmEmail fill mEmail,
     * while setEmail fills email. A value passed to setEmail is therefore never returned by
     * getmEmail.
     */
    private String mEmail;
    private String mVimeo;
    private String mWebsiteUrl;
    private String mDepartmentName;
    /**
     * mFees and mFeesString are separate Strings, and neither is filled by the constructor.
     * Setting one does not update the other.
     */
    private String mFees;
    private String mCountryName;
    private String mFeesString;
    private String mIsSecondOpinion;
    /**
     * mAppointmentTypeId and appointment_type are separate fields with their own accessors;
     * neither is derived from the other.
     */
    private String mAppointmentTypeId;
    private String appointment_type;
    private String qualification;
    private String NPI;
    private String instanceStatus;
    private String isBusy;
    private String referenceStatus;
    private String followupConsultations;
    private String speciality;
    private String certification;
    private String languages;
    private String fellowshipSuffix;
    /**
     * Written only by setEmail; it is distinct from mEmail.
     */
    private String email;
    private String gender;
    private String canAllowFreeCall;
    private String mBusinessType;
    private String mBusinessId;
    private String customCode;

    /**
     * Leaves every field null, mDistance included, so the entry sorts after any entry with a
     * distance until one is set.
     */
    public HospitalLocationsModel() {
    }

    /**
     * Builds a list row from the fields the location lists show.
     */
    public HospitalLocationsModel(String mLocationName, Double mLatitude, Double mLongitude, String mAddress,
                                  String mHospitalId, String mHospitalImage, String mType, String mWaitingTime,
                                  Double mDistance, String mDescription, String mFacebookUrl, String mGooglePlus,
                                  String mTwitterUrl, String mVimeo, String mEmail, String mWebsiteUrl,
                                  String mDepartmentName, String mCountryName, String mBusinessId,
                                  String mBusinessType, String mPhoneNumber) {
        // Arguments bind by position and most are Strings, so swapping two of them still compiles.
        // The parameter order differs from the field declarations: mGooglePlus comes before
        // mTwitterUrl, and mBusinessId before mBusinessType. Fields outside the 21 parameters,
        // such as rating, mFees and NPI, stay null.
        this.mLocationName = mLocationName;
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
        this.mAddress = mAddress;
        this.mHospitalId = mHospitalId;
        this.mHospitalImage = mHospitalImage;
        this.mType = mType;
        this.mWaitingTime = mWaitingTime;
        // Stored as given, null included, which leaves an entry without a distance.
        this.mDistance = mDistance;
        this.mDescription = mDescription;
        this.mFacebookUrl = mFacebookUrl;
        this.mGooglePlus = mGooglePlus;
        this.mTwitterUrl = mTwitterUrl;
        this.mVimeo = mVimeo;
        this.mEmail = mEmail;
        this.mWebsiteUrl = mWebsiteUrl;
        this.mDepartmentName = mDepartmentName;
        this.mCountryName = mCountryName;
        this.mBusinessId = mBusinessId;
        this.mBusinessType = mBusinessType;
        this.mPhoneNumber = mPhoneNumber;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public Double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(Double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public Double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(Double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public Double getmDistance() {
        return mDistance;
    }

    /**
     * This Double overload sits beside setmDistance(String). A bare setmDistance(null) matches
     * both overloads and does not compile, so pass a typed null such as (Double) null.
     */
    public void setmDistance(Double mDistance) {
        this.mDistance = mDistance;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getmHospitalId() {
        return mHospitalId;
    }

    public void setmHospitalId(String mHospitalId) {
        this.mHospitalId = mHospitalId;
    }

    public String getmLocationName() {
        return mLocationName;
    }

    public void setmLocationName(String mLocationName) {
        this.mLocationName = mLocationName;
    }

    public String getmAddress() {
        return mAddress;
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

    public String getmWaitingTime() {
        return mWaitingTime;
    }

    public void setmWaitingTime(String mWaitingTime) {
        this.mWaitingTime = mWaitingTime;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmFacebookUrl() {
        return mFacebookUrl;
    }

    public void setmFacebookUrl(String mFacebookUrl) {
        this.mFacebookUrl = mFacebookUrl;
    }

    public String getmTwitterUrl() {
        return mTwitterUrl;
    }

    public void setmTwitterUrl(String mTwitterUrl) {
        this.mTwitterUrl = mTwitterUrl;
    }

    public String getmGooglePlus() {
        return mGooglePlus;
    }

    public void setmGooglePlus(String mGooglePlus) {
        this.mGooglePlus = mGooglePlus;
    }

    public String getmEmail() {
        return mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getmVimeo() {
        return mVimeo;
    }

    public void setmVimeo(String mVimeo) {
        this.mVimeo = mVimeo;
    }

    public String getmWebsiteUrl() {
        return mWebsiteUrl;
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

    public String getmCountryName() {
        return mCountryName;
    }

    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public String getmFeesString() {
        return mFeesString;
    }

    public void setmFeesString(String mFeesString) {
        this.mFeesString = mFeesString;
    }

    public String getmIsSecondOpinion() {
        return mIsSecondOpinion;
    }

    public void setmIsSecondOpinion(String mIsSecondOpinion) {
        this.mIsSecondOpinion = mIsSecondOpinion;
    }

    public String getmAppointmentTypeId() {
        return mAppointmentTypeId;
    }

    public void setmAppointmentTypeId(String mAppointmentTypeId) {
        this.mAppointmentTypeId = mAppointmentTypeId;
    }

    public String getAppointment_type() {
        return appointment_type;
    }

    public void setAppointment_type(String appointment_type) {
        this.appointment_type = appointment_type;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getNPI() {
        return NPI;
    }

    public void setNPI(String NPI) {
        this.NPI = NPI;
    }

    public String getInstanceStatus() {
        return instanceStatus;
    }

    public void setInstanceStatus(String instanceStatus) {
        this.instanceStatus = instanceStatus;
    }

    public String getIsBusy() {
        return isBusy;
    }

    public void setIsBusy(String isBusy) {
        this.isBusy = isBusy;
    }

    public String getReferenceStatus() {
        return referenceStatus;
    }

    public void setReferenceStatus(String referenceStatus) {
        this.referenceStatus = referenceStatus;
    }

    public String getFollowupConsultations() {
        return followupConsultations;
    }

    public void setFollowupConsultations(String followupConsultations) {
        this.followupConsultations = followupConsultations;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public String getFellowshipSuffix() {
        return fellowshipSuffix;
    }

    public void setFellowshipSuffix(String fellowshipSuffix) {
        this.fellowshipSuffix = fellowshipSuffix;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCanAllowFreeCall() {
        return canAllowFreeCall;
    }

    public void setCanAllowFreeCall(String canAllowFreeCall) {
        this.canAllowFreeCall = canAllowFreeCall;
    }

    public String getmBusinessType() {
        return mBusinessType;
    }

    public void setmBusinessType(String mBusinessType) {
        this.mBusinessType = mBusinessType;
    }

    public String getmBusinessId() {
        return mBusinessId;
    }

    public void setmBusinessId(String mBusinessId) {
        this.mBusinessId = mBusinessId;
    }

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    /**
     * Takes the distance as text, for example "12.5"; an empty or null text clears it.
     *
     * @throws NumberFormatException if the text is not a number
     */
    public void setmDistance(String mDistance) {
        // Whitespace-only text such as "   " trims to empty and clears the distance too, so blank
        // input never reaches the parser.
        if (mDistance == null || mDistance.trim().isEmpty()) {
            this.mDistance = null;
        } else {
            // Double.valueOf accepts more than plain decimals: "1e3" gives 1000.0 and "NaN" gives
            // NaN. A NaN distance sorts after every number but still before a null distance.
            this.mDistance = Double.valueOf(mDistance.trim());
        }
    }

    /**
     * Passing null as other throws NullPointerException, because both paths below read
     * other.mDistance.
     */
    @Override
    public int compareTo(HospitalLocationsModel other) {
        // This side has no distance: two nulls compare equal, and otherwise this entry goes after
        // the other.
        if (mDistance == null) {
            return other.mDistance == null ? 0 : 1;
        }
        // This side has a distance here, so it goes before an entry without one.
        if (other.mDistance == null) {
            return -1;
        }
        // Double.compare gives a total order in which -0.0 precedes 0.0 and NaN follows every
        // number; example distances 3.2, null, 1.5 sort to 1.5, 3.2, null. Two different locations
        // at equal distance compare as 0. A stable sort keeps their input order, but a TreeSet
        // using this ordering would keep only one of them.
        return Double.compare(mDistance, other.mDistance);
    }
}
