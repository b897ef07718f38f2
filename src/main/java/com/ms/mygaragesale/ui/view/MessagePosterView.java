/*
 * A message composer made of a text field, a send button, and a progress bar that takes the
 * button's place while a send is in progress. The button is enabled only while the trimmed text is
 * not empty. A tap switches to progress, hides the keyboard and hands the untrimmed text to the
 * MessagePostListener. The host then calls showSendButton or clearAndReset to leave the
 * in-progress state. The inProgress flag is saved and restored with the view state, so the
 * progress display comes back after the view is recreated.
 */
package com.ms.mygaragesale.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ms.garagesaledeal.R;

public class MessagePosterView extends LinearLayout implements TextWatcher, View.OnClickListener {

	EditText messageInput;
	private ImageButton sendButton;
	private ProgressBar sendProgressBar;
	
	/**
	 * True from showProgress until showSendButton. This flag is the value that onSaveInstanceState
	 * stores.
	 */
	private boolean inProgress;
	private MessagePostListener actionPostListener;
	
	public MessagePosterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public MessagePosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public MessagePosterView(Context context) {
		super(context);
		init(null);
	}
	
	private void init(AttributeSet attrs) {
		
		inflate(getContext(), R.layout.view_message_poster, this);
		
		sendButton = (ImageButton) findViewById(R.id.button_send_message);
		messageInput = (EditText) findViewById(R.id.edit_text_message_text);
		sendProgressBar = (ProgressBar) findViewById(R.id.progress_bar_send_message);
		
		sendProgressBar.setVisibility(View.INVISIBLE);
		
		messageInput.addTextChangedListener(this);

		// The button starts disabled because the field starts empty; onTextChanged enables it once
		// text is entered.
		sendButton.setEnabled(false);
		sendButton.setOnClickListener(this);
	}
	
	public void focusInput() {
		messageInput.requestFocus();
		// The keyboard task is posted rather than run now, so it runs after the focus request has
		// been handled.
		messageInput.post(new ShowKeyboardTask(this));
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	public void showSendButton() {
		inProgress = false;
		sendProgressBar.setVisibility(View.INVISIBLE);
		sendButton.setVisibility(View.VISIBLE);
		// The button is enabled whatever the field holds. clearAndReset relies on the setText that
		// follows to disable it again through onTextChanged.
		sendButton.setEnabled(true);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void clearAndReset() {
		
		showSendButton();
		// Clearing the text fires onTextChanged, which sees an empty string and disables the
		// button that showSendButton just enabled.
		messageInput.setText(null);
	}
	
	public void showProgress() {
		inProgress = true;
		sendProgressBar.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		
		if(v == sendButton) {
			
			// Progress is shown before the listener runs, so the button is already hidden. The
			// text is not trimmed here, so the listener receives surrounding whitespace exactly as
			// typed.
			showProgress();
			
			String messageText = messageInput.getText().toString();
		
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
			
			if(actionPostListener != null) {
				actionPostListener.sendMessage(messageText);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		
		// Only the Bundle built by onSaveInstanceState is unpacked; any other state goes straight
		// to the superclass.
		if(state != null && state instanceof Bundle) {
			Bundle bundle = (Bundle)state;
			
			Parcelable superState = bundle.getParcelable("SUPER_STATE");
			super.onRestoreInstanceState(superState);
			
			inProgress = bundle.getBoolean("IS_IN_PROGRESS");
			// Only the in-progress case needs work. Otherwise the views keep their init state,
			// with progress hidden and the button visible.
			if(inProgress) {
				
				sendProgressBar.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.INVISIBLE);
			}
			
		} else {
			super.onRestoreInstanceState(state);
		}
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		
		Bundle bundle = new Bundle();
		// The superclass state is nested under SUPER_STATE so that LinearLayout's own state
		// survives alongside the flag.
		bundle.putParcelable("SUPER_STATE", super.onSaveInstanceState());
		
		bundle.putBoolean("IS_IN_PROGRESS", inProgress);
		
		return bundle;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Whitespace-only input counts as empty: for example, "  " trims to "" and keeps the
		// button disabled.
		String input = messageInput.getText().toString();
		input = input.trim();
		// check if the length is greater than zero
		if(input.length() > 0) {
			sendButton.setEnabled(true);
		} else {
			sendButton.setEnabled(false);
		}
	}
	
	public void setHint(String hint) {
		messageInput.setHint(hint);
	}
	
	public void setMaxHeight(int maxHeight) {
		// The limit applies to the text field only and is given in pixels.
		messageInput.setMaxHeight(maxHeight);
	}
	
	public void setOnActionPostListener(MessagePostListener actionPostListener) {
		this.actionPostListener = actionPostListener;
	}
}
