/*
 * Receives the account request list for AccountRequestsFragment and clears its pending request. It
 * records any error, replaces the shown users and redraws the content.
 */
package com.ms.mygaragesale.ui.frag;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.response.UsersResponse;

class UsersLoadCallback extends ErrorHandler<UsersResponse> {
	final AccountRequestsFragment fragment;

	UsersLoadCallback(AccountRequestsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(final AppError error) {
		super.onError(error);
		fragment.request = null;
		fragment.swipeRefreshLayout.setRefreshing(false);
		fragment.loadError = error;
		fragment.refreshContentState();
	}

	@Override
	public void onSuccess(final UsersResponse response, boolean loading) {
		super.onSuccess(response, loading);
		fragment.request = null;
		fragment.loadError = null;

		// The refresh time is saved only when loading is false; while loading is true the spinner
		// stays on.
		if (!loading) {
			fragment.saveRefreshTime(System.currentTimeMillis());
			fragment.swipeRefreshLayout.setRefreshing(false);
		} else {
			fragment.swipeRefreshLayout.setRefreshing(true);
		}

		fragment.items.clear();
		// A null user list leaves items empty rather than failing.
		if (response.getUsers() != null) {
			fragment.items.addAll(response.getUsers());
		}
		fragment.refreshContentState();
	}
}
