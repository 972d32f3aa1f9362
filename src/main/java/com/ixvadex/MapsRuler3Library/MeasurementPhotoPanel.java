/*
 * Builds the photo views of the measurement panel and keeps at most one image attachment marked
 * with the metadata value "cover" in each attachment list. Two lists are handled side by side: the
 * static methods work on a Measurement's attachments, and the instance methods work on the opened
 * record's attachments taken from MainActivity. Both use isImageAttachment to decide what counts
 * as a photo. addImageAttachment runs after showSourcePopup has set attachTarget; it appends to
 * one list, sets a cover if none exists and asks the activity to rebuild the panel. Every bitmap
 * is loaded through decodeSampledBitmap, which downsamples a content URI before decoding it.
 */
package com.ixvadex.MapsRuler3Library;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.persistence.record.MeasurementAttachment;

import java.io.InputStream;
import java.util.ArrayList;

import unnamed.SwitcherMenuItemListener;
import unnamed.Measurement;
import unnamed.StringUtils;
import unnamed.SwitcherClickListener;
import unnamed.MeasurementThumbnails;

public final class MeasurementPhotoPanel
{
	public final MainActivity activity;
	// 1 = attach to the currently opened record, 2 = attach to the active measurement
	public int attachTarget = 1;

	public MeasurementPhotoPanel(MainActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Sets a cover only when no image is marked yet, so a cover the user chose is never replaced.
	 * A "cover" mark on an attachment that fails isImageAttachment does not count. The candidate
	 * is whatever StringUtils.getFromEnd(images, 1) returns. Because images is non-empty here,
	 * measurement is non-null when setCoverByUuid runs.
	 */
	public static void ensureCover(Measurement measurement)
	{
		MeasurementAttachment cover = findCoverAttachment(measurement);
		if (cover == null) {
			ArrayList<MeasurementAttachment> images = collectImageAttachments(measurement);
			if (!images.isEmpty()) {
				setCoverByUuid(measurement, StringUtils.getFromEnd(images, 1).getAttachmentUuid());
			}
		}
	}

	/**
	 * Returns the first marked image in list order, or null. A null or empty measurement yields
	 * null because collectImageAttachments returns an empty list.
	 */
	public static MeasurementAttachment findCoverAttachment(Measurement measurement)
	{
		for (MeasurementAttachment attachment : collectImageAttachments(measurement)) {
			if (attachment != null && "cover".equals(attachment.getMetadata())) {
				return attachment;
			}
		}
		return null;
	}

	/**
	 * Never returns null. For a null measurement or null attachment list it returns a fresh empty
	 * list, so callers can test isEmpty directly.
	 */
	public static ArrayList<MeasurementAttachment> collectImageAttachments(Measurement measurement)
	{
		ArrayList results = new ArrayList();
		if (measurement == null || measurement.attachments == null) {
			return results;
		}
		for (MeasurementAttachment attachment : measurement.attachments) {
			if (isImageAttachment(attachment)) {
				results.add(attachment);
			}
		}
		return results;
	}

	/**
	 * Requires the type "image" and a path that is not blank. A path of only spaces is rejected,
	 * so an entry counts as a photo only if there is something to pass to Uri.parse.
	 */
	public static boolean isImageAttachment(MeasurementAttachment attachment)
	{
		return attachment != null
			&& "image".equals(attachment.getType())
			&& attachment.getLocalUriPath() != null
			&& !attachment.getLocalUriPath().trim().isEmpty();
	}

	/**
	 * The caller must pass a non-null measurement. Images whose uuid matches are marked, and any
	 * other image holding "cover" is cleared. If no uuid matches, the old cover is still cleared
	 * and the list ends up with no cover. updatedAt is stamped on every image visited, even those
	 * whose metadata did not change.
	 */
	public static void setCoverByUuid(Measurement measurement, String coverUuid)
	{
		if (coverUuid == null || measurement.attachments == null) {
			return;
		}
		for (MeasurementAttachment attachment : measurement.attachments) {
			if (!isImageAttachment(attachment)) {
				continue;
			}
			if (coverUuid.equals(attachment.getAttachmentUuid())) {
				attachment.setMetadata("cover");
			}
			else if ("cover".equals(attachment.getMetadata())) {
				attachment.setMetadata("");
			}
			attachment.setUpdatedAt(System.currentTimeMillis());
		}
	}

	/**
	 * removeAllViews comes first so that repeated calls replace the row instead of stacking rows.
	 * A null measurement hides the host entirely.
	 */
	public void refreshMapToggle(final Measurement measurement)
	{
		final ViewGroup host = (ViewGroup) activity.findViewById(R.id.measurementPanelLayerPhotoMapToggleHost);
		if (host == null) {
			return;
		}
		host.removeAllViews();
		if (measurement == null) {
			host.setVisibility(View.GONE);
			return;
		}
		boolean globalVisible = activity.isShowLayerPhotoThumbnailsOnMap;
		// The box is shown checked only when the activity-wide switch is on and the measurement's
		// own flag is on. With the global switch off, the box is unchecked whatever the
		// measurement flag holds, and the label switches to its global-off text.
		boolean checked = globalVisible && measurement.showPhotoThumbnailOnMap;

		LinearLayout row = new LinearLayout(activity);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(dpToPx(9.0f), dpToPx(7.0f), dpToPx(9.0f), dpToPx(7.0f));
		row.setClickable(true);
		row.setFocusable(true);
		GradientDrawable rowBackground = new GradientDrawable();
		rowBackground.setCornerRadius(dpToPx(13.0f));
		rowBackground.setColor(Color.argb(34, 255, 255, 255));
		// Math.max keeps the stroke at least 1 px. For example, 0.8 dp at density 0.5 rounds to 0
		// px and is raised to 1.
		rowBackground.setStroke(Math.max(1, dpToPx(0.8f)), Color.argb(38, 255, 255, 255));
		row.setBackground(rowBackground);
		final FrameLayout checkBox = createCheckMark(checked);
		checkBox.setTag("layer_photo_map_checkbox");
		row.addView(checkBox);
		final TextView label = new TextView(activity);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		labelParams.leftMargin = dpToPx(8.0f);
		label.setLayoutParams(labelParams);
		label.setText(globalVisible ? R.string.layer_photo_show_on_map : R.string.layer_photo_show_on_map_global_off);
		label.setTextColor(Color.argb(235, 255, 255, 255));
		// Scaled pixels, so the size follows the user's font scale.
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
		label.setTypeface(Typeface.DEFAULT_BOLD);
		label.setMaxLines(2);
		label.setIncludeFontPadding(false);
		row.addView(label);
		activity.attachPressFeedback(row, 1.0f);
		row.setOnClickListener(new LayerPhotoToggleClickListener(this, measurement, label));
		host.addView(row);
		host.setVisibility(View.VISIBLE);
	}

	/**
	 * An attachment is drawn as the cover only if it is in the opened record's list, as judged by
	 * contains. It must then carry the "cover" mark, or, when no image in that list is marked, it
	 * must be the fallback image picked by getFromEnd.
	 */
	public FrameLayout createPhotoItem(final MeasurementAttachment attachment)
	{
		boolean isCover;
		if (!activity.getCurrentOpenedRecordAttachments().contains(attachment)) {
			isCover = false;
		} else if (attachment != null && "cover".equals(attachment.getMetadata())) {
			isCover = true;
		} else if (findOpenedCover() != null) {
			isCover = false;
		} else {
			// Without an explicit cover, the last image acts as the cover
			MeasurementAttachment fallback = findOpenedCover();
			if (fallback == null) {
				ArrayList<MeasurementAttachment> images = collectOpenedImages();
				fallback = images.isEmpty() ? null : StringUtils.getFromEnd(images, 1);
			}
			isCover = attachment == fallback;
		}
		FrameLayout item = new FrameLayout(activity);
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(dpToPx(60.0f), dpToPx(60.0f));
		itemParams.rightMargin = dpToPx(8.0f);
		item.setLayoutParams(itemParams);
		item.setClickable(true);
		item.setFocusable(true);
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(dpToPx(13.0f));
		// Cover tiles get a stronger fill (alpha 54 against 28), a thicker stroke (1.2 dp against
		// 0.8 dp) and a brighter outline.
		background.setColor(Color.argb(isCover ? 54 : 28, 255, 255, 255));
		background.setStroke(Math.max(1, dpToPx(isCover ? 1.2f : 0.8f)), Color.argb(isCover ? 94 : 34, 255, 255, 255));
		item.setBackground(background);
		ImageView thumb = new ImageView(activity);
		FrameLayout.LayoutParams thumbParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		thumbParams.setMargins(dpToPx(1.0f), dpToPx(1.0f), dpToPx(1.0f), dpToPx(1.0f));
		thumb.setLayoutParams(thumbParams);
		thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
		thumb.setClipToOutline(true);
		Bitmap bmp = null;
		try {
			// The 58 dp target equals the 60 dp tile minus the 1 dp thumb margin on each side. Any
			// exception, including one from a null attachment or path, falls through to the
			// gallery icon below.
			bmp = decodeSampledBitmap(Uri.parse(attachment.getLocalUriPath()), dpToPx(58.0f));
		} catch (Exception exception) {
			bmp = null;
		}
		if (bmp != null) {
			thumb.setImageBitmap(bmp);
		} else {
			thumb.setImageResource(android.R.drawable.ic_menu_gallery);
			thumb.setImageTintList(ColorStateList.valueOf(Color.argb(216, 238, 243, 245)));
			thumb.setBackgroundColor(Color.argb(30, 255, 255, 255));
		}
		item.addView(thumb);
		if (isCover) {
			TextView badge = new TextView(activity);
			FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// Puts the badge in the top-end corner.
			badgeParams.gravity = Gravity.TOP | Gravity.END;
			badgeParams.setMargins(0, dpToPx(4.0f), dpToPx(4.0f), 0);
			badge.setLayoutParams(badgeParams);
			badge.setText(R.string.project_overview_cover_badge);
			badge.setTextColor(Color.WHITE);
			badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
			badge.setTypeface(Typeface.DEFAULT_BOLD);
			GradientDrawable badgeBg = new GradientDrawable();
			badgeBg.setCornerRadius(dpToPx(9.0f));
			badgeBg.setColor(Color.argb(212, 64, 113, 86));
			badge.setBackground(badgeBg);
			badge.setPadding(dpToPx(6.0f), dpToPx(2.0f), dpToPx(6.0f), dpToPx(2.0f));
			item.addView(badge);
		}
		activity.attachPressFeedback(item, 1.0f);
		// The click handler receives this panel, the selector value 1 and the attachment.
		item.setOnClickListener(new SwitcherClickListener(this, 1, attachment));
		return item;
	}

	/**
	 * Works like setCoverByUuid, but on the opened record's attachment list. The same rules apply:
	 * a uuid that matches nothing clears the existing cover, and every image gets a fresh
	 * updatedAt.
	 */
	public void setOpenedCoverByUuid(String uuid)
	{
		if (uuid == null) {
			return;
		}
		for (MeasurementAttachment attachment : activity.getCurrentOpenedRecordAttachments()) {
			if (!isImageAttachment(attachment)) {
				continue;
			}
			if (uuid.equals(attachment.getAttachmentUuid())) {
				attachment.setMetadata("cover");
			}
			else if ("cover".equals(attachment.getMetadata())) {
				attachment.setMetadata("");
			}
			attachment.setUpdatedAt(System.currentTimeMillis());
		}
	}

	/**
	 * Only fills in a missing cover. An existing cover on the opened record stays as it is.
	 */
	public void ensureOpenedCover()
	{
		if (findOpenedCover() == null) {
			ArrayList<MeasurementAttachment> images = collectOpenedImages();
			if (!images.isEmpty()) {
				setOpenedCoverByUuid(StringUtils.getFromEnd(images, 1).getAttachmentUuid());
			}
		}
	}

	public MeasurementAttachment findOpenedCover()
	{
		for (MeasurementAttachment attachment : activity.getCurrentOpenedRecordAttachments()) {
			if (isImageAttachment(attachment)
				&& (attachment != null && "cover".equals(attachment.getMetadata()))) {
				return attachment;
			}
		}
		return null;
	}

	/**
	 * Rounds to the nearest pixel. For example, 58 dp at density 2.0 gives 116 px, and 0.8 dp at
	 * density 1.5 gives round(1.2) = 1.
	 */
	public int dpToPx(float dp)
	{
		return Math.round(dp * activity.getResources().getDisplayMetrics().density);
	}

	/**
	 * Where the photo goes depends on attachTarget as last set by showSourcePopup. The value 2
	 * means the active measurement, and any other value means the opened record.
	 */
	public void addImageAttachment(Uri uri, String mimeType)
	{
		MeasurementAttachment attachment = new MeasurementAttachment();
		attachment.setType("image");
		attachment.setMimeType(mimeType);
		attachment.setLocalUriPath(uri.toString());
		if (attachTarget == 2) {
			Measurement measurement = activity.measurementManager == null
				? null
				: activity.measurementManager.getActive();
			if (measurement == null) {
				// Without an active measurement the new attachment is dropped and the panel is not
				// refreshed.
				return;
			}
			ArrayList existing = measurement.attachments;
			// The sort order is the list size before the add, so three existing attachments give
			// the new one order 3.
			int order = existing == null ? 0 : existing.size();
			attachment.setSortOrder(order);
			if (measurement.attachments == null) {
				measurement.attachments = new ArrayList();
			}
			measurement.attachments.add(attachment);
			// ensureCover runs after the add so that the new image can become the cover when the
			// list had none. The measurement is then passed to invalidatePolyGon.
			ensureCover(measurement);
			activity.mapDrawingManager.invalidatePolyGon(measurement);
		} else {
			attachment.setSortOrder(activity.getCurrentOpenedRecordAttachments().size());
			activity.getCurrentOpenedRecordAttachments().add(attachment);
			ensureOpenedCover();
		}
		activity.updateMeasurementExpandablePanelContent();
	}

	public ArrayList<MeasurementAttachment> collectOpenedImages()
	{
		ArrayList images = new ArrayList();
		for (MeasurementAttachment attachment : activity.getCurrentOpenedRecordAttachments()) {
			if (isImageAttachment(attachment)) {
				images.add(attachment);
			}
		}
		return images;
	}

	/**
	 * Tries the marked cover first, then the image from getFromEnd. If there is no image, or if
	 * decoding fails (createImageView returns null because placeholderWhenMissing is false), it
	 * falls back to MeasurementThumbnails.createMeasurementThumbnail.
	 */
	public ImageView createThumbnailView(Measurement measurement, int sizeDp)
	{
		MeasurementAttachment cover = findCoverAttachment(measurement);
		if (cover == null) {
			ArrayList<MeasurementAttachment> images = collectImageAttachments(measurement);
			if (!images.isEmpty()) {
				cover = StringUtils.getFromEnd(images, 1);
			}
		}
		if (cover != null) {
			ImageView imageView = createImageView(cover, sizeDp, false);
			if (imageView != null) {
				return imageView;
			}
		}
		return MeasurementThumbnails.createMeasurementThumbnail(activity, measurement, sizeDp, 12);
	}

	/**
	 * Unlike isImageAttachment, this does not check the type, only that the path is not blank.
	 * Every failure path returns null, or a placeholder when placeholderWhenMissing is true.
	 */
	public ImageView createImageView(MeasurementAttachment attachment, int sizeDp, boolean placeholderWhenMissing)
	{
		ImageView imageView;
		if (attachment == null || attachment.getLocalUriPath() == null || attachment.getLocalUriPath().trim().isEmpty()) {
			return placeholderWhenMissing ? createPlaceholderView(sizeDp) : null;
		}
		imageView = new ImageView(activity);
		int sizePx = dpToPx(sizeDp);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(sizePx, sizePx));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setClipToOutline(true);
		try {
			Bitmap bmp = decodeSampledBitmap(Uri.parse(attachment.getLocalUriPath()), sizePx);
			if (bmp != null) {
				imageView.setImageBitmap(bmp);
			} else {
				return placeholderWhenMissing ? createPlaceholderView(sizeDp) : null;
			}
		} catch (Exception exception) {
			return placeholderWhenMissing ? createPlaceholderView(sizeDp) : null;
		}
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(dpToPx(12.0f));
		background.setColor(Color.argb(28, 255, 255, 255));
		background.setStroke(Math.max(1, dpToPx(0.8f)), Color.argb(24, 255, 255, 255));
		imageView.setBackground(background);
		// The 1 dp padding insets the bitmap so the background stroke stays visible around it.
		imageView.setPadding(dpToPx(1.0f), dpToPx(1.0f), dpToPx(1.0f), dpToPx(1.0f));
		return imageView;
	}

