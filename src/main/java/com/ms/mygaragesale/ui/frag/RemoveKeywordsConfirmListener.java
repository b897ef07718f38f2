/*
 * Positive button of the remove-confirmation dialog. It sends a removal request for the chosen
 * keywords, then finishes any open action mode.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;

import com.ms.mygaragesale.model.AlertKeyword;

import java.util.ArrayList;

class RemoveKeywordsConfirmListener implements DialogInterface.OnClickListener {

    final AlertKeywordsFragment fragment;
    final ArrayList keywords;

    RemoveKeywordsConfirmListener(AlertKeywordsFragment fragment, ArrayList keywords) {
        this.fragment = fragment;
        this.keywords = keywords;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The request and its callback get their own typed copy, unaffected by later changes to
        // the list the dialog was built with.
        ArrayList<AlertKeyword> keywordList = new ArrayList<>(keywords);
        fragment.removeKeywords(keywordList);
        // close action mode
        if (fragment.actionMode != null) {
            fragment.actionMode.finish();
        }
    }
}
