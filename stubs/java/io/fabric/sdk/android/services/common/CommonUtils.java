// Stand-in for Fabric's CommonUtils (the real SDK is not served here): the activity, keyboard and
// permission helpers the code calls.
package io.fabric.sdk.android.services.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CommonUtils {
	public static void finishAffinity(Context context, int resultCode) {
		if (context instanceof Activity) {
			finishAffinity((Activity) context, resultCode);
		}
	}

	public static void finishAffinity(Activity activity, int resultCode) {
		// Only finish() runs here; Fabric calls finishAffinity from API 16, which also closes the
		// activities below with this affinity.
		activity.setResult(resultCode);
		activity.finish();
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void openKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static boolean checkPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
