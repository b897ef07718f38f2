/*
 * Drop-down adapter over LocationPredictionView.predictionResults, the same list object the
 * ArrayAdapter shows. Its filter does no matching of its own. When the text view filters,
 * publishResults starts a places autocomplete request for a new text, and onSuccess later replaces
 * the shared list and notifies the view. pendingQuery holds the last text asked for, so the same
 * text is not requested twice.
 */
package com.ms.mygaragesale.ui.view;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.network.BaseRequest;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.core.network.ResponseListener;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.model.google.GPlace;
import com.ms.mygaragesale.model.google.GPlacePredictions;

/**
 * Shows the view's predictionResults. Each new text asks the places autocomplete for predictions;
 * the answer replaces the shown items, and the text view's drop-down follows the change.
 */
class PlaceSuggestionAdapter extends ArrayAdapter<GPlace> implements ResponseListener<GPlacePredictions> {

	private final LocationPredictionView predictionView;
	private final Filter filter;
	/**
	 * The one outstanding request, kept so that a newer query can cancel it.
	 */
	private BaseRequest<GPlacePredictions> request;

	PlaceSuggestionAdapter(LocationPredictionView predictionView) {
		super(predictionView.getContext(), android.R.layout.simple_dropdown_item_1line, predictionView.predictionResults);
		this.predictionView = predictionView;
		this.filter = new PredictionFilter();
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	/**
	 * Runs on the main thread. A request still waiting for the previous text is cancelled.
	 */
	void requestPredictions(String query) {
		predictionView.pendingQuery = query;
		if(request != null) {
			request.cancel();
		}
		request = new RequestFactory<GPlacePredictions>().createJsonRequest(getContext(),
				ApiUrls.placeAutocomplete(query), HttpMethod.GET, GPlacePredictions.class, this);
		request.send(null, false);
	}

	@Override
	public void onError(AppError error) {
		// the suggestions shown so far stay
	}

	@Override
	public void onSuccess(GPlacePredictions response, boolean cached) {
		predictionView.predictionResults.clear();
		// A cached answer and a fresh one are treated alike; each replaces the whole list.
		predictionView.predictionResults.addAll(response.getPredictions());
		notifyDataSetChanged();
	}

	/**
	 * Answers at once with the items already shown, and starts the request for the new text.
	 */
	private class PredictionFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// performFiltering runs on a worker thread, so the network request waits for
			// publishResults, which runs on the main thread.
			return new FilterResults();
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Example: typing "Pa" and then "Par" sends a request for "Par"; another filter pass
			// for "Par" sends nothing.
			if(constraint != null && !constraint.toString().equals(predictionView.pendingQuery)) {
				requestPredictions(constraint.toString());
			}
			// The text view reads the count after this returns.
			results.count = getCount();
			notifyDataSetChanged();
		}
	}
}
