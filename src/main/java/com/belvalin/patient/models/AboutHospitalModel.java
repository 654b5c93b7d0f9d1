/*
 * Plain data holder: every field is a private String that starts as null and changes only through
 * its setter, and each getter hands back the stored value unchanged, so nothing here is checked,
 * trimmed or converted. Callers fill an instance field by field and later read it back on the
 * about screens. Because the class is Serializable, the whole object and all its Strings can be
 * written and restored in one piece.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * About-page details of one hospital: contact numbers, address, coordinates and social links,
 * all kept as the Strings the API sent. The coordinates are parsed by the map screens.
 */
public class AboutHospitalModel implements Serializable {
    private String id;
    private String mDescription;
    private String mPhoneNumber;
    /**
     * Latitude is held as text rather than as a number, so a malformed or empty value is stored
     * without complaint here and only fails where it is later parsed.
     */
    private String mLatitude;
    private String mLongitude;
    private String mImage;
    private String mEmail;
    /**
     * The Facebook, Google Plus, Vimeo, Twitter and website links are stored exactly as given.
     * Nothing checks that they are well-formed URLs, and any of them may stay null if its setter
     * is never called.
     */
    private String mFacebookUrl;
    private String mGooglePlus;
    private String mVimeo;
    private String mTwitterUrl;
    private String mAddress;
    private String mWebsiteUrl;

    public void setId(String id) {
        this.id = id;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public String getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmEmail() {
        return mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getmFacebookUrl() {
        return mFacebookUrl;
    }

    public void setmFacebookUrl(String mFacebookUrl) {
        this.mFacebookUrl = mFacebookUrl;
    }

    public String getmGooglePlus() {
        return mGooglePlus;
    }

    public void setmGooglePlus(String mGooglePlus) {
        this.mGooglePlus = mGooglePlus;
    }

    public String getmVimeo() {
        return mVimeo;
    }

    public void setmVimeo(String mVimeo) {
        this.mVimeo = mVimeo;
    }

    public String getmTwitterUrl() {
        return mTwitterUrl;
    }

    public void setmTwitterUrl(String mTwitterUrl) {
        this.mTwitterUrl = mTwitterUrl;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmWebsiteUrl() {
        return mWebsiteUrl;
    }

    public void setmWebsiteUrl(String mWebsiteUrl) {
        this.mWebsiteUrl = mWebsiteUrl;
    }
}
