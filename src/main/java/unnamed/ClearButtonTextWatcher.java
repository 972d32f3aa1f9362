package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixvadex.MapsRuler3Library.MainActivity;

/**
 * Shows the search field's clear button while the field holds text. The button's click
 * (ClickDispatcher, default branch) empties the field through activity.
 */
public final class ClearButtonTextWatcher implements TextWatcher {
    public final MainActivity activity;
    public final View clearButton;

    public ClearButtonTextWatcher(MainActivity activity, View clearButton) {
        this.activity = activity;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
