/*
 * Plain holder for the views of one list row, with no behavior of its own; all fields start null.
 */
package com.ixvadex.MapsRuler3Library;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {

	public View rootView;
	public ImageView iconImage;
	public TextView titleText;
	public TextView subtitleText;
	public TextView dateText;
	public ImageButton menuButton;
}
