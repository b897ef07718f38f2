/*
 * A Facebook LoginButton that clears the current user's Facebook session each time a touch is
 * released on it, before the button's own touch handling runs. The constructors only pass their
 * arguments through.
 */
package com.ms.mygaragesale.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.widget.LoginButton;
import com.ms.mygaragesale.core.util.SessionUtils;
import com.ms.mygaragesale.model.CurrentUser;

public class FbLoginButtonEx extends LoginButton {

	public FbLoginButtonEx(Context context) {
		super(context);
	}

	public FbLoginButtonEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FbLoginButtonEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// ACTION_UP ends a tap. Clearing here runs before super handles the release and performs
		// the click, so the button's own flow begins after the session is cleared.
		if(event.getAction() == MotionEvent.ACTION_UP) {
			SessionUtils.clearFacebookSession(CurrentUser.getCurrentUser());
		}
		
		return super.onTouchEvent(event);
	}
}
