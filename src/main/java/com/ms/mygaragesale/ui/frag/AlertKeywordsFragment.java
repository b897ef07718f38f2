/*
 * Shows the user's alert keywords as a list backed by the local store, loads them from the server,
 * and lets the user remove them one at a time or through a multi-selection action mode.
 * loadKeywords sends a request whose AlertKeywordsLoadCallback writes the server result into
 * LocalDataStore and then calls refreshContentState, which reloads items from that store. Tapping
 * a row opens the keyword's sale items in DetailActivity unless a selection is in progress, in
 * which case the tap toggles that row. Removal goes through confirmRemove's dialog, whose
 * listeners call removeKeywords or finish the action mode. RemoveKeywordsCallback then deletes the
 * keywords from the store and refreshes the list. Fields are package-visible so these helper
 * classes can share the fragment's state.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.AppPrefs;
import com.ms.mygaragesale.core.db.LocalDataStore;
import com.ms.mygaragesale.core.network.BaseRequest;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.model.AlertKeyword;
import com.ms.mygaragesale.model.request.AlertKeywordsRequest;
import com.ms.mygaragesale.model.response.AlertKeywordsResponse;
import com.ms.mygaragesale.model.response.SuccessResponse;
import com.ms.mygaragesale.ui.BackPressHandler;
import com.ms.mygaragesale.ui.DetailActivity;
import com.ms.mygaragesale.ui.FragmentArguments;
import com.ms.mygaragesale.ui.FragmentType;

import java.util.ArrayList;

public class AlertKeywordsFragment extends TimestampedListFragment<AlertKeyword> implements View.OnClickListener, AdapterView
        .OnItemLongClickListener,
        BackPressHandler {

    /**
     * The support action mode used for multi-selection; back press, the dialog buttons and
     * initContent finish it.
     */
    ActionMode actionMode;
    /**
     * While true, rows get the activated background, remove buttons are hidden, and back press
     * finishes actionMode.
     */
    boolean actionModeActive;
    /**
     * Holds the latest keyword load so onDestroy can cancel it; the load callback sets it back to
     * null on each reply.
     */
    BaseRequest<AlertKeywordsResponse> keywordsRequest;
    /**
     * Keywords picked in multi-select. Null means no selection is in progress, so a row tap opens
     * details instead of toggling.
     */
    ArrayList<AlertKeyword> selectedKeywords;
    /**
     * Kept in a field so RemoveKeywordsCallback can dismiss it when the removal reply arrives.
     */
    ProgressDialog progressDialog;

    @Override
    protected View getItemView(int i, AlertKeyword alertKeyword, View convertView, ViewGroup container) {

        View itemView = convertView;
        if (itemView == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.view_categories, container, false);
        }

        // Every bind sets the background and the remove-button visibility again, because a
        // recycled view may still carry the other state.
        if (actionModeActive) {
            // active state
            itemView.setBackgroundResource(R.drawable.new_selector_button_flat_activated);

        } else {
            // normal state
            itemView.setBackgroundResource(R.drawable.new_selector_button_flat);
        }

        TextView titleView = (TextView) itemView.findViewById(R.id.text_view_alert_keyword_name);
        titleView.setText(alertKeyword.getKeywordName());

        ImageView iconView = (ImageView) itemView.findViewById(R.id.image_view_category_icon);
        // Keyword type 2 gets the history icon; any other type gets the offer icon.
        iconView.setImageResource(alertKeyword.getKeywordType() == 2 ?
                R.drawable.ic_history_grey600_18dp : R.drawable.ic_local_offer_grey600_18dp);

        ImageButton removeButton = (ImageButton) itemView.findViewById(R.id.image_button_remove_keyword);
        if (actionModeActive) {
            removeButton.setVisibility(View.GONE);
        } else {
            removeButton.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind, so a recycled row's remove button targets the
        // keyword it now shows.
        removeButton.setOnClickListener(new RemoveKeywordClickListener(this, alertKeyword));

        return itemView;
    }

    @Override
    protected AbsListView createListView() {
        AbsListView listView = (AbsListView) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.list_view_messages, null);
        // A long press is the only way into selection mode.
        listView.setOnItemLongClickListener(this);
        return listView;
    }

    @Override
    protected long getLastUpdatedTime() {
        // This timestamp is written by the load callback after each fresh server reply.
        return new AppPrefs().getAlertKeywordsLastUpdatedTime();
    }

    @Override
    protected void showNoItemsMessage() {
        messageView.showMessage("No Keywords Found", R.drawable.ic_visibility_grey600_48dp, false);
    }

    @Override
    protected void refreshContentState() {
        // After this call, items always mirrors the local store, so callers must update the store
        // first; the load and remove callbacks both do.
        items.clear();
        items.addAll(LocalDataStore.getInstance().loadAlertKeywords());
        super.refreshContentState();
    }

    @Override
    public boolean onBackPressed() {

        // Returns true only to consume back for closing the action mode; otherwise the activity
        // handles the press.
        boolean handled = false;
        if (actionModeActive) {
            actionMode.finish();
            handled = true;
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as the selection and the pending request across
        // configuration changes, so this first load runs once per fragment, not once per rotation.
        setRetainInstance(true);
        loadKeywords(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a keyword load that may still be in flight.
        if (keywordsRequest != null) {
            keywordsRequest.cancel();
        }
    }

    @Override
    protected void initContent() {
        super.initContent();
        swipeRefreshLayout.setEnabled(true);
        animateActionButtonIn();
        refreshContentState();

        // Recreates the action mode while keeping the selection. The list is copied, the old mode
        // is finished, and the copy is put back, which undoes whatever finishing does to
        // selectedKeywords.
        if (actionModeActive) {
            if (actionMode != null) {
                ArrayList<AlertKeyword> selection = new ArrayList<>(selectedKeywords);
                actionMode.finish();
                selectedKeywords = selection;
            }
            actionMode = ((ActionBarActivity) getActivity()).startSupportActionMode(new ActionModeCallback(this));
            // invalidate makes the callback prepare its menu again for the restored selection.
            actionMode.invalidate();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // List position i maps to items index i - 1, so position 1 is items.get(0); setItemChecked
        // below uses the unshifted position.
        AlertKeyword keyword = items.get(i - 1);
        if (selectedKeywords != null) {
            if (selectedKeywords.contains(keyword)) {
                selectedKeywords.remove(keyword);
                listView.setItemChecked(i, false);
            } else {
                selectedKeywords.add(keyword);
                listView.setItemChecked(i, true);
            }
            // Refreshes the action mode so it reflects the changed selection.
            actionMode.invalidate();
        } else {
            // open keyword sale item view
            Intent intent = new Intent(getActivity(), DetailActivity.class);

            intent.putExtra("KEY_DETAIL_ACTIVITY_BUNDLE",
                    FragmentArguments.create(null, keyword, FragmentType.ALERT_KEYWORD_SALE_ITEM));

            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Only the first long press starts selection: an empty list, all rows unchecked, and a new
        // action mode. The pressed row is not selected here, and later long presses do nothing.
        if (selectedKeywords == null) {
            selectedKeywords = new ArrayList<>();
            clearSelection();
            actionMode = ((ActionBarActivity) getActivity()).startSupportActionMode(new ActionModeCallback(this));
        }

        return false;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry loads with allowCache false, like the first load.
        loadKeywords(false);
    }

    final void clearSelection() {
        for (int i = 0; i < listView.getCount(); i++) {
            listView.setItemChecked(i, false);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A pull-to-refresh passes true for allowCache, unlike the first load and retry.
        loadKeywords(true);
    }

    /**
     * Single-row and multi-select removal share this dialog. REMOVE sends the request; CANCEL only
     * ends the action mode.
     */
    final void confirmRemove(ArrayList<AlertKeyword> keywords) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Remove");
        builder.setMessage("Do you want to remove selected alert keyword(s) from watch list?");
        builder.setPositiveButton("REMOVE", new RemoveKeywordsConfirmListener(this, keywords));
        builder.setNegativeButton("CANCEL", new CancelActionModeListener(this));
        builder.create().show();
    }

    private void loadKeywords(boolean allowCache) {

        String url = ApiUrls.getAlertKeywordsUrl();
        // Replacing the field means onDestroy can cancel only the newest load.
        keywordsRequest = new RequestFactory<AlertKeywordsResponse>().createJsonRequest(getActivity(), url, HttpMethod.GET,
                AlertKeywordsResponse.class,
                new AlertKeywordsLoadCallback(this));
        // Sends no request body. The callback shows the refresh indicator for a cached reply and
        // clears it on the server reply.
        keywordsRequest.send(null, allowCache);
    }

    void removeKeywords(ArrayList<AlertKeyword> existingKeywords) {

        String url = ApiUrls.getRemoveKeywordsUrl();

        RequestFactory<SuccessResponse> factory = new RequestFactory<>();
        BaseRequest<SuccessResponse> request = factory.createJsonRequest(getActivity(), url, HttpMethod.POST,
                SuccessResponse.class, new RemoveKeywordsCallback(this, existingKeywords));

        AlertKeywordsRequest alertKeywordRequest = new AlertKeywordsRequest();
        alertKeywordRequest.setAlertKeywords(existingKeywords);
        // The removal body carries the keyword list, and cached replies are not allowed.
        request.send(alertKeywordRequest, false);

        // The dialog is created after the request is sent. It stays in progressDialog until the
        // callback dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("removing keyword(s)...");
        progressDialog.show();
    }

    /**
     * Returns a new instance of this fragment.
     */
    public static AlertKeywordsFragment newInstance() {

        return new AlertKeywordsFragment();
    }
}
