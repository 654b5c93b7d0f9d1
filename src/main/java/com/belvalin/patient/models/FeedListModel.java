/*
 * Stores one feed post as eleven String fields filled through setters. Title, description, created
 * date and banner image can be read back through getters. The other seven fields are set through
 * setters and, like all fields, are written when the instance is serialized.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One news-feed post: title, description, banner image, author, dates and like count.
 */
public class FeedListModel implements Serializable {
    private String mId;
    private String mTitle;
    private String mDescription;
    /**
     * The created date stays text in whatever format was set. Comparing two posts by this value
     * compares characters, not dates.
     */
    private String mCreatedDate;
    private String mBannerImage;
    private String mStatus;
    /**
     * The like count is a String, so it must be parsed before any arithmetic; this class does no
     * counting.
     */
    private String mFeedLikeCount;
    /**
     * Kept apart from mFeedLikeCount; its setter is spelled setmlikestatus, all lower case after
     * the prefix.
     */
    private String mlikestatus;
    private String mBusinessType;
    private String mHospitalName;
    private String mCreatedBy;

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmCreatedDate() {
        return mCreatedDate;
    }

    public void setmCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }

    public String getmBannerImage() {
        return mBannerImage;
    }

    public void setmBannerImage(String mBannerImage) {
        this.mBannerImage = mBannerImage;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setmFeedLikeCount(String mFeedLikeCount) {
        this.mFeedLikeCount = mFeedLikeCount;
    }

    public void setmlikestatus(String mlikestatus) {
        this.mlikestatus = mlikestatus;
    }

    public void setmBusinessType(String mBusinessType) {
        this.mBusinessType = mBusinessType;
    }

    public void setmHospitalName(String mHospitalName) {
        this.mHospitalName = mHospitalName;
    }

    public void setmCreatedBy(String mCreatedBy) {
        this.mCreatedBy = mCreatedBy;
    }
}
