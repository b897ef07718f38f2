/*
 * Click handler for a row's remove button. It wraps that row's keyword in a one-element list and
 * passes it to confirmRemove, the same dialog path multi-select removal uses.
 */
package com.ms.mygaragesale.ui.frag;

import android.view.View;

import com.ms.mygaragesale.model.AlertKeyword;

import java.util.ArrayList;

class RemoveKeywordClickListener implements View.OnClickListener {

    final AlertKeywordsFragment fragment;
    final AlertKeyword keyword;

    RemoveKeywordClickListener(AlertKeywordsFragment fragment, AlertKeyword keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View view) {
        ArrayList<AlertKeyword> keywords = new ArrayList<>(1);
        keywords.add(keyword);
        fragment.confirmRemove(keywords);
    }
}
