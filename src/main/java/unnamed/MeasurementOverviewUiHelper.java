/*
 * The overview is built as a scrollable AlertDialog kept in dialog, so each rebuild first
 * dismisses the one before. Show/hide and delete call into MainActivity and redraw the whole
 * overview, taking the index the activity returns as the new active one. A row tap closes the
 * dialog and switches measurement. Add and share are dialog buttons, and AlertDialog closes after
 * their click.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.MainActivity;

import java.util.List;

/**
 * The overview of the project's measurements: one row each to make it active, show or hide it or
 * delete it, a button that adds a new measurement and one that shares the map.
 */
public final class MeasurementOverviewUiHelper {
    public final MainActivity activity;
    public AlertDialog dialog;

    public MeasurementOverviewUiHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * measurements is the manager's live list, so a row's change shows when the overview is
     * shown again.
     */
    public final void showOverview(int activeIndex, final List<Measurement> measurements) {
        // Without this dismissal, every show/hide or delete click would stack a new overview on
        // top of the old one.
        if (dialog != null) {
            dialog.dismiss();
        }
        int padding = activity.dpToPx(12);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < measurements.size(); i++) {
            // index is a final copy of i, so each row's three listeners act on their own position.
            final int index = i;
            Measurement measurement = measurements.get(i);
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // 16 is Gravity.CENTER_VERTICAL, lining up thumbnail, name and buttons in the row.
            row.setGravity(16);
            row.setPadding(0, padding / 2, 0, padding / 2);
            // A 40 dp square thumbnail with 8 dp corners.
            row.addView(MeasurementThumbnails.createMeasurementThumbnail(activity, measurement, 40, 8));
            TextView name = new TextView(activity);
            // Width 0 with weight 1 gives the name whatever space the thumbnail and buttons leave;
            // -2 is WRAP_CONTENT for height.
            name.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
            name.setPadding(padding, 0, 0, 0);
            name.setText(activity.getMeasurementDisplayName(i));
            // The active row is black and bold (typeface style 1); the others are dark grey and
            // normal, and hidden measurements are drawn at half opacity.
            name.setTextColor(i == activeIndex ? Color.BLACK : Color.DKGRAY);
            name.setTypeface(null, i == activeIndex ? 1 : 0);
            name.setAlpha(measurement.visible ? 1.0f : 0.5f);
            row.addView(name);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialog is read at click time, so this dismisses the overview currently
                    // shown.
                    dialog.dismiss();
                    activity.switchToMeasurement(index);
                }
            });
            Button visibility = new Button(activity);
            visibility.setText(measurement.visible ? R.string.measurement_hide : R.string.measurement_show);
            visibility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index returned by toggleMeasurementVisibility becomes the active one in
                    // the redrawn overview, and the same list object is passed again so the change
                    // shows.
                    showOverview(activity.toggleMeasurementVisibility(index), measurements);
                }
            });
            row.addView(visibility);
            Button delete = new Button(activity);
            delete.setText(R.string.measurement_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a delete the live list is one shorter, and the rebuilt rows take fresh
                    // positions, so the old index values are not reused.
                    showOverview(activity.deleteMeasurement(index), measurements);
                }
            });
            row.addView(delete);
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.auto_name_measurements)
                .setView(scroll)
                .setNeutralButton(R.string.measurement_add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.addMeasurement();
                    }
                })
                .setNegativeButton(R.string.share_map_snapshot, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.shareMapSnapshot();
                    }
                })
                .setPositiveButton(R.string.ok, null)
                .show();
        // Called after show(), when the dialog's buttons exist and can be styled.
        activity.styleDialogButtonFeedback(dialog);
    }
}
