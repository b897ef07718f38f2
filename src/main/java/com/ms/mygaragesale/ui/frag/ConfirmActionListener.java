/*
 * Runs when the confirm dialog's button is pressed. It sends a GET to the action's endpoint and
 * hands the reply to ActionResultCallback, which updates the fragment.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.model.response.SuccessResponse;

class ConfirmActionListener implements DialogInterface.OnClickListener {
	final SaleItemDetailFragment fragment;
	final String endpointUrl;
	final SaleItemAction action;

	ConfirmActionListener(SaleItemDetailFragment fragment,
			String endpointUrl, SaleItemAction action) {
		this.fragment = fragment;
		this.endpointUrl = endpointUrl;
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The request is sent without cache, and the progress toast shows right away while the
		// request is still pending.
		new RequestFactory<SuccessResponse>()
				.createJsonRequest(fragment.getActivity(), endpointUrl,
						HttpMethod.GET, SuccessResponse.class,
						new ActionResultCallback(fragment, action))
				.send(null, false);
		MGSApplication.showToast(fragment.getProgressMessage(action),
				Toast.LENGTH_SHORT);
	}
}
