/*
 * Positive-button handler for the account action confirmation dialog. Pressing it sends a GET with
 * no body and the cache flag false to the stored URL. A UserActionCallback for the same action
 * handles the response. A short progress toast for the action is also shown.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.network.BaseRequest;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.model.response.SuccessResponse;

class UserActionConfirmListener implements DialogInterface.OnClickListener
{
    final UserAccountFragment fragment;
    final String url;
    final UserAction action;

    UserActionConfirmListener(UserAccountFragment fragment, String url, UserAction action )
    {
        this.fragment = fragment;
        this.url = url;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        RequestFactory<SuccessResponse> requestFactory = new RequestFactory<>();
        BaseRequest<SuccessResponse> request = requestFactory.createJsonRequest(fragment.getActivity(), url, HttpMethod.GET, SuccessResponse.class, new UserActionCallback(fragment, action));
        request.send(null, false);
        // The progress toast is shown after send is called, using the same action as the callback.
        MGSApplication.showToast(fragment.getProgressMessage(action), Toast.LENGTH_SHORT);
    }
}
