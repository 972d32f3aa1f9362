/*
 * Watches edits to the activity's search field and checks the network just before each change.
 * When no network is available, it shows an error toast and drops the field's focus. The other two
 * callbacks do nothing.
 */
package com.ixvadex.MapsRuler3Library;

import android.text.Editable;
import android.text.TextWatcher;

import unnamed.NetworkUtils;
import unnamed.ToastMaker;
import unnamed.ToastStyle;

public final class AutoCompleteWatcher implements TextWatcher {

	public final MainActivity activity;

	public AutoCompleteWatcher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int i, int before, int count) {
		// intentionally empty
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		MainActivity activity = this.activity;

		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastMaker.makeText(activity, "Network error, please try again..", ToastStyle.ERROR).show();

			// Switching focusability off clears the current focus, and switching it back on keeps
			// the field usable on the next tap.
			activity.autoCompleteTextView.setFocusableInTouchMode(false);
			activity.autoCompleteTextView.setFocusable(false);
			activity.autoCompleteTextView.setFocusableInTouchMode(true);
			activity.autoCompleteTextView.setFocusable(true);
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {

	}
}
