/*
 * Builds and styles the measurement panel's views for the host activity: it creates rounded
 * backgrounds for chips and labels, tints compound icons, binds action descriptors to button rows,
 * and fills the detail title and body. The button rows are created lazily by ensureButtonGroups
 * from view references read off the activity, and both wireListeners and the binding code work on
 * those arrays. Listener wiring is guarded by a flag, so repeated calls attach press feedback only
 * once. updateDetailPanel hands text assembly to buildDetailBody, which also recolors the body
 * view. Two static helpers build styled title/subtitle text and format measurement numbers.
 */
package com.ixvadex.MapsRuler3Library;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvadex.MapsRuler2Pro.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import unnamed.ActionItem;
import unnamed.Measurement;

/**
 * Styles and wires the measurement panel: its action buttons, chips, labels
 * and the detail section (title + body).
 */
public final class MeasurementPanelController {

    /**
     * Source of every view, resource, dimension conversion and data accessor used here; the
     * controller holds no views of its own apart from the button rows.
     */
    public final MainActivity activity;
    /**
     * Set to true at the end of the first wireListeners call; later calls return right after
     * ensureButtonGroups, so press feedback and click listeners are not attached twice.
     */
    public boolean listenersWired;

    // Action button rows, built lazily on first use.
    public ActionButtonRow[] primaryButtons;
    public ActionButtonRow[] secondaryButtons;

    public MeasurementPanelController(MainActivity a) {
        this.activity = a;
    }

    // ── Chip styling ─────────────────────────────────────────────────────────

    public final void styleChip(TextView chip, int fill, boolean accent) {
        // Returns quietly for a missing chip. Otherwise each call makes a fresh rounded background
        // with the given fill and a faint white outline. The accent flag raises the outline alpha
        // from 28 to 42 and the text alpha from 230 to 245.
        if (chip == null) return;
        android.graphics.drawable.GradientDrawable chipBg =
                new android.graphics.drawable.GradientDrawable();
        chipBg.setCornerRadius(activity.dpToPx(11));
        chipBg.setColor(fill);
        // Math.max keeps the outline at least 1 pixel wide when the conversion of 0.8dp yields 0.
        chipBg.setStroke(Math.max(1, activity.dpToPx(0.8f)),
                Color.argb(accent ? 42 : 28, 255, 255, 255));
        chip.setBackground(chipBg);
        chip.setTextColor(Color.argb(accent ? 245 : 230, 255, 255, 255));
    }

    // ── Label styling ────────────────────────────────────────────────────────

