/*
 * Models an account holder: contact details, an optional location, and int codes for role, account
 * type and status, declared below as constants. The only method with logic is
 * copyNotNullValueWithUser, which merges a partial user into this one field by field. Every code
 * constant starts at 1, so 0 or null in those fields can mean not supplied, and the merge relies
 * on that.
 */
package com.ms.mygaragesale.model;

import com.ms.mygaragesale.core.util.StringUtils;
import com.ms.mygaragesale.model.response.Response;

public class User extends Response implements BaseItem{

    private static final long serialVersionUID = 4564685745390188288L;

    /**
     * Account status codes kept in accountStatus, running 1 to 5, so 0 names no status.
     */
    public static final int ACCOUNT_STATUS_ACTIVE = 1;
    public static final int ACCOUNT_STATUS_PENDING = 2;
    public static final int ACCOUNT_STATUS_UPGRADE_PENDING = 3;
    public static final int ACCOUNT_STATUS_DOWNGRADE_PENDING = 4;
    public static final int ACCOUNT_STATUS_BLOCKED = 5;

    /**
     * Role codes kept in userRole; ADMIN is 1 and USER is 3, the reverse of UserRoleEnum's ordinal
     * order.
     */
    public static final int USER_ROLE_ADMIN = 1;
    public static final int USER_ROLE_MODERATOR = 2;
    public static final int USER_ROLE_USER = 3;

    public static final int ACCOUNT_TYPE_SERVER = 1;
    public static final int ACCOUNT_TYPE_FACEBOOK = 2;
    public static final int ACCOUNT_TYPE_TWITTER = 3;

    protected String address;
    protected String emailId;
    protected String mobileNumber;
    protected String name;
    protected String username;
    /**
     * Boxed Integers, so an unset code can be null as well as 0; the merge treats both as absent.
     */
    protected Integer accountStatus;
    protected Integer accountType;
    protected String userId;
    protected String imageId;
    protected Integer userRole;
    protected Location location;

    /**
     * Copies a field from user only when it carries a value, so this can add or change data but
     * never clear it. Strings are skipped when StringUtils.isBlank says so, codes when null or 0,
     * and location only when null. For example, accountStatus 1 here and 0 in user stays 1, while
     * 5 in user makes it 5. user must not be null, since its fields are read directly.
     */
    public void copyNotNullValueWithUser(User user){
        if(!StringUtils.isBlank(user.address)) address = user.address;
        if(!StringUtils.isBlank(user.emailId)) emailId = user.emailId;
        if(!StringUtils.isBlank(user.mobileNumber)) mobileNumber = user.mobileNumber;
        if(!StringUtils.isBlank(user.name)) name = user.name;
        if(!StringUtils.isBlank(user.username)) username = user.username;
        if(user.accountStatus != null && user.accountStatus != 0) accountStatus = user.accountStatus;
        if(user.accountType != null && user.accountType != 0) accountType = user.accountType;
        if(user.userRole != null && user.userRole != 0) userRole = user.userRole;
        if(!StringUtils.isBlank(user.imageId)) imageId = user.imageId;
        if(!StringUtils.isBlank(user.userId)) userId = user.userId;
        // Shares the same Location object, so later changes to it show in both users.
        if(user.location != null) location = user.location;
    }

    public Integer getAccountStatus() {
        return accountStatus;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public String getAddress() {
        return address;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getImageId() {
        return imageId;
    }

    public Location getLocation() {
        return location;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getUserRole() {
        return userRole;
    }

    public String getUsername() {
        return username;
    }

    public void setAccountStatus(Integer accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRole(Integer userRole) {
        this.userRole = userRole;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
