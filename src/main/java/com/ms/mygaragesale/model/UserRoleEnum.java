/*
 * Lists the three user roles, with ordinals rising from USER to ADMIN.
 */
package com.ms.mygaragesale.model;

public enum UserRoleEnum {
    USER, MODERATOR, ADMIN;
}
