/*
 * Holds one notification as String fields written by setters and returned unchanged by getters.
 * Nothing is parsed or checked, so any field never set reads as null. An instance can carry both
 * an image link and a video link; nothing here makes them exclusive, so the reader decides which
 * one to use.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One push notification shown in the alert and info-graphics lists: title, message, type,
 * image or video link and the date it was created.
 */
public class NotificationModel implements Serializable {
    private String mNotificationId;
    /**
     * mNotificationType and mPushMessageTypeName are kept apart, and neither is derived from the
     * other.
     */
    private String mNotificationType;
    private String mPushMessageTypeName;
    /**
     * The message is free text of any length, and no trimming happens here.
     */
    private String mMessage;
    private String mImageUrl;
    private String mVideoUrl;
    private String mTargetAudience;
    private String mStatus;
    private String mTitle;
    /**
     * The creation date stays as the text it was given, so ordering notifications by it means the
     * caller has to parse it.
     */
    private String mCreatedDate;

    public void setmNotificationId(String mNotificationId) {
        this.mNotificationId = mNotificationId;
    }

    public String getmNotificationType() {
        return mNotificationType;
    }

    public void setmNotificationType(String mNotificationType) {
        this.mNotificationType = mNotificationType;
    }

    public String getmPushMessageTypeName() {
        return mPushMessageTypeName;
    }

    public void setmPushMessageTypeName(String mPushMessageTypeName) {
        this.mPushMessageTypeName = mPushMessageTypeName;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getmVideoUrl() {
        return mVideoUrl;
    }

    public void setmVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

    public void setmTargetAudience(String mTargetAudience) {
        this.mTargetAudience = mTargetAudience;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmCreatedDate() {
        return mCreatedDate;
    }

    public void setmCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }
}