	/**
	 * CENTER_INSIDE with 11 dp padding on each side keeps the icon small. A 48 dp view leaves a 26
	 * dp area for the icon.
	 */
	public ImageView createPlaceholderView(int sizeDp)
	{
		ImageView placeholder = new ImageView(activity);
		int size = dpToPx(sizeDp);
		placeholder.setLayoutParams(new FrameLayout.LayoutParams(size, size));
		placeholder.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		placeholder.setImageResource(android.R.drawable.ic_menu_gallery);
		placeholder.setImageTintList(ColorStateList.valueOf(Color.argb(216, 238, 243, 245)));
		placeholder.setPadding(dpToPx(11.0f), dpToPx(11.0f), dpToPx(11.0f), dpToPx(11.0f));
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(dpToPx(12.0f));
		background.setColor(Color.argb(24, 255, 255, 255));
		background.setStroke(Math.max(1, dpToPx(0.8f)), Color.argb(24, 255, 255, 255));
		placeholder.setBackground(background);
		return placeholder;
	}

	/**
	 * Opens the URI twice, because the first stream is consumed by the bounds-only pass. Any
	 * exception, or a null stream, gives null. Both streams are closed in finally whatever the
	 * outcome.
	 */
	public Bitmap decodeSampledBitmap(Uri uri, int targetSizePx)
	{
		InputStream input;
		BitmapFactory.Options bounds;
		int sampleSize;
		BitmapFactory.Options options;
		Bitmap bitmap;
		InputStream decodeStream;

		input = null;
		decodeStream = null;
		try {
			bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			input = this.activity.getContentResolver().openInputStream(uri);
			if (input == null) return null;

			BitmapFactory.decodeStream(input, null, bounds);
			// Halve the sample size until both sides fit within twice the target size
			sampleSize = 1;
			int maxDimension = targetSizePx * 2;
			// Example: a 4000x3000 image with a target of 116 px gives maxDimension 232. The
			// sample size doubles 1, 2, 4, 8, 16, 32, because 4000/16 = 250 is still above 232.
			// The result is about 125x93. If the bounds pass fails, outWidth and outHeight are -1,
			// the loop does not run and the sample size stays 1.
			while (bounds.outWidth / sampleSize > maxDimension || bounds.outHeight / sampleSize > maxDimension) {
				sampleSize *= 2;
			}

			options = new BitmapFactory.Options();
			options.inSampleSize = Math.max(1, sampleSize);
			decodeStream = this.activity.getContentResolver().openInputStream(uri);
			if (decodeStream == null) return null;
			bitmap = BitmapFactory.decodeStream(decodeStream, null, options);
			return bitmap;
		} catch (Exception exception) {
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception exception) {
				}
			}
			if (decodeStream != null) {
				try {
					decodeStream.close();
				} catch (Exception exception) {
				}
			}
		}
	}

	public void showSourcePopup(View anchor, boolean openedPanel)
	{
		// The target is stored before the menu appears, so the later addImageAttachment call uses
		// the list chosen here. openedPanel true selects the opened record, and false selects the
		// active measurement.
		this.attachTarget = openedPanel ? 1 : 2;
		PopupMenu popupMenu = new PopupMenu(this.activity, anchor);
		// Item id 1 is the camera and id 2 is the gallery. The order values 0 and 1 keep the
		// camera first.
		popupMenu.getMenu().add(0, 1, 0, R.string.project_overview_photo_source_camera);
		popupMenu.getMenu().add(0, 2, 1, R.string.project_overview_photo_source_gallery);
		// The listener receives the selector value 1 and this panel.
		popupMenu.setOnMenuItemClickListener(new SwitcherMenuItemListener(1, this));
		popupMenu.show();
	}

	/**
	 * A 24 dp frame holds an 18 dp centered box, which leaves room around the box. The check glyph
	 * is added only when checked is true, and the colors of both fill and stroke switch on the
	 * same flag.
	 */
	public FrameLayout createCheckMark(boolean checked)
	{
		FrameLayout frame = new FrameLayout(this.activity);
		frame.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(24.0f), dpToPx(24.0f)));

		View box = new View(this.activity);
		box.setLayoutParams(new FrameLayout.LayoutParams(dpToPx(18.0f), dpToPx(18.0f), Gravity.CENTER));
		GradientDrawable boxBackground = new GradientDrawable();
		boxBackground.setCornerRadius(dpToPx(4.0f));
		boxBackground.setColor(checked ? Color.rgb(77, 122, 87) : Color.argb(18, 67, 79, 88));
		boxBackground.setStroke(Math.max(1, dpToPx(1.0f)), checked ? Color.rgb(143, 180, 153) : Color.argb(95, 67, 79, 88));
		box.setBackground(boxBackground);
		frame.addView(box);

		if (checked) {
			TextView check = new TextView(this.activity);
			check.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			check.setText("\u2713");
			check.setTextColor(Color.WHITE);
			check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
			check.setTypeface(Typeface.DEFAULT_BOLD);
			check.setIncludeFontPadding(false);
			frame.addView(check);
		}
		return frame;
	}
}
