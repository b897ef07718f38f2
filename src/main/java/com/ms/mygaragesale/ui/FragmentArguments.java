/*
 * Builds the argument Bundle that names the fragment class to show and the data it needs. For each
 * FragmentType the switch stores an optional id string, the item object and the class under
 * KEY_FRAGMENT_CLASS_NAME. Key names differ per type, so the receiving fragment must read the same
 * keys. MESSAGE_IN_SALE_ITEM, FB_POST_DETAIL and NONE have no case and get an empty Bundle.
 */
package com.ms.mygaragesale.ui;

import android.os.Bundle;

import com.ms.mygaragesale.model.BaseItem;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.User;
import com.ms.mygaragesale.ui.frag.AlertItemsFragment;
import com.ms.mygaragesale.ui.frag.AuthenticationFragment;
import com.ms.mygaragesale.ui.frag.ConversationFragment;
import com.ms.mygaragesale.ui.frag.CreateSaleItemFormFragment;
import com.ms.mygaragesale.ui.frag.MessagesFragment;
import com.ms.mygaragesale.ui.frag.MyAccountFragment;
import com.ms.mygaragesale.ui.frag.SaleItemDetailFragment;
import com.ms.mygaragesale.ui.frag.UserAccountFragment;

/**
 * Arguments for fragments.
 */
public class FragmentArguments {

    /**
     * A null id is simply left out. The object is stored even when null in every case except
     * USER_ACCOUNT, and ALERT_KEYWORD_SALE_ITEM ignores the id entirely.
     */
    public static Bundle create(String id, BaseItem object, FragmentType type) {
        Bundle args = new Bundle();
        switch (type) {
            case MESSAGE_IN_CONVERSATION:
                if (id != null) {
                    args.putString("KEY_CONV_ID", id);
                }
                args.putSerializable("KEY_CONV_OBJECT", object);
                args.putSerializable("KEY_FRAGMENT_CLASS_NAME", ConversationFragment.class);
                break;
            case MESSAGE_BETWEEN_USER:
                if (id != null) {
                    args.putString("KEY_USER_ID", id);
                }
                args.putSerializable("KEY_USER_OBJECT", object);
                args.putSerializable("KEY_FRAGMENT_CLASS_NAME", MessagesFragment.class);

                break;
            // The object's user id wins over the id argument when choosing the fragment. Example:
            // id "42" with a User whose id is "7" stores KEY_USER_ID "42", but "7" is compared
            // with the current user's id.
            case USER_ACCOUNT:
                String userId = null;
                if (id != null) {
                    args.putString("KEY_USER_ID", id);
                    userId = id;
                }
                // The object must be a User here; any other BaseItem throws ClassCastException.
                if (object != null) {
                    userId = ((User) object).getUserId();
                    args.putSerializable("KEY_USER_OBJECT", object);
                }
                // Only a match with the current user's id selects MyAccountFragment. A null userId
                // (no id and no object) falls to UserAccountFragment.
                Class fragClass = userId != null &&
                        userId.equals(CurrentUser.getCurrentUser().getUserId())?
                        MyAccountFragment.class : UserAccountFragment.class;
                args.putSerializable("KEY_FRAGMENT_CLASS_NAME", fragClass);
                break;
            case SALE_ITEM_DETAIL:
                if (id != null) {
                    args.putString("KEY_SALE_ITEM_ID", id);
                }
                args.putSerializable("KEY_SALE_ITEM_OBJECT", object);
                args.putSerializable("KEY_FRAGMENT_CLASS_NAME", SaleItemDetailFragment.class);
                break;
            // CREATE_POST and CREATE_SPONSORED_POST produce identical bundles, so the fragment
            // cannot tell them apart from these arguments alone.
            case CREATE_POST:
                if (id != null) {
                    args.putString("KEY_ID", id);
                }
                args.putSerializable("KEY_OBJECT", object);
                args.putSerializable("KEY_FRAGMENT_CLASS_NAME", CreateSaleItemFormFragment.class);
                break;
            case CREATE_SPONSORED_POST:
                if (id != null) {
                    args.putString("KEY_ID", id);
                }
                args.putSerializable("KEY_OBJECT", object);
                args.putSerializable("KEY_FRAGMENT_CLASS_NAME", CreateSaleItemFormFragment.class);
                break;
            case AUTH:
                if (id != null) {
                    args.putString("KEY_ID", id);
                }
                args.putSerializable("KEY_OBJECT", object);
                args.putSerializable("KEY_FRAGMENT_CLASS_NAME", AuthenticationFragment.class);
                break;
            case ALERT_KEYWORD_SALE_ITEM:
                args.putSerializable("KEY_OBJECT", object);
                args.putSerializable("KEY_FRAGMENT_CLASS_NAME", AlertItemsFragment.class);
                break;
            // Types without a case reach this point and return an empty Bundle with no fragment
            // class.
            default:
        }
        return args;
    }
}
