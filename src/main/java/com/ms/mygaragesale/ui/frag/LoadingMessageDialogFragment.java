/*
 * Base dialog that switches between a loading view and a message view inside a ViewSwitcher.
 * onCreateDialog inflates the layout, wires tap-to-retry and sizes the window, and showState flips
 * pages by DialogState ordinal. Result callbacks read dismissed to decide whether to show an error
 * inside the dialog or report it elsewhere, and errorListener receives the outcome.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.util.DisplayUtils;
import com.ms.mygaragesale.ui.view.LoadingView;
import com.ms.mygaragesale.ui.view.MessageView;
import com.ms.mygaragesale.ui.view.TapToRetryListener;

public class LoadingMessageDialogFragment extends DialogFragment implements TapToRetryListener {

    private ViewSwitcher viewSwitcher;
    protected LoadingView loadingView;
    protected MessageView messageView;
    protected OnRequestFailedListener errorListener;

    /**
     * Not read or written in this class.
     */
    protected boolean pending;
    /**
     * Set once the dialog is dismissed; callbacks check it before touching the dialog's views.
     */
    protected boolean dismissed;

    private void setDialogSize(Dialog dialog) {
        Resources resources = MGSApplication.getInstance().getApplicationContext().getResources();
        int smallestWidthDp = resources.getConfiguration().smallestScreenWidthDp;
        // The width is capped at 320dp and the height is three quarters of it, e.g. 360dp smallest
        // width gives 320x240dp and 280dp gives 280x210dp.
        int widthDp = Math.min(smallestWidthDp, 320);
        int heightDp = widthDp * 3 / 4;
        dialog.getWindow().setLayout(DisplayUtils.dpToPx(widthDp), DisplayUtils.dpToPx(heightDp));
    }

    protected void setupMessageView() {
        messageView.setOnMessageViewTapToRetryListener(this);
        loadingView.showMessage();
    }

    protected void showState(DialogState state) {
        // Relies on the ViewSwitcher children being in DialogState order: loading first, message
        // second.
        viewSwitcher.setDisplayedChild(state.ordinal());
    }

    public void setErrorListener(OnRequestFailedListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void onRetry() {
        // Subclasses extend this to resend; the base only returns to the loading page.
        showState(DialogState.LOADING);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so a request running behind the dialog keeps this instance as its owner across
        // rotation.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewContent = inflater.inflate(R.layout.fragment_loading_message, null);

        viewSwitcher = (ViewSwitcher) viewContent.findViewById(R.id.view_switcher);
        loadingView = (LoadingView) viewContent.findViewById(R.id.loading_view);
        messageView = (MessageView) viewContent.findViewById(R.id.message_view);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(viewContent);

        // Needs messageView and loadingView, which are only assigned from the inflated layout
        // above.
        setupMessageView();

        AlertDialog dialog = dialogBuilder.show();
        // The size is applied to the dialog returned by show().
        setDialogSize(dialog);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissed = true;
    }


}