    public final void styleLabel(TextView label, boolean selectedLabel) {
        // Labels get a transparent rounded background and white text, and a selected label is
        // drawn at 12.5sp instead of 12sp.
        if (label == null) return;
        android.graphics.drawable.GradientDrawable labelBg =
                new android.graphics.drawable.GradientDrawable();
        labelBg.setCornerRadius(activity.dpToPx(12));
        labelBg.setColor(Color.TRANSPARENT);
        label.setBackground(labelBg);
        label.setTextColor(Color.argb(240, 255, 255, 255));
        // Scaled pixels, so these sizes scale with the user's font setting.
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedLabel ? 12.5f : 12f);
        label.setPadding(activity.dpToPx(8), activity.dpToPx(1), activity.dpToPx(8), activity.dpToPx(1));
        label.setSingleLine(true);
        label.setSingleLine(false);
        // After the single-line calls the label wraps, capped at two lines with an ellipsis at the
        // end of the second, and the 0.9 spacing multiplier tightens those lines.
        label.setMaxLines(2);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setLineSpacing(0, 0.9f);
    }

    // ── Compound icon tint ───────────────────────────────────────────────────

    public final void applyCompoundIcon(TextView tv, int drawableRes) {
        if (tv == null) return;
        android.graphics.drawable.Drawable drawable = activity.getDrawable(drawableRes);
        // Returns without changes when the resource yields no drawable, which leaves any existing
        // compound drawable in place.
        if (drawable == null) return;
        int size = activity.dpToPx(14);
        // setCompoundDrawables draws with the drawable's own bounds, so a 14dp square is set here;
        // a freshly loaded drawable would otherwise have empty bounds.
        drawable.setBounds(0, 0, size, size);
        // mutate gives this drawable its own state, so the tint does not carry over to other
        // drawables loaded from the same resource.
        drawable = drawable.mutate();
        drawable.setTint(Color.argb(236, 255, 255, 255));
        // The icon goes on the left only; any top, right or bottom compound drawables are cleared.
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setCompoundDrawablePadding(activity.dpToPx(6));
    }

    // ── Button-group helpers ─────────────────────────────────────────────────

    public final void ensureButtonGroups() {
        // Both arrays are built only when either one is null; after that they are reused as they
        // are.
        if (primaryButtons != null && secondaryButtons != null) {
            return;
        }
        // Four primary rows (style, photo, label, export), each built from a button view on the
        // activity and the ids of its icon and label.
        primaryButtons = new ActionButtonRow[]{
                new ActionButtonRow(activity.buttonMeasurementPanelStyle,
                        R.id.buttonMeasurementPanelStyleIcon,
                        R.id.buttonMeasurementPanelStyleLabel),
                new ActionButtonRow(activity.buttonMeasurementPanelPhoto,
                        R.id.buttonMeasurementPanelPhotoIcon,
                        R.id.buttonMeasurementPanelPhotoLabel),
                new ActionButtonRow(activity.buttonMeasurementPanelLabel,
                        R.id.buttonMeasurementPanelLabelIcon,
                        R.id.buttonMeasurementPanelLabelLabel),
                new ActionButtonRow(activity.buttonMeasurementPanelExport,
                        R.id.buttonMeasurementPanelExportIcon,
                        R.id.buttonMeasurementPanelExportLabel)
        };
        // Three secondary rows: rename, duplicate and more.
        secondaryButtons = new ActionButtonRow[]{
                new ActionButtonRow(activity.buttonMeasurementPanelRename,
                        R.id.buttonMeasurementPanelRenameIcon,
                        R.id.buttonMeasurementPanelRenameLabel),
                new ActionButtonRow(activity.buttonMeasurementPanelDuplicate,
                        R.id.buttonMeasurementPanelDuplicateIcon,
                        R.id.buttonMeasurementPanelDuplicateLabel),
                new ActionButtonRow(activity.buttonMeasurementPanelMore,
                        R.id.buttonMeasurementPanelMoreIcon,
                        R.id.buttonMeasurementPanelMoreLabel)
        };
    }

    public final void bindActionButton(ActionButtonRow row,
                                       ActionItem action,
                                       boolean vertical) {
        if (row == null) return;
        // The row holds untyped references that are cast here; a null button view ends the call,
        // but a null icon or label only skips its own step.
        View buttonView = (View) row.view;
        ImageView iconView = (ImageView) row.icon;
        TextView labelView = (TextView) row.label;
        if (buttonView == null) return;
        // A row is shown only when the action is non-null and marked visible; otherwise it is set
        // GONE and its click listener removed, so a hidden button keeps no old action.
        boolean visible = action != null && action.visible;
        buttonView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            buttonView.setOnClickListener(null);
            return;
        }
        if (iconView != null) {
            iconView.setImageResource(action.iconRes);
        }
        if (labelView != null) {
            labelView.setText(action.label);
        }
        buttonView.setOnClickListener(action.clickListener);

        // The vertical style gives a light rounded tile with a thin dark outline, grey icon and
        // label tints, 10.5sp centered two-line labels and a 78dp height; the other branch only
        // applies white tints and a one-line label.
        if (vertical) {
            android.graphics.drawable.GradientDrawable secondaryBg =
                    new android.graphics.drawable.GradientDrawable();
            secondaryBg.setCornerRadius(activity.dpToPx(18));
            secondaryBg.setColor(Color.argb(150, 245, 247, 248));
            secondaryBg.setStroke(Math.max(1, activity.dpToPx(0.9f)),
                    Color.argb(32, 67, 79, 88));
            buttonView.setBackground(secondaryBg);
            // Only the top and bottom padding change, to 13dp and 11dp; left and right padding are
            // read back and kept.
            buttonView.setPadding(buttonView.getPaddingLeft(),
                    activity.dpToPx(13),
                    buttonView.getPaddingRight(),
                    activity.dpToPx(11));
            if (iconView != null) {
                iconView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FF6A7680")));
            }
            if (labelView != null) {
                labelView.setTextColor(Color.parseColor("#FF49545E"));
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f);
                labelView.setMaxLines(2);
                labelView.setEllipsize(TextUtils.TruncateAt.END);
                labelView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            ViewGroup.LayoutParams lp = buttonView.getLayoutParams();
            // The height is set only when the layout params are LinearLayout ones; with any other
            // params the button keeps its height.
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) lp;
                rowParams.height = activity.dpToPx(78);
                buttonView.setLayoutParams(rowParams);
            }
        } else {
            // This branch sets no background or height, so the button keeps whatever background it
            // already has.
            if (iconView != null) {
                iconView.setImageTintList(ColorStateList.valueOf(Color.argb(222, 255, 255, 255)));
            }
            if (labelView != null) {
                labelView.setTextColor(Color.argb(222, 255, 255, 255));
                labelView.setMaxLines(1);
                labelView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    // ── Listener wiring ──────────────────────────────────────────────────────

    public final void wireListeners() {
        // Runs first so both arrays exist before the loops, including on calls that then return
        // early.
        ensureButtonGroups();
        if (listenersWired) return;

        // Press feedback goes on every non-null row view; the click handlers themselves are set by
        // bindActionButton, not here.
        for (ActionButtonRow row : primaryButtons) {
            if (row != null && row.view != null) {
                activity.attachPressFeedback((View) row.view, 1.0f);
            }
        }
        for (ActionButtonRow row : secondaryButtons) {
            if (row != null && row.view != null) {
                activity.attachPressFeedback((View) row.view, 1.0f);
            }
        }
        if (activity.measurementPanelExpandHint != null) {
            activity.attachPressFeedback(activity.measurementPanelExpandHint, 1.0f);
            // The expand hint gets listener mode 0 and the detail slot mode 1, and each listener
            // receives this controller.
            activity.measurementPanelExpandHint.setOnClickListener(
                    new PanelButtonClickListener(this, 0));
        }
        // The visibility chip gets press feedback only; no click listener is set for it here.
        if (activity.textViewMeasurementPanelVisibilityChip != null) {
            activity.attachPressFeedback(activity.textViewMeasurementPanelVisibilityChip, 1.0f);
        }
        if (activity.measurementPanelDetailSlot != null) {
            activity.measurementPanelDetailSlot.setClickable(true);
            activity.attachPressFeedback(activity.measurementPanelDetailSlot, 1.0f);
            activity.measurementPanelDetailSlot.setOnClickListener(
                    new PanelButtonClickListener(this, 1));
        }
        listenersWired = true;
    }

    // ── Detail panel (title + body) ──────────────────────────────────────────

    public final void updateDetailPanel(int totalCount, boolean showingDescriptionDetail,
                                        int subCount) {
        // Both title and body views are required; buildDetailBody writes the body view's text
        // color, so this check also covers that call.
        if (activity.textViewMeasurementPanelDetailTitle == null
                || activity.textViewMeasurementPanelDetailBody == null) {
            return;
        }

        // The flag chooses between the project overview title with record-level counts and the
        // measurement title with the active measurement's description.
        if (showingDescriptionDetail) {
            activity.textViewMeasurementPanelDetailTitle.setText(
                    activity.getString(R.string.project_overview_detail_title));
            activity.textViewMeasurementPanelDetailBody.setText(
                    buildDetailBody(totalCount, true, subCount));
        } else {
            activity.textViewMeasurementPanelDetailTitle.setText(
                    activity.getString(R.string.measurement_panel_detail_title));
            activity.textViewMeasurementPanelDetailBody.setText(
                    buildDetailBody(totalCount, false, subCount));
        }

        // Small edit icon on title
        Drawable editIcon = activity.getDrawable(android.R.drawable.ic_menu_edit);
        if (editIcon != null) {
            // The system edit icon is mutated before tinting so that other users of the drawable
            // keep their own tint. It also gets 16dp bounds because setCompoundDrawables uses the
            // bounds as they are set.
            editIcon = editIcon.mutate();
            editIcon.setTint(Color.argb(214, 255, 255, 255));
            int iconSize = activity.dpToPx(16);
            editIcon.setBounds(0, 0, iconSize, iconSize);
            // The icon is placed on the right of the title and replaces any other compound
            // drawables on it.
            activity.textViewMeasurementPanelDetailTitle.setCompoundDrawables(null, null, editIcon, null);
            activity.textViewMeasurementPanelDetailTitle.setCompoundDrawablePadding(activity.dpToPx(6));
        }
    }

    public final String buildDetailBody(int totalCount, boolean showingDescriptionDetail,
                                        int subCount) {
        // Returns the body text and also sets the body view's text color, so that view must be
        // non-null before this is called; updateDetailPanel checks this.
        String descriptionText = "";
        int photoCount;

        // Description mode reads the opened record's description and attachment count. Measurement
        // mode reads the active measurement's description and counts no photos. Descriptions are
        // trimmed, so text made only of whitespace counts as empty.
        if (showingDescriptionDetail) {
            if (activity.getCurrentOpenedRecordDescription() != null) {
                descriptionText = activity.getCurrentOpenedRecordDescription().trim();
            }
            photoCount = activity.getCurrentOpenedRecordAttachments() != null
                    ? activity.getCurrentOpenedRecordAttachments().size() : 0;
        } else {
            Measurement active = activity.measurementManager != null
                    ? activity.measurementManager.getActive() : null;
            if (active != null && active.description != null) {
                descriptionText = active.description.trim();
            }
            photoCount = 0;
        }

        // Empty text is shown dimmed at alpha 140 as a placeholder; text with content uses a
        // brighter color.
        boolean isEmpty = descriptionText.isEmpty();

        // Dim color when empty, bright when has content
        if (isEmpty) {
            activity.textViewMeasurementPanelDetailBody.setTextColor(Color.argb(140, 255, 255, 255));
        } else {
            activity.textViewMeasurementPanelDetailBody.setTextColor(Color.parseColor("#CCFFFFFF"));
        }

        StringBuilder builder = new StringBuilder();
        if (showingDescriptionDetail) {
            if (!descriptionText.isEmpty()) {
                builder.append(descriptionText);
            } else {
                // The hint stands in for an empty description, so in both modes the body starts
                // with either the description or the hint.
                builder.append(activity.getString(R.string.project_overview_description_hint));
            }
            // The photo-count line is added only when there is at least one attachment; with 3
            // attachments, the count string for 3 follows the description on a new line.
            if (photoCount > 0) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(activity.getString(R.string.project_overview_photo_count, photoCount));
            }
            if (builder.length() > 0) {
                builder.append("\n");
            }
            // The format args are the total, the sub count and the remainder clamped at zero:
            // total 5 and sub 2 give 5, 2, 3, while total 1 and sub 3 give 1, 3, 0.
            builder.append(activity.getString(R.string.project_overview_detail_body,
                    totalCount,
                    subCount,
                    Math.max(0, totalCount - subCount)));
            return builder.toString();
        }

        // Measurement mode ignores totalCount and subCount and returns only the description or the
        // hint.
        if (!descriptionText.isEmpty()) {
            builder.append(descriptionText);
        } else {
            builder.append(activity.getString(R.string.project_overview_description_hint));
        }
        return builder.toString();
    }

    // ── Static utilities ─────────────────────────────────────────────────────

    public static SpannableStringBuilder buildTitleSubtitle(String title, String subtitle) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // A newline joins the title and subtitle. The recorded offsets limit each span to its own
        // part, so the newline gets no styling.
        int titleStart = ssb.length();
        ssb.append(title);
        int titleEnd = ssb.length();
        ssb.append("\n");
        int subtitleStart = ssb.length();
        ssb.append(subtitle);
        int subtitleEnd = ssb.length();

        // The title is 1.05x size, bold and near-opaque white; the subtitle is 0.76x size in a
        // dimmer white.
        ssb.setSpan(new RelativeSizeSpan(1.05f), titleStart, titleEnd, 0);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), titleStart, titleEnd, 0);
        ssb.setSpan(new ForegroundColorSpan(Color.argb(244, 255, 255, 255)),
                titleStart, titleEnd, 0);

        ssb.setSpan(new RelativeSizeSpan(0.76f), subtitleStart, subtitleEnd, 0);
        ssb.setSpan(new ForegroundColorSpan(Color.argb(188, 255, 255, 255)),
                subtitleStart, subtitleEnd, 0);
        return ssb;
    }

    public static String formatMeasurement(float value) {
        // US symbols fix the grouping comma and the decimal point, whatever the device locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat decimalFormat;
        // Precision drops as the absolute value grows, so negatives format like positives: 1234.7
        // gives 1,235, 12.34 gives 12.3, 3.456 gives 3.46 and 2.0 gives 2.
        if (Math.abs(value) >= 100.0f) {
            decimalFormat = new DecimalFormat("#,##0", symbols);
        } else if (Math.abs(value) >= 10.0f) {
            decimalFormat = new DecimalFormat("#,##0.0", symbols);
        } else {
            decimalFormat = new DecimalFormat("#,##0.##", symbols);
        }
        return decimalFormat.format(value);
    }
}
