/*
 * Handles the response to an activate, upgrade or block request for the user shown in
 * UserAccountFragment. An error only produces a toast. On success it marks the account as changed
 * and shows the action's success text. It then sets the local user's status and invalidates the
 * options menu, so onCreateOptionsMenu filters the items again for the new status.
 */
package com.ms.mygaragesale.ui.frag;

import android.widget.Toast;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.User;
import com.ms.mygaragesale.model.response.SuccessResponse;

class UserActionCallback extends ErrorHandler<SuccessResponse>
{
    final UserAccountFragment fragment;
    private UserAction action;

    public UserActionCallback(UserAccountFragment fragment, UserAction action )
    {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onError(AppError error)
    {
        super.onError(error);
        MGSApplication.showToast( error.getMessage(), Toast.LENGTH_LONG );
    }

    @Override
    public void onSuccess(SuccessResponse successResponse, boolean cache)
    {
        super.onSuccess(successResponse, cache);
        {
            fragment.accountChanged = true;
            MGSApplication.showToast( fragment.getSuccessMessage( action ), Toast.LENGTH_LONG );
            // Upgrade also ends in the active status; e.g. an upgrade-pending user becomes active,
            // so both the activate and upgrade items disappear from the rebuilt menu.
            if( action == UserAction.ACTIVATE || action == UserAction.UPGRADE )
            {
                fragment.user.setAccountStatus( User.ACCOUNT_STATUS_ACTIVE );
            }
            else if( action == UserAction.BLOCK )
            {
                fragment.user.setAccountStatus( User.ACCOUNT_STATUS_BLOCKED );
            }
            fragment.getActivity().invalidateOptionsMenu();
        }
    }
}
