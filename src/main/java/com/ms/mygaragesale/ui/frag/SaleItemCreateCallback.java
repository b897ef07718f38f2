/*
 * Handles the result of the item creation request sent by CreateSaleItemFragment.createItem.
 * Errors are routed by the fragment's dismissed flag: either a toast, dismiss and the error
 * listener, or the dialog's message view. On success it shows a toast whose text depends on the
 * returned item's sponsored value. It then dismisses the fragment and calls the error listener
 * with null.
 */
package com.ms.mygaragesale.ui.frag;

import android.widget.Toast;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.SaleItem;
import com.ms.mygaragesale.model.User;

class SaleItemCreateCallback extends ErrorHandler<SaleItem>
{
    final CreateSaleItemFragment fragment;

    SaleItemCreateCallback(CreateSaleItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(AppError error)
    {
        super.onError(error);
        if( fragment.dismissed )
        {
            MGSApplication.showToast( error.getMessage(), Toast.LENGTH_LONG );
            fragment.dismiss();
            if( fragment.errorListener != null )
            {
                fragment.errorListener.onError(error);
            }
        }
        else
        {
            fragment.messageView.showError(error);
            fragment.showState(DialogState.MESSAGE);
        }
    }

    @Override
    public void onSuccess(SaleItem saleItem, boolean cache)
    {
        super.onSuccess(saleItem, cache);
        {
            // The message is chosen from the item returned by the server, not the one submitted; a
            // value of 1 gives the sponsored wording.
            MGSApplication.showToast( saleItem.getSponsored() == 1 ? "Sponsored Ad Post created successfully." : "New sale item created successfully." , Toast.LENGTH_LONG );
            fragment.dismiss();
            if( fragment.errorListener != null )
            {
                // On this success path the listener's onError receives null rather than an error.
                fragment.errorListener.onError(null);
            }
            if( CurrentUser.getCurrentUser().getAccountType().intValue() == User.ACCOUNT_TYPE_FACEBOOK ) {
            }
        }
    }
}
