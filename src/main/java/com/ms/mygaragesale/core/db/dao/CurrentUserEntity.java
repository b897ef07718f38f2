/*
 * Holds one row of the current-user table: profile and session fields plus two foreign keys,
 * userImageId and userLocationId, that point at UserImageEntity and UserLocationEntity rows. After
 * attachDaoSession, getUserImage and getUserLocation load the referenced rows lazily through that
 * session's DAOs. Each caches the loaded entity together with the key it was loaded for.
 * setUserImage and setUserLocation replace entity, key and cache marker in one step. A relation
 * getter throws DaoException when no session is attached and its cached key is null or differs
 * from the current foreign key.
 */
package com.ms.mygaragesale.core.db.dao;

import de.greenrobot.dao.DaoException;

/**
 * Entity stored by CurrentUserTableDao.
 */
public class CurrentUserEntity {

    private Long id;
    private String userId;
    private String name;
    private String username;
    private String password;
    private String emailId;
    private String mobileNumber;
    private String address;
    private String accessToken;
    private String avatarUrl;
    private Integer userRole;
    private Integer accountStatus;
    private Integer accountType;
    private Boolean isDataSyncd;
    private Integer listingCount;
    private Integer unreadCount;
    private Boolean verified;
    /**
     * Foreign key into the user-image table; getUserImage compares it with userImage__resolvedKey
     * to decide whether the cached userImage is still valid.
     */
    private Long userImageId;
    private Long userLocationId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CurrentUserTableDao currentUserDao;

    private UserImageEntity userImage;
    /**
     * Key that userImage was last loaded or set for. Null means nothing is resolved yet, which
     * makes the getter go to the DAO again.
     */
    private Long userImage__resolvedKey;


    private UserLocationEntity userLocation;
    /**
     * Same role as userImage__resolvedKey, for userLocation.
     */
    private Long userLocation__resolvedKey;


    public CurrentUserEntity() {
    }

    /**
     * Fills the persisted columns only: avatarUrl, listingCount, unreadCount and verified stay
     * null. Note that the parameters come in the order username, password, name, not in field
     * order.
     */
    public CurrentUserEntity(Long id, String userId, String username, String password, String name, String emailId, String mobileNumber, String address, String accessToken, Integer userRole, Integer accountStatus, Integer accountType, Boolean isDataSyncd, Long userImageId, Long userLocationId) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.username = username;
        this.password = password;
        this.emailId = emailId;
        this.mobileNumber = mobileNumber;
        this.address = address;
        this.accessToken = accessToken;
        this.userRole = userRole;
        this.accountStatus = accountStatus;
        this.accountType = accountType;
        this.isDataSyncd = isDataSyncd;
        this.userImageId = userImageId;
        this.userLocationId = userLocationId;
    }

    public Long getId() {
        return id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: session and DAO are both cleared, and the relation
        // getters then throw on their next cache miss.
        currentUserDao = daoSession != null ? daoSession.getCurrentUserDao() : null;
    }

    /** To-one relationship, resolved on first access. */
    public UserImageEntity getUserImage() {
        // The key is read once, so the load and the cache marker below use the same value.
        Long __key = this.userImageId;
        if (userImage__resolvedKey == null || !userImage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. Only the two cache fields are assigned together
            // under this object's lock, the same lock setUserImage uses.
            UserImageEntity userImageNew = daoSession.getUserImageDao().load(__key);
            synchronized (this) {
                userImage = userImageNew;
            	userImage__resolvedKey = __key;
            }
        }
        return userImage;
    }

    public void setUserImage(UserImageEntity userImage) {
        synchronized (this) {
            this.userImage = userImage;
            // The key is taken from the given entity. With a non-null id, the next getUserImage
            // returns this object without a load. A null id, or a null entity, leaves resolvedKey
            // null, so the next get goes to the DAO again and throws when detached.
            userImageId = userImage == null ? null : userImage.getId();
            userImage__resolvedKey = userImageId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserLocationEntity getUserLocation() {
        Long __key = this.userLocationId;
        if (userLocation__resolvedKey == null || !userLocation__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserLocationEntity userLocationNew = daoSession.getUserLocationDao().load(__key);
            synchronized (this) {
                userLocation = userLocationNew;
            	userLocation__resolvedKey = __key;
            }
        }
        return userLocation;
    }

    public void setUserLocation(UserLocationEntity userLocation) {
        synchronized (this) {
            this.userLocation = userLocation;
            // Mirrors setUserImage: a location without id leaves the key and cache marker null, so
            // the next getUserLocation reloads.
            userLocationId = userLocation == null ? null : userLocation.getId();
            userLocation__resolvedKey = userLocationId;
        }
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setListingCount(Integer listingCount) {
        this.listingCount = listingCount;
    }

    /**
     * Changes only the key. The cached userImage stays in place, but getUserImage reloads it
     * because the key no longer matches userImage__resolvedKey.
     */
    public void setUserImageId(Long userImageId) {
        this.userImageId = userImageId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * As with setUserImageId, the cached userLocation is replaced on the next getUserLocation once
     * this key differs from the resolved one.
     */
    public void setUserLocationId(Long userLocationId) {
        this.userLocationId = userLocationId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public Integer getListingCount() {
        return listingCount;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public Boolean getVerified() {
        return verified;
    }

    public Long getUserImageId() {
        return userImageId;
    }

    public Long getUserLocationId() {
        return userLocationId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Integer getUserRole() {
        return userRole;
    }

    public void setUserRole(Integer userRole) {
        this.userRole = userRole;
    }

    public Integer getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(Integer accountStatus) {
        this.accountStatus = accountStatus;
    }

    public Boolean getIsDataSyncd() {
        return isDataSyncd;
    }

    public void setIsDataSyncd(Boolean isDataSyncd) {
        this.isDataSyncd = isDataSyncd;
    }

}
