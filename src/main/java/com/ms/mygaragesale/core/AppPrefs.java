/*
 * Persists app settings and per-list refresh timestamps in one private shared preferences file,
 * opening a fresh editor and committing synchronously on every write. Getters fall back to 0 for
 * numbers and null for the registration id when nothing was stored.
 */
package com.ms.mygaragesale.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.ms.mygaragesale.ui.frag.SaleListType;

public class AppPrefs {

    /**
     * Reassigned by each setter; it holds no pending edits between calls because every setter
     * commits at once.
     */
    private SharedPreferences.Editor editor;

    private SharedPreferences prefs;

    public AppPrefs() {
        prefs = MGSApplication.getInstance().getSharedPreferences("APP_SHARED_PREFS", Context.MODE_PRIVATE);
    }

    /*
     * Increments the stored counter and returns the new value.
     */
    public long incrementCounter() {
        editor = prefs.edit();
        // With no stored value the counter starts from 100, so the first call stores and returns
        // 101; the pre-increment means the returned value is the one just saved.
        long currentCounterValue = prefs.getLong("LONG_VALUE", Long.valueOf(100));
        editor.putLong("LONG_VALUE", ++currentCounterValue);
        editor.commit();
        return currentCounterValue;
    }

    public void setAlertKeywordsLastUpdatedTime(long time) {
        editor = prefs.edit();
        editor.putLong("ALERT_KEYWORDS_LAST_UPDATED_TIME", time);
        editor.commit();
    }

    public long getAlertKeywordsLastUpdatedTime() {
        return prefs.getLong("ALERT_KEYWORDS_LAST_UPDATED_TIME", Long.valueOf(0));
    }

    public void setRequestListLastUpdatedTime(long time) {
        editor = prefs.edit();
        editor.putLong("REQUEST_LIST_LAST_UPDATED_TIME", time);
        editor.commit();
    }

    public long getRequestListLastUpdatedTime() {
        return prefs.getLong("REQUEST_LIST_LAST_UPDATED_TIME", Long.valueOf(0));
    }

    public void setLastUpdatedTime(SaleListType saleListType, long time) {
        editor = prefs.edit();
        // Each SaleListType gets its own key built from its enum name, so renaming a constant
        // leaves its stored time under the old key.
        editor.putLong(saleListType.name() + "_LAST_UPDATED_TIME", time);
        editor.commit();
    }

    public long getLastUpdatedTime(SaleListType saleListType) {
        return prefs.getLong(saleListType.name() + "_LAST_UPDATED_TIME", Long.valueOf(0));
    }

    public void setConversationsLastUpdatedTime(Long time) {
        editor = prefs.edit();
        editor.putLong("CONVERSATIONS_LAST_UPDATED_TIME", time);
        editor.commit();
    }

    public long getConversationsLastUpdatedTime() {
        return prefs.getLong("CONVERSATIONS_LAST_UPDATED_TIME", Long.valueOf(0));
    }

    public void setRegistrationId(String registrationId) {
        editor = prefs.edit();
        editor.putString("registration_id", registrationId);
        editor.commit();
    }

    public String getRegistrationId() {
        // Null means no registration id has been saved yet.
        return prefs.getString("registration_id", null);
    }

    public void setAppVersion(int appVersion) {
        editor = prefs.edit();
        editor.putInt("APP_VERSION", appVersion);
        editor.commit();
    }

    public int getAppVersion() {
        // Returns 0 until setAppVersion has been called once.
        return prefs.getInt("APP_VERSION", 0);
    }
}
