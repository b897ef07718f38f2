/*
 * Drives the contextual action bar for picking several keywords in an AlertKeywordsFragment and
 * deleting them. Creating the mode switches the fragment's list to multiple choice and tints the
 * status bar. Each prepare pass enables the delete item only when the selection is non-empty and
 * shows the count in the title. Destroying the mode clears the selection, returns the list to
 * single choice and restores the status bar color. All state lives in the fragment, whose fields
 * are read and written directly.
 */
package com.ms.mygaragesale.ui.frag;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.ms.garagesaledeal.R;

class ActionModeCallback implements ActionMode.Callback {
    final AlertKeywordsFragment fragment;

    ActionModeCallback(AlertKeywordsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Disabled items also get a dimmed icon, alpha 100 out of the full 255, so the state can be
     * seen as well as enforced.
     */
    private void setMenuItemEnabled(MenuItem item, boolean enabled) {
        item.setEnabled(enabled);
        Drawable icon = item.getIcon();
        if (icon != null) {
            if (enabled) {
                icon.setAlpha(255);
            } else {
                icon.setAlpha(100);
            }
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.actionModeActive = false;
        fragment.selectedKeywords.clear();
        fragment.selectedKeywords = null;
        fragment.clearSelection();
        fragment.listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        fragment.adapter.notifyDataSetChanged();
        // setStatusBarColor exists only from Lollipop on, so older devices keep their color.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            fragment.getActivity().getWindow().setStatusBarColor(fragment.getResources().getColor(R.color.theme_color_dark));
        fragment.actionMode = null;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        fragment.actionModeActive = true;
        mode.getMenuInflater().inflate(R.menu.cab_category, menu);
        fragment.listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        fragment.adapter.notifyDataSetChanged();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            fragment.getActivity().getWindow().setStatusBarColor(fragment.getResources().getColor(R.color.theme_action_mode_color_dark));
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result;
        // Returning true marks the delete click as handled; any other id returns false.
        switch (item.getItemId()) {
            case R.id.action_delete:
                fragment.confirmRemove(fragment.selectedKeywords);
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        MenuItem actionItem = menu.findItem(R.id.action_delete);
        if (fragment.selectedKeywords.size() == 0)
            setMenuItemEnabled(actionItem, false);
        else
            setMenuItemEnabled(actionItem, true);
        // With three keywords selected, the title reads "3 Selected".
        mode.setTitle(fragment.selectedKeywords.size() + " Selected");
        return false;
    }
}
