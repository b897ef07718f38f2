/*
 * Pairs a display text with an account type code and an index, set together by the constructor and
 * changed only through plain setters.
 */
package com.ms.mygaragesale.model;

public class UserAccountType {
    private String text;
    private int accountTypeValue;
    private int index;

    /**
     * All three values are required here, so an instance never starts with unset fields.
     */
    public UserAccountType(String text, int accountTypeValue, int index) {
        this.text = text;
        this.accountTypeValue = accountTypeValue;
        this.index = index;
    }

    public int getAccountTypeValue() {
        return accountTypeValue;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public void setAccountTypeValue(int accountTypeValue) {
        this.accountTypeValue = accountTypeValue;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setText(String text) {
        this.text = text;
    }
}
