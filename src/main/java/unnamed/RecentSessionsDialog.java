/*
 * Builds and shows a scrollable dialog of saved measurement sessions, with one tappable card for
 * each entry whose stored data deserializes into a MeasurementRecordBundle. Each card shows a
 * thumbnail, a name, a relative timestamp, layer and point counts, and a preview of up to two
 * measurements formatted with the scales and units given to the constructor. Entries whose data
 * cannot be read back are skipped without notice. The card and its trailing button each get a
 * SessionClickListener that shares a one-element dialog holder, and that holder is filled only
 * after the dialog is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.MainActivity;
import com.ixvadex.persistence.mapdata.MapGeometryType;
import com.ixvadex.persistence.record.MeasurementRecord;
import com.ixvadex.persistence.record.MeasurementRecordBundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class RecentSessionsDialog {
    
    public final DialogHost host;
    public final MainActivity activity;
    /**
     * The scale and unit fields are only read when formatting preview lines: areaScale and
     * areaUnit for polygon areas, metersScale and lengthUnit for lengths.
     */
    public final float areaScale;
    public final String areaUnit;
    public final float metersScale;
    public final String lengthUnit;
    
    public RecentSessionsDialog(MainActivity activity,
                                DialogHost host,
                                float metersScale,
                                float areaScale,
                                String lengthUnit,
                                String areaUnit) {
        this.activity = activity;
        this.host = host;
        this.metersScale = metersScale;
        this.areaScale = areaScale;
        this.lengthUnit = lengthUnit;
        this.areaUnit = areaUnit;
    }
    
    /**
     * entries is a raw list whose elements are cast to SessionEntry. A null or empty list shows a
     * short toast and returns without building a dialog.
     */
    public final void showRecentSessions(final ArrayList entries) {
        final MainActivity activity = this.activity;
        if(entries == null || entries.isEmpty()) {
            Toast.makeText(activity, R.string.dialog_recover_autosave_empty, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        AlertDialog dialog;
        float density = activity.getResources()
                .getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels by multiplying by density and truncating.
        // At density 2.0 the 16dp padding becomes 32px and the 12dp gap becomes 24px.
        int canvasSize = (int) (16.0f * density);
        int sessionSpacing = (int) (12.0f * density);
        // The click listeners are built inside the loop, before any dialog exists, so they are
        // handed this array instead of the dialog itself.
        AlertDialog[] dialogHolder = new AlertDialog[1];
        ScrollView scroll = new ScrollView(activity);
        scroll.setFillViewport(true);
        LinearLayout sessionsLayout = new LinearLayout(activity);
        // Orientation 1 is vertical, so the summary text and the cards stack top to bottom.
        sessionsLayout.setOrientation(1);
        sessionsLayout.setPadding(canvasSize, canvasSize, canvasSize, canvasSize);
        scroll.addView((View) sessionsLayout);
        TextView summaryText = new TextView(activity);
        summaryText.setText(R.string.dialog_recent_sessions_subtitle);
        summaryText.setTextColor(Color.argb(200, 32, 32, 32));
        summaryText.setTextSize(2, 14.0f);
        summaryText.setLineSpacing(0.0f, 1.15f);
        sessionsLayout.addView((View) summaryText);
        // The loop runs over every entry, but a card is added only when the entry's data
        // deserializes.
        int sessionLayout = entries.size();
        for(int i = 0; i < sessionLayout; ++i) {
            SessionEntry entry = (SessionEntry) entries.get(i);
            // A null result means the stored data could not be read back, and the entry produces
            // no card.
            MeasurementRecordBundle bundle = PathObjectStore.deserialize(entry.data);
            if(bundle == null) {
                continue;
            }
            // Child 0 is the summary text, so a spacer is added only before the second and later
            // cards and never above the first.
            if(sessionsLayout.getChildCount() > 1) {
                View spacer = new View(activity);
                spacer.setLayoutParams(new LinearLayout.LayoutParams(-1, sessionSpacing));
                sessionsLayout.addView(spacer);
            }
            float screenDensity = activity.getResources()
                    .getDisplayMetrics().density;
            LinearLayout panel = new LinearLayout(activity);
            panel.setOrientation(0);
            // The row is horizontal (orientation 0) with its children centered vertically (gravity
            // 16): thumbnail, text column, then button.
            panel.setGravity(16);
            int rowPadding = (int) (14.0f * screenDensity);
            // Padding is 14dp on three sides and 12dp on the right, next to the button. rowPadding
            // is also used as the thumbnail's right margin.
            panel.setPadding(rowPadding, rowPadding, (int) (12.0f * screenDensity), rowPadding);
            float displayDensity = activity.getResources()
                    .getDisplayMetrics().density;
            GradientDrawable strokeRect = new GradientDrawable();
            float cornerRadiusPx = 14.0f * displayDensity;
            strokeRect.setCornerRadius(cornerRadiusPx);
            strokeRect.setColor(Color.argb(248, 250, 250, 250));
            // The stroke is at least one pixel wide: at density 0.75 the cast gives 0, and max
            // raises it to 1.
            strokeRect.setStroke(Math.max(1, (int) displayDensity), Color.argb(24, 0, 0, 0));
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setCornerRadius(cornerRadiusPx);
            shapeDrawable.setColor(-1);
            // strokeRect is the visible content and shapeDrawable is the mask, so the ripple is
            // clipped to the same rounded corners.
            panel.setBackground(new RippleDrawable(
                    ColorStateList.valueOf(Color.argb(34, 255, 255, 255)), strokeRect,
                    shapeDrawable));
            panel.setClickable(true);
            panel.setFocusable(true);
            // This listener gets the entry and the dialog holder. The trailing button further down
            // gets a listener built with a different constructor that also receives the bundle.
            panel.setOnClickListener(new SessionClickListener(this, entry, dialogHolder, 0));
            View thumbView = MeasurementThumbnails.makeThumbnail(activity, bundle, 64, 64, 12);
            LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(-2, -2);
            thumbParams.setMargins(0, 0, rowPadding, 0);
            thumbView.setLayoutParams((ViewGroup.LayoutParams) thumbParams);
            panel.addView(thumbView);
            LinearLayout contentColumn = new LinearLayout(activity);
            contentColumn.setOrientation(1);
            // Width 0 with weight 1 lets the column take all the space left between the thumbnail
            // and the button.
            contentColumn
                    .setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
            LinearLayout headerRow = new LinearLayout(activity);
            headerRow.setOrientation(0);
            headerRow.setGravity(16);
            TextView nameText = new TextView(activity);
            // The name falls back from the trimmed bundle name to the trimmed fallbackName, and
            // then to the default record name string. Whitespace-only values count as empty.
            String sessionName = bundle.getName() == null ? "" : bundle.getName()
                    .trim();
            if(sessionName.isEmpty()) {
                sessionName = entry.fallbackName;
                if(sessionName == null || sessionName.trim()
                        .isEmpty()) {
                    sessionName = activity.getString(R.string.gallery_default_record_name);
                } else {
                    sessionName = sessionName.trim();
                }
            }
            nameText.setText(sessionName);
            nameText.setTextColor(Color.argb(235, 20, 20, 20));
            nameText.setTextSize(2, 15.0f);
            nameText.setTypeface(null, 1);
            nameText.setMaxLines(1);
            // The name is kept to one line and ellipsized at the end, so a long name cannot push
            // the timestamp out of the header.
            nameText.setEllipsize(TextUtils.TruncateAt.END);
            nameText
                    .setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
            headerRow.addView((View) nameText);
            TextView timestampText = new TextView(activity);
            long entryTimestamp = entry.timestamp;
            // A zero or negative timestamp leaves the label empty rather than showing a date near
            // the epoch.
            if(entryTimestamp <= 0L) {
                timestampText.setText((CharSequence) "");
            } else {
                Calendar todayCalendar = Calendar.getInstance();
                Calendar entryCalendar = Calendar.getInstance();
                entryCalendar.setTimeInMillis(entryTimestamp);
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String timestampLabel;
                // Entries from today and yesterday show only HH:mm, inserted into their string
                // resources.
                if(DateUtils.isToday((long) entryTimestamp)) {
                    timestampLabel = activity.getString(
                            R.string.recent_sessions_today, timeFormat.format(entryCalendar.getTime()));
                } else {
                    // Step back one day to detect "yesterday"
                    todayCalendar.add(6, -1);
                    // Fields 1 and 6 are YEAR and DAY_OF_YEAR. Comparing both after stepping back
                    // handles the year boundary: an entry from the last day of a year still reads
                    // as yesterday when viewed on the first day of the next year. Older entries
                    // show day, short month and time.
                    timestampLabel = todayCalendar.get(1) == entryCalendar.get(1)
                            && todayCalendar.get(6) == entryCalendar.get(6) ? activity.getString(
                                    R.string.recent_sessions_yesterday,
                                    timeFormat.format(entryCalendar.getTime()))
                            : new SimpleDateFormat("d MMM HH:mm", Locale.getDefault()).format(
                                    entryCalendar.getTime());
                }
                timestampText.setText((CharSequence) timestampLabel);
            }
            timestampText.setTextColor(Color.argb('\u00aa', 32, 32, 32));
            timestampText.setTextSize(2, 12.0f);
            headerRow.addView((View) timestampText);
            contentColumn.addView((View) headerRow);
            TextView countsText = new TextView(activity);
            // layerCount counts every record, null ones included, while pointCount sums geometry
            // points over non-null records only.
            int layerCount =
                    bundle.getMeasurements() == null ? 0 : bundle.getMeasurements().size();
            int pointCount = 0;
            if(bundle.getMeasurements() != null) {
                for(MeasurementRecord record : bundle.getMeasurements()) {
                    if(record == null) {
                        continue;
                    }
                    pointCount += record.getMapGeometry().getPoints().size();
                }
            }
            countsText.setText(activity.getString(R.string.recent_sessions_meta, layerCount,
                    pointCount));
            countsText.setTextColor(Color.argb('\u00b9', 32, 32, 32));
            countsText.setTextSize(2, 13.0f);
            countsText.setPadding(0, (int) (3.0f * screenDensity), 0, 0);
            contentColumn.addView((View) countsText);
            TextView previewText = new TextView(activity);
            String previewValue;
            // With no records, the preview reuses the empty-autosave string.
            if(bundle.getMeasurements() == null || bundle.getMeasurements()
                    .isEmpty()) {
                previewValue = activity.getString(R.string.dialog_recover_autosave_empty);
            } else {
                StringBuilder previewBuilder = new StringBuilder();
                // At most two records are previewed. A null record among them is skipped but still
                // uses up one of the two slots.
                int previewCount = Math.min(2, bundle.getMeasurements()
                        .size());
                for(int j = 0; j < previewCount; ++j) {
                    String info;
                    MeasurementRecord record = bundle.getMeasurements()
                            .get(j);
                    if(record == null) {
                        continue;
                    }
                    if(previewBuilder.length() > 0) {
                        previewBuilder.append("\n");
                    }
                    String recordName =
                            record.getName() == null ? "" : record.getName().trim();
                    if(recordName.isEmpty()) {
                        // An unnamed record gets a numbered label from its 1-based position, so
                        // index 0 becomes measurement 1.
                        recordName = activity.getString(R.string.measurement_label, j + 1);
                    }
                    StringBuilder lineBuilder = StringUtils.concat(recordName, " \u2022 ");
                    // A polygon with an area above 1e-6 square meters shows its area. Every other
                    // record, including a polygon with negligible area, shows its total length.
                    if(record.getMapGeometry().getGeometryType() == MapGeometryType.POLYGON
                            && record.getTotalAreaSquareMeters() > 1.0E-6) {
                        info = ThrowableWrapper.formatDistanceValue(record.getTotalAreaSquareMeters(), this.areaScale,
                                this.areaUnit);
                    } else {
                        info = ThrowableWrapper.formatLength(record.getTotalMeters(), this.metersScale, this.lengthUnit);
                    }
                    lineBuilder.append(info);
                    previewBuilder.append(lineBuilder.toString());
                }
                // The remaining records are summarized as a count: with 5 records, 2 preview lines
                // are followed by a line for the other 3.
                if(bundle.getMeasurements().size() > previewCount) {
                    if(previewBuilder.length() > 0) {
                        previewBuilder.append("\n");
                    }
                    previewBuilder.append(
                            activity.getString(R.string.recent_sessions_more_layers,
                                    bundle.getMeasurements()
                                            .size() - previewCount));
                }
                previewValue = previewBuilder.toString();
            }
            previewText.setText((CharSequence) previewValue);
            previewText.setTextColor(Color.argb('\u009b', 32, 32, 32));
            previewText.setTextSize(2, 12.0f);
            previewText.setLineSpacing(0.0f, 1.1f);
            previewText.setPadding(0, (int) (4.0f * screenDensity), 0, 0);
            contentColumn.addView((View) previewText);
            panel.addView((View) contentColumn);
            // The trailing button is a 36dp square with an 8dp left margin. Its rounded background
            // is wrapped in ButtonBackground and its icon is tinted dark grey.
            ImageButton deleteBtn = new ImageButton(activity);
            deleteBtn.setImageResource(R.drawable.ic_menu_moreoverflow);
            displayDensity = activity.getResources()
                    .getDisplayMetrics().density;
            GradientDrawable deleteBackground = new GradientDrawable();
            deleteBackground.setCornerRadius(12.0f * displayDensity);
            deleteBackground.setColor(Color.argb(24, 0, 0, 0));
            deleteBtn.setBackground(
                    new ButtonBackground(deleteBackground, 0));
            deleteBtn.setScaleType(ImageView.ScaleType.CENTER);
            deleteBtn.setColorFilter(Color.argb('\u00cd', 40, 40, 40));
            int buttonSize = (int) (36.0f * screenDensity);
            LinearLayout.LayoutParams deleteParams =
                    new LinearLayout.LayoutParams(buttonSize, buttonSize);
            deleteParams.setMargins((int) (8.0f * screenDensity), 0, 0, 0);
            deleteBtn.setLayoutParams((ViewGroup.LayoutParams) deleteParams);
            // This listener receives the deserialized bundle as well as the entry and the shared
            // holder.
            deleteBtn.setOnClickListener(
                    new SessionClickListener(this, entry, bundle, dialogHolder));
            panel.addView((View) deleteBtn);
            sessionsLayout.addView((View) panel);
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder((Context) activity);
        dialogBuilder.setTitle(R.string.dialog_recent_sessions_title);
        dialogBuilder.setView(scroll);
        // A positive button with a null listener only dismisses the dialog.
        dialogBuilder.setPositiveButton(17039370, null);
        // The holder is filled only here, after show() returns, so the listeners created in the
        // loop can reach the dialog from this point on. The host's styler is then given the dialog
        // that has been shown.
        dialogHolder[0] = dialog = dialogBuilder.show();
        this.host.buttonStyler.styleDialogButtonFeedback(dialog);
    }
}
