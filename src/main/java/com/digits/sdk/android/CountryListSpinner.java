/*
 * A button used as a country picker. The constructor builds parallel name and code arrays, sorted
 * by display name, and selects the default locale's country, or US when that country has no
 * dialing code. A click first calls the app's own listener, then opens a dialog of "name +code"
 * labels. Choosing an item goes through setSelectedForCountry, which sets the text, the Integer
 * tag and selectedName together.
 */
package com.digits.sdk.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shows the chosen country and its dialing code, which is also its Integer tag; a click opens the list
 * of countries. It starts on the country of the default locale.
 */
public class CountryListSpinner extends Button implements View.OnClickListener, DialogInterface.OnClickListener {
    private final String[] countryNames;
    private final String[] countryCodes;
    private View.OnClickListener listener;
    private String selectedName;

    public CountryListSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The Collator sorts names by the user's locale rules rather than by raw character order.
        // Two countries with the same display name would keep only the last code put.
        final TreeMap<String, String> byName = new TreeMap<String, String>(Collator.getInstance());
        for (Map.Entry<String, String> country : PhoneNumberManager.COUNTRY_CODES.entrySet()) {
            byName.put(new Locale("", country.getKey()).getDisplayName(), country.getValue());
        }
        countryNames = byName.keySet().toArray(new String[byName.size()]);
        countryCodes = byName.values().toArray(new String[byName.size()]);
        // Calls super because this class's own setOnClickListener only stores the app's listener
        // and never registers it.
        super.setOnClickListener(this);
        final String countryIso = PhoneNumberManager.COUNTRY_CODES.containsKey(Locale.getDefault().getCountry())
                ? Locale.getDefault().getCountry() : "US";
        setSelectedForCountry(new Locale("", countryIso).getDisplayName(), PhoneNumberManager.COUNTRY_CODES.get(countryIso));
    }

    /**
     * The listener runs before the list opens.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedForCountry(String countryName, String countryCode) {
        selectedName = countryName;
        setText(countryName + " +" + countryCode);
        // Example in an English locale: "United States" with code "1" gives the text "United
        // States +1" and the tag Integer 1.
        setTag(Integer.valueOf(countryCode));
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
        final String[] labels = new String[countryNames.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = countryNames[i] + " +" + countryCodes[i];
        }
        final ListView listView = new AlertDialog.Builder(getContext()).setItems(labels, this).show().getListView();
        // The scroll is posted to the list view's queue after show() returns. The position is
        // where selectedName sits in countryNames.
        listView.post(new ScrollToPositionRunnable(listView, Arrays.asList(countryNames).indexOf(selectedName)));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes countryNames and countryCodes alike, since both arrays came from the same
        // TreeMap order.
        setSelectedForCountry(countryNames[which], countryCodes[which]);
    }
}
