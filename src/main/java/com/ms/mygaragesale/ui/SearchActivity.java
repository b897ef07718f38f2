/*
 * The search screen. A query runs search when the user presses the keyboard's search action or
 * picks a remembered query from the drop-down. search stores the trimmed query, refreshes the
 * suggestions and replaces the results fragment. The background fades from transparent to white on
 * open and back to transparent on close. A ValueAnimator drives the fade, and its updates go to
 * SearchColorListener.
 */
package com.ms.mygaragesale.ui;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.db.LocalDataStore;
import com.ms.mygaragesale.core.util.StringUtils;
import com.ms.mygaragesale.ui.frag.SaleItemsFragment;
import com.ms.mygaragesale.ui.view.AutoCompleteTextViewEx;

/**
 * Search of sale items. Earlier queries are offered again as the user types.
 */
public class SearchActivity extends MGSActivity implements TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

    View backgroundView;
    private AutoCompleteTextViewEx searchField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        backgroundView = findViewById(R.id.background_view);
        searchField = (AutoCompleteTextViewEx) findViewById(R.id.edit_text_search);
        searchField.setOnEditorActionListener(this);
        searchField.setOnItemClickListener(this);
        showSearchHistory();
        animateBackground(Color.TRANSPARENT, Color.WHITE, null);
    }

    private void showSearchHistory() {
        // The adapter is rebuilt from storage each time, so a newly saved keyword shows up in the
        // suggestions.
        searchField.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line,
                LocalDataStore.getInstance().loadSearchKeywords()));
    }

    private void search(String query) {
        // A query that isBlank rejects returns before anything is saved or shown.
        if (StringUtils.isBlank(query)) {
            return;
        }
        LocalDataStore.getInstance().saveSearchKeyword(query.trim());
        showSearchHistory();
        searchField.dismissDropDown();
        // Each search replaces the previous results fragment instead of stacking them.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, SaleItemsFragment.newInstance(query.trim())).commit();
    }

    private void animateBackground(int fromColor, int toColor, Animator.AnimatorListener listener) {
        // ArgbEvaluator interpolates each colour channel, so the fade passes through blended
        // colours instead of jumping.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.addUpdateListener(new SearchColorListener(this));
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions return false, so the text view keeps its default handling for them.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(v.getText().toString());
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        search(parent.getItemAtPosition(position).toString());
    }

    /**
     * The background fades out first; SearchAnimatorListener then closes the screen.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here, so back does not close the screen until the fade
        // has ended.
        animateBackground(Color.WHITE, Color.TRANSPARENT, new SearchAnimatorListener(this));
    }
}
