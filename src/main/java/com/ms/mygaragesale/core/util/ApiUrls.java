/*
 * Builds every server address as a string. api prefixes a path with the api_base_url resource and
 * places prefixes one with places_api_url, and both read the resource from the application
 * instance on every call. Free-text values such as search queries, alert keywords and place input
 * are URL-encoded as UTF-8, while ids, coordinates and numbers are appended as given. Several
 * getters are aliases that return another getter's address, so changing one path changes them all.
 */
package com.ms.mygaragesale.core.util;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.MGSApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Every server address the app calls, built on the base urls of res/values/settings.xml.
 */
public class ApiUrls {

    private static String api(String path) {
        // Reads the resource on each call, so MGSApplication must already exist. Because the path
        // is simply appended, the base url must end with a slash for a path such as "login" to
        // join correctly.
        return MGSApplication.getInstance().getString(R.string.api_base_url) + path;
    }

    private static String places(String path) {
        return MGSApplication.getInstance().getString(R.string.places_api_url) + path;
    }

    private static String encode(String value) {
        try {
            // For example, "red bike" becomes "red+bike" and "a&b" becomes "a%26b"; UTF-8 is
            // always available in Java, so the catch branch does not run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String login() {
        return api("login");
    }

    public static String register() {
        return api("register");
    }

    public static String getUserUrl(String userId) {
        return api("users/" + userId);
    }

    public static String getPendingAccountRequestsUrl() {
        return api("pending-users");
    }

    public static String getActivateUserUrl(String userId) {
        return api("users/" + userId + "/activate");
    }

    public static String getBlockUserUrl(String userId) {
        return api("users/" + userId + "/block");
    }

    public static String getSaleItemsUrl(int type, double latitude, double longitude, int sponsored) {
        // Doubles are written with Java's default string form; for example, lat 51.5 and lng -0.12
        // give "lat=51.5&lng=-0.12".
        return api("items?type=" + type + "&lat=" + latitude + "&lng=" + longitude + "&sponsored=" + sponsored);
    }

    public static String getUserItemsUrl(String userId, int type) {
        return api("users/" + userId + "/items?type=" + type);
    }

    public static String getCreateSaleItemUrl() {
        return api("items");
    }

    public static String getSaleItemUrl(String itemId) {
        return api("items/" + itemId);
    }

    public static String getApproveItemUrl(String itemId) {
        return api("items/" + itemId + "/approve");
    }

    public static String getRejectItemUrl(String itemId) {
        return api("items/" + itemId + "/reject");
    }

    public static String getMarkSoldUrl(String itemId) {
        return api("items/" + itemId + "/sold");
    }

    public static String getSearchUrl(String query) {
        return api("search?q=" + encode(query));
    }

    public static String getAlertKeywordsUrl() {
        return api("alert-keywords");
    }

    public static String getAddAlertKeywordsUrl() {
        return api("alert-keywords/add");
    }

    public static String getRemoveAlertKeywordsUrl() {
        return api("alert-keywords/remove");
    }

    public static String getRemoveKeywordsUrl() {
        return getRemoveAlertKeywordsUrl();
    }

    public static String getAlertItemsUrl() {
        return api("alert-items");
    }

    public static String getKeywordAlertItemsUrl(String keyword) {
        // Appends to the alert-items address; for example, the keyword "lamp" gives
        // alert-items?keyword=lamp.
        return getAlertItemsUrl() + "?keyword=" + encode(keyword);
    }

    public static String getConversationsUrl() {
        return api("conversations");
    }

    public static String getConversationMessagesUrl(String convId) {
        return api("conversations/" + convId + "/messages");
    }

    /**
     * The messages between the current user and userId.
     */
    public static String getMessagesUrl(String userId) {
        // Adds userId as a query parameter without encoding; for example, "42" gives
        // messages?userId=42.
        return getMessagesUrl() + "?userId=" + userId;
    }

    public static String getMessagesUrl() {
        return api("messages");
    }

    public static String getSendMessageUrl() {
        return getMessagesUrl();
    }

    public static String getImagesUploadUrl() {
        return api("images");
    }

    public static String getImageUploadUrl() {
        return getImagesUploadUrl();
    }

    public static String getImageUrl(String imageId) {
        return api("images/" + imageId);
    }

    public static String getUserImageUrl(String imageId) {
        return getImageUrl(imageId);
    }

    public static String getSaleImageUrl(String imageId) {
        return getImageUrl(imageId);
    }

    public static String getThumbnailUrl(String imageId) {
        // The thumbnail address is the image address plus /thumb; for example, images/7/thumb.
        return getImageUrl(imageId) + "/thumb";
    }

    public static String placeDetail(String placeId) {
        // Place addresses are built on places_api_url, not on the app's own base url.
        return places("details/json?placeid=" + placeId);
    }

    public static String placeAutocomplete(String input) {
        return places("autocomplete/json?input=" + encode(input));
    }

    public static String getPlaceDetailUrl(String placeId) {
        return placeDetail(placeId);
    }
}
