/*
 * Screen kinds passed to FragmentArguments.create; MESSAGE_IN_SALE_ITEM, FB_POST_DETAIL and NONE
 * get an empty bundle there.
 */
package com.ms.mygaragesale.ui;

/**
 * Different types of MGSFragments
 */
public enum  FragmentType {
    MESSAGE_BETWEEN_USER,
    MESSAGE_IN_CONVERSATION,
    MESSAGE_IN_SALE_ITEM,
    CREATE_POST,
    SALE_ITEM_DETAIL,
    FB_POST_DETAIL,
    USER_ACCOUNT,
    AUTH,
    CREATE_SPONSORED_POST,
    ALERT_KEYWORD_SALE_ITEM,
    NONE
}
