/*
 * A place-name field with a suggestion drop-down. PlaceSuggestionAdapter and
 * PlaceEditorActionListener each receive this view. Picking a suggestion stores it as the selected
 * place and writes its description into the field. getPlace returns that selection, or otherwise a
 * GPlace built from the typed text.
 */
package com.ms.mygaragesale.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.model.google.GPlace;
import com.ms.ui.view.MaterialAutoCompleteTextView;

import java.util.ArrayList;

public class LocationPredictionView extends RelativeLayout implements AdapterView.OnItemClickListener {

	MaterialAutoCompleteTextView placeNameInput; // package accessible
	private ProgressBar progressBar;
	private ImageView poweredByImage;
	
	/**
	 * Once chosen, this is not cleared when the text is edited, so getPlace keeps returning the
	 * earlier choice until another pick or setPlace replaces it.
	 */
	private GPlace selectedPlace;
	
	ArrayAdapter<GPlace> predictionAdapter; // package accessible
	ArrayList<GPlace> allPredictions; // package accessible
	/**
	 * onItemClick indexes this list by drop-down position, so it must line up row for row with
	 * what the adapter shows.
	 */
	ArrayList<GPlace> predictionResults; // package accessible
	
	String pendingQuery; // package accessible
	
	public LocationPredictionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LocationPredictionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public LocationPredictionView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		
		inflate(getContext(), R.layout.view_location_prediction, this);
		placeNameInput = (MaterialAutoCompleteTextView) findViewById(R.id.edit_text_place_name);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_getting_places);
		poweredByImage = (ImageView) findViewById(R.id.image_view_powered_by_google);
		
		allPredictions = new ArrayList<GPlace>();
		predictionResults = new ArrayList<GPlace>();
		predictionAdapter = new PlaceSuggestionAdapter(this);
		placeNameInput.setAdapter(predictionAdapter);
		placeNameInput.setOnItemClickListener(this);
		placeNameInput.setOnEditorActionListener(new PlaceEditorActionListener(this));
	}
	
	public GPlace getPlace() {
		// Without a selection, each call builds a new GPlace from the current text, so the result
		// is never null.
		return selectedPlace != null ? selectedPlace : new GPlace(placeNameInput.getText().toString());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// If predictionResults does not match the adapter's rows, this picks the wrong place or
		// throws IndexOutOfBoundsException.
		selectedPlace = predictionResults.get(position);
		String description = selectedPlace.getDescription();
		
		placeNameInput.setText(description);
		// Places the cursor after the inserted description.
		placeNameInput.setSelection(description.length());
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		placeNameInput.setEnabled(enabled);
		// The attribution image is shown only while input is enabled.
		if(enabled) {
			poweredByImage.setVisibility(View.VISIBLE);
		} else {
			poweredByImage.setVisibility(View.GONE);
		}
	}
	
	public void setHint(String hint) {
		placeNameInput.setHint(hint);
	}

	public void setPlace(GPlace selectedPlace) {
		this.selectedPlace = selectedPlace;
		// The place must not be null, because its description is read at once. setText makes the
		// AutoCompleteTextView filter, so the drop-down is dismissed afterwards.
		placeNameInput.setText(this.selectedPlace.getDescription());
		placeNameInput.dismissDropDown();
	}
	
}
