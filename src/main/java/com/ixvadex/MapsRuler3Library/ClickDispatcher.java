/*
 * Routes clicks on several views of the main screen through one listener, choosing the action by
 * the type code given at construction. Codes 0 to 3 expect a MainActivity as target and call into
 * it. Any other code expects a ClearButtonTextWatcher and empties the search field.
 */
package com.ixvadex.MapsRuler3Library;

import android.view.View;

import unnamed.NetworkUtils;
import unnamed.ToastMaker;
import unnamed.ClearButtonTextWatcher;
import unnamed.ToastStyle;

public final class ClickDispatcher implements View.OnClickListener {

	public final int type;
	/**
	 * Its class must match the type: a mismatched target fails with a ClassCastException on the
	 * first click.
	 */
	public final Object target;

	private static final int OP_SEARCH = 0;
	private static final int OP_EDIT_PATH_DONE = 1;
	private static final int OP_UNIT_SELECTION = 2;
	private static final int OP_EDIT_PATH_SAVE = 3;

	public ClickDispatcher(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		switch (type) {

			case OP_SEARCH: {
				MainActivity activity = (MainActivity) target;
                // The dropdown closes before the network check, so it also closes when the search
                // is refused.
                activity.autoCompleteTextView.dismissDropDown();
                if(NetworkUtils.isNetworkAvailable(activity)){
                    String query = activity.autoCompleteTextView.getText().toString();
                    if ((query != null)
                            && query.length() >= 1) {
                        activity.doSearchWithQuery(query.trim());
                    }
                }
                else{
                    ToastMaker.makeText(activity, "Network error, please try again..", ToastStyle.ERROR).show();
                }
				break;
			}

			// Done and save behave the same: they end manual split mode if it is on, and otherwise
			// call editPath.
			case OP_EDIT_PATH_DONE: {
				MainActivity activity = (MainActivity) target;
				if (activity.isManualSplitMode) {
					activity.finishManualSplitMode();
				} else {
					activity.editPath();
				}
				break;
			}

			case OP_UNIT_SELECTION: {
				((MainActivity) target).showPremiumUnitSelectionDialog(
						((MainActivity) target).isAreaMode);
				break;
			}

			case OP_EDIT_PATH_SAVE: {
				MainActivity activity = (MainActivity) target;
				if (activity.isManualSplitMode) {
					activity.finishManualSplitMode();
				} else {
					activity.editPath();
				}
				break;
			}

			default: {
				ClearButtonTextWatcher watcher = (ClearButtonTextWatcher) target;
				// The clear button is made invisible rather than gone, so it keeps its place in
				// the layout.
				watcher.activity.autoCompleteTextView.setText("");
				watcher.clearButton.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}
}
