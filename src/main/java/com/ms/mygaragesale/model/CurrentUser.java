/*
 * Adds login data and device-only state to the user fields inherited from User. One static
 * instance is shared by all callers, so a change made through any reference is seen everywhere.
 * That change reaches the database only through updateCurrentUser. The entity constructor and
 * getDbCurrentUser convert between the instance and its row.
 */
package com.ms.mygaragesale.model;

import com.ms.mygaragesale.core.db.LocalDataStore;
import com.ms.mygaragesale.core.db.dao.CurrentUserEntity;

/**
 * The user of this device, kept in one local row. getCurrentUser loads it on first use; after
 * deleteCurrentUser the next call starts a fresh one.
 */
public class CurrentUser extends User {

    private static CurrentUser currentUser;

    /**
     * These fields are marked transient, so they are skipped when the object is serialized; they
     * exist only for the local row.
     */
    private transient long id;
    private String password;
    private String accessToken;
    private transient boolean dataSyncd;
    private transient UserImage userImage;

    public CurrentUser() {
    }

    public CurrentUser(CurrentUserEntity entity) {
        id = entity.getId();
        userId = entity.getUserId();
        username = entity.getUsername();
        password = entity.getPassword();
        name = entity.getName();
        emailId = entity.getEmailId();
        mobileNumber = entity.getMobileNumber();
        address = entity.getAddress();
        accessToken = entity.getAccessToken();
        userRole = entity.getUserRole();
        accountStatus = entity.getAccountStatus();
        accountType = entity.getAccountType();
        // A row with no stored flag counts as synced: null gives true.
        dataSyncd = entity.getIsDataSyncd() == null || entity.getIsDataSyncd();
    }

    /**
     * Synchronized so that two threads asking first cannot each load a separate copy.
     */
    public static synchronized CurrentUser getCurrentUser() {
        if (currentUser == null) {
            currentUser = LocalDataStore.getInstance().loadCurrentUser();
        }
        return currentUser;
    }

    public void updateCurrentUser() {
        LocalDataStore.getInstance().updateCurrentUser(this);
    }

    public void deleteCurrentUser() {
        LocalDataStore.getInstance().deleteCurrentUser(this);
        currentUser = null;
    }

    public CurrentUserEntity getDbCurrentUser() {
        // The location key is always Location.LOCAL_ID, the device's one location row; with no
        // image, the image reference is null.
        return new CurrentUserEntity(id, userId, username, password, name, emailId, mobileNumber, address,
                accessToken, userRole, accountStatus, accountType, dataSyncd,
                userImage == null ? null : userImage.getId(), Location.LOCAL_ID);
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isDataSyncd() {
        return dataSyncd;
    }

    public void setDataSyncd(boolean dataSyncd) {
        this.dataSyncd = dataSyncd;
    }

    public UserImage getUserImage() {
        return userImage;
    }

    public void setUserImage(UserImage userImage) {
        this.userImage = userImage;
    }

    public double getLatitude() {
        // The location comes from User; without one, both coordinates read 0, the same value
        // Location uses for an unknown coordinate.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
