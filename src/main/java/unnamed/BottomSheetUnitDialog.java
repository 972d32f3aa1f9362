/*
 * Builds an untitled dialog pinned to the bottom of the screen, with one tappable row per length
 * or area unit, chosen by the area flag. Every row gets a UnitSelectionClickListener holding the
 * label and multiplier arrays, the row index and this dialog. The row whose label equals the
 * activity's current unit is drawn bold and green.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvadex.MapsRuler3Library.MainActivity;
import com.ixvadex.MapsRuler3Library.UnitSelectionClickListener;

/**
 * Dialog at the bottom of the screen listing the length or the area units, one row each.
 */
public final class BottomSheetUnitDialog extends Dialog {
    /**
     * Each multiplier turns metres into the unit at the same index in the label array, so the two
     * arrays must stay the same length and order. For example, 1000 m × 0.001 = 1 km.
     */
    static final String[] LENGTH_UNITS = {"m", "km", "ft", "yd", "mi", "NM"};
    static final float[] LENGTH_MULTIPLIERS = {1f, 0.001f, 3.28084f, 1.093613f, 0.000621371f, 0.000539957f};
    /**
     * Area multipliers turn square metres into each unit; for example, 10 000 m² × 0.0001 = 1 ha.
     */
    static final String[] AREA_UNITS = {"m²", "km²", "ha", "ac", "ft²", "yd²", "mi²"};
    static final float[] AREA_MULTIPLIERS = {1f, 0.000001f, 0.0001f, 0.000247105f, 10.76391f, 1.19599f, 3.861022e-7f};

    public BottomSheetUnitDialog(ActivityHolder holder, boolean area) {
        super(holder.host.activity);
        MainActivity activity = holder.host.activity;
        // Android requires this call before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String[] labels = area ? AREA_UNITS : LENGTH_UNITS;
        float[] multipliers = area ? AREA_MULTIPLIERS : LENGTH_MULTIPLIERS;
        // A row counts as selected only when its label matches this string exactly.
        String current = area ? activity.alanBirimi : activity.uzunlukBirimi;
        float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.parseColor("#252D34"));
        for (int i = 0; i < labels.length; i++) {
            TextView row = new TextView(activity);
            row.setText(labels[i]);
            // Size unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 16 sp.
            row.setTextSize(2, 16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The dp value is turned into pixels by hand: 48 dp at a density of 2.0 gives 96 px.
            row.setMinHeight((int) (48 * density));
            row.setPadding((int) (20 * density), 0, (int) (20 * density), 0);
            boolean selected = labels[i].equals(current);
            row.setTextColor(Color.parseColor(selected ? "#B6E0B7" : "#F5F7FA"));
            row.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            row.setOnClickListener(new UnitSelectionClickListener(holder, activity, area, multipliers, i, labels, this));
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        // Window gravity and layout are set after the content, so the dialog spans the full width
        // at the bottom and is only as tall as its rows.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
