/*
 * Shows every saved measurement row of the SQLite table "pathobjecttable" as a grid of tiles,
 * newest first, and hands the tapped one back to the calling activity as a Base64-serialized
 * bundle. The activity also handles returns for backup export, backup import and map-data import.
 * Imports save through PathObjectStore and then call reloadCursor so the grid shows the new rows.
 * The fields cursor and pathObjectColumn are shared state: reloadCursor sets them, and the
 * adapter, readSavedObject, logSavedObjectSizes and openSavedMeasurement all move or read that one
 * cursor. readSavedObject always reads whatever row the cursor was last moved to.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.backup.MapsRulerBackupJson;
import com.ixvadex.MapsRuler3Library.backup.MapsRulerBackupMapper;
import com.ixvadex.MapsRuler3Library.format.ImportFormatHandler;
import com.ixvadex.MapsRuler3Library.format.ImportFormatRegistry;
import com.ixvadex.MapsRuler3Library.format.ImportSource;
import com.ixvadex.MapsRuler3Library.format.ImportSourceFactory;
import com.ixvadex.MapsRuler3Library.format.ImportSourcePart;
import com.ixvadex.persistence.mapdata.MapDataSet;
import com.ixvadex.persistence.record.MeasurementRecord;
import com.ixvadex.persistence.record.MeasurementRecordBundle;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.DatabaseHolder;
import unnamed.GalleryButtonListener;
import unnamed.InsetsUtils;
import unnamed.AppUtilityHelpers;
import unnamed.MapsRulerDbHelper;
import unnamed.PaddingInsetsListener;
import unnamed.PathObjectStore;
import unnamed.SystemBarHelper;
import unnamed.TileClickListener;
import unnamed.TileTouchListener;

public class GalleryGrid extends Activity {
	/**
	 * Request codes matched in onActivityResult; they must stay distinct, because each result goes
	 * to exactly one branch by this value.
	 */
	private static final int REQ_IMPORT_BACKUP = 13032;
	private static final int REQ_IMPORT_MAP_DATA = 13034;
	private static final int REQ_EXPORT_BACKUP = 13031;
	private static final int REQ_SHARE_MAPS_RULER2 = 13033;
	public PopupWindow popupMenu;
	public static final int NO_FLAGS = 0;
	/**
	 * JSON text written out when a REQ_EXPORT_BACKUP result arrives; it is cleared after every
	 * write attempt, so a later result with no new JSON writes nothing.
	 */
	public String pendingExportJson;
	public GridView gridView;
	public TextView emptyStateView;
	/**
	 * Single cursor shared by the adapter and openSavedMeasurement; getView repositions it for
	 * each tile it binds.
	 */
	public Cursor cursor;
	/**
	 * Index of the "pathobject" blob column in cursor, refreshed by every reloadCursor call.
	 */
	public int pathObjectColumn;
	public DatabaseHolder dbHolder;

	/**
	 * Adapter whose size is the live cursor row count; each tile is bound by moving the shared
	 * cursor to the tile's position and deserializing that row.
	 */
	public class ImageAdapter extends BaseAdapter {
		public static final int NO_OPTIONS = 0;
		public final LayoutInflater inflater;

		public ImageAdapter(GalleryGrid grid) {
			inflater = (LayoutInflater) grid.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Converts density-independent pixels to pixels with rounding, e.g. 18 dp at density 2.625
		 * gives 47.25, rounded to 47.
		 */
		public final int dpToPx(int dp) {
			return Math.round(dp * getResources().getDisplayMetrics().density);
		}

		@Override
		public final int getCount() {
			return cursor.getCount();
		}

		@Override
		public final Object getItem(int position) {
			// Item and id are just the grid position, not the database _id; openSavedMeasurement
			// reads _id from the cursor itself.
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View v;
			ItemViewHolder holder;

			// Only a freshly inflated tile gets its views looked up and its card styling built;
			// recycled tiles reuse the holder stored in the tag.
			if (convertView == null) {
				v = inflater.inflate(R.layout.gallerygrid_tile, parent, false);

				holder = new ItemViewHolder();
				holder.rootView = v.findViewById(R.id.linearLayoutItemGeneral);
				holder.titleText = v.findViewById(R.id.grid_item_label);
				holder.subtitleText = v.findViewById(R.id.grid_item_meta);
				holder.dateText = v.findViewById(R.id.grid_item_date);
				holder.iconImage = v.findViewById(R.id.grid_item_image);
				holder.menuButton = v.findViewById(R.id.imageButtonMenu);

				int strokeWidth = dpToPx(1);
				int surface = Color.parseColor("#FFFDFDFE");
				int stroke = Color.parseColor("#14000000");
				int rippleSurface = Color.WHITE;

				GradientDrawable cardBackground = new GradientDrawable();
				cardBackground.setCornerRadius(dpToPx(18));
				cardBackground.setColor(surface);
				cardBackground.setStroke(strokeWidth, stroke);

				GradientDrawable cardMask = new GradientDrawable();
				cardMask.setCornerRadius(dpToPx(18));
				cardMask.setColor(rippleSurface);

				// The rounded white mask keeps the ripple inside the card's 18 dp corners, while
				// cardBackground supplies the visible fill and 1 dp stroke.
				holder.rootView.setBackground(new RippleDrawable(
						ColorStateList.valueOf(Color.parseColor("#36FFFFFF")),
						cardBackground,
						cardMask
				));
				holder.rootView.setOnTouchListener(new TileTouchListener(0));

				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ItemViewHolder) v.getTag();
			}

			// Must run before readSavedObject, which reads the blob at the cursor's current
			// position.
			cursor.moveToPosition(position);

			Object savedObject = readSavedObject();
			holder.titleText.setText(describeObject(savedObject));
			holder.subtitleText.setText(measurementCountText(savedObject));

			// The date appears only for a MeasurementRecordBundle with a positive timestamp;
			// INVISIBLE rather than GONE keeps the tile's layout height the same either way.
			String formattedDate = formatDateText(readSavedObject());
			if (formattedDate.isEmpty()) {
				holder.dateText.setVisibility(View.INVISIBLE);
				holder.dateText.setText("");
			} else {
				holder.dateText.setVisibility(View.VISIBLE);
				holder.dateText.setText(formattedDate);
			}

			holder.menuButton.setOnClickListener(new TileClickListener(position, 0, this));

			holder.rootView.setOnClickListener(new TileClickListener(position, 1, this));

			// Falls back to the launcher icon both when there is no thumbnail and when
			// decodeByteArray cannot decode the bytes and returns null.
			byte[] thumbnail = null;
			if (savedObject instanceof PathObjectGeneral) {
				thumbnail = ((PathObjectGeneral) savedObject).getThumbBitmapByteArray();
			} else if (savedObject instanceof MeasurementRecordBundle) {
				thumbnail = ((MeasurementRecordBundle) savedObject).getThumbBitmapByteArray();
			}

			if (thumbnail != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length);
				if (bitmap != null) {
					holder.iconImage.setImageBitmap(bitmap);
				} else {
					holder.iconImage.setImageResource(R.mipmap.ic_launcher);
				}
			} else {
				holder.iconImage.setImageResource(R.mipmap.ic_launcher);
			}

			return v;
		}
	}

	/**
	 * Cancelled results and results without an Intent are dropped before any branch; each handled
	 * branch returns, so only unknown codes reach the final log.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.d("MapsRulerImport",
				"onActivityResult: requestCode="
						+ requestCode
						+ ", resultCode="
						+ resultCode
						+ ", hasData="
						+ (data != null)
						+ ", dataUri="
						+ (data == null ? null : data.getData()));

		if (resultCode != RESULT_OK || data == null) {
			Log.d("MapsRulerImport", "onActivityResult: ignored due to result/data");
			return;
		}

		if (requestCode == REQ_EXPORT_BACKUP) {
			Uri uri = data.getData();
			if (uri != null && pendingExportJson != null) {
				// The stream is closed by try-with-resources; a null stream is turned into an
				// exception so the user sees the failure toast rather than a silent no-op.
				try (OutputStream outputStream = getContentResolver().openOutputStream(uri)) {
					if (outputStream == null) {
						throw new IllegalStateException("outputStream null");
					}
					outputStream.write(pendingExportJson.getBytes(StandardCharsets.UTF_8));
					outputStream.flush();
					Toast.makeText(this, getString(R.string.toast_backup_exported), Toast.LENGTH_LONG).show();
				} catch (Exception ignored) {
					Toast.makeText(this, getString(R.string.toast_backup_export_failed), Toast.LENGTH_LONG).show();
				} finally {
					pendingExportJson = null;
				}
			}
			return;
		}

		if (requestCode == REQ_SHARE_MAPS_RULER2) {
			data.getData();
			return;
		}

		if (requestCode == REQ_IMPORT_BACKUP) {
			Log.d("MapsRulerImport", "onActivityResult: dispatching import backup");
			Uri uri = data.getData();
			if (uri != null) {
				// The whole file is read line by line and rejoined with '\n', then parsed as a
				// backup and mapped to bundles; any exception shows the failure toast.
				try (InputStream inputStream = getContentResolver().openInputStream(uri);
					 BufferedReader reader = new BufferedReader(
							 new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
					if (inputStream == null) {
						throw new IllegalStateException("inputStream null");
					}
					StringBuilder builder = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line).append('\n');
					}
					List<MeasurementRecordBundle> importedObjects =
							MapsRulerBackupMapper.toSavedObjects(MapsRulerBackupJson.fromJson(builder.toString()));
					// A failure partway through this loop leaves the bundles saved so far in the
					// database, and reloadCursor is skipped.
					for (MeasurementRecordBundle bundle : importedObjects) {
						PathObjectStore.saveBundle(this, bundle, 0L);
					}
					reloadCursor();
					Toast.makeText(
							this,
							getString(R.string.toast_backup_imported, importedObjects.size()),
							Toast.LENGTH_LONG
					).show();
				} catch (Exception ignored) {
					Toast.makeText(this, getString(R.string.toast_backup_import_failed), Toast.LENGTH_LONG).show();
				}
			}
			return;
		}

		if (requestCode == REQ_IMPORT_MAP_DATA) {
			Log.d("MapsRulerImport", "onActivityResult: dispatching import map data");
			Uri uri = data.getData();
			if (uri != null) {
				// Exceptions thrown inside importMapDataFromUri, including its own "no geometry"
				// and "failed to save" errors, are logged and shown as one failure toast.
				try {
					importMapDataFromUri(uri);
				} catch (Exception e) {
					Log.e("MapsRulerImport", "importMapDataFromUri failed for uri=" + uri, e);
					Toast.makeText(
							this,
							getString(R.string.toast_import_map_data_failed),
							Toast.LENGTH_LONG
					).show();
				}
			}
			return;
		}

		Log.d("MapsRulerImport", "onActivityResult: unhandled requestCode=" + requestCode);
	}

	// Tries each registered format handler until one yields a bundle, then saves it.
	private void importMapDataFromUri(Uri uri) throws Exception {
		Log.d("MapsRulerImport", "importMapDataFromUri: uri=" + uri);
		// A null source is only logged; it is still passed to every handler's canHandle, and a
		// null display name goes to createMeasurementBundle.
		ImportSource source = ImportSourceFactory.fromUri(this, uri);
		if (source == null) {
			Log.w("MapsRulerImport", "importMapDataFromUri: importSource is null");
		} else {
			Log.d("MapsRulerImport",
					"importMapDataFromUri: displayName="
							+ source.getDisplayName()
							+ ", detectedFormat="
							+ source.getDetectedFormat()
							+ ", partCount="
							+ source.getParts().size());
			for (int partIndex = 0; partIndex < source.getParts().size(); partIndex++) {
				ImportSourcePart part = source.getParts().get(partIndex);
				if (part == null) {
					Log.w("MapsRulerImport", "importMapDataFromUri: part[" + partIndex + "] is null");
				} else {
					Log.d("MapsRulerImport",
							"importMapDataFromUri: part["
									+ partIndex
									+ "] displayName="
									+ part.getDisplayName()
									+ ", extension="
									+ part.getExtension()
									+ ", mimeType="
									+ part.getMimeType()
									+ ", dataLength="
									+ (part.getData() == null ? 0 : part.getData().length));
				}
			}
		}

		// Handlers are tried in registry order; the first one that accepts the source and whose
		// data set yields a non-null bundle wins, and later handlers are not consulted.
		Iterator<ImportFormatHandler> iterator = ImportFormatRegistry.createDefaultHandlers().iterator();
		MeasurementRecordBundle bundle = null;
		while (iterator.hasNext()) {
			ImportFormatHandler handler = iterator.next();
			if (handler == null) {
				Log.w("MapsRulerImport", "importMapDataFromUri: encountered null handler");
				continue;
			}
			boolean canHandle = handler.canHandle(source);
			Log.d("MapsRulerImport",
					"importMapDataFromUri: handler="
							+ handler.getClass().getSimpleName()
							+ ", formatId="
							+ handler.getFormatId()
							+ ", canHandle="
							+ canHandle);
			if (!canHandle) {
				continue;
			}
			MapDataSet dataSet = handler.importData(source);
			Log.d("MapsRulerImport",
					"importMapDataFromUri: handler="
							+ handler.getClass().getSimpleName()
							+ " produced dataSet="
							+ (dataSet != null)
							+ ", featureCount="
							+ (dataSet != null && dataSet.getFeatures() != null ? dataSet.getFeatures().size() : 0)
							+ ", sourceFormat="
							+ (dataSet == null ? "" : dataSet.getSourceFormat())
							+ ", datasetName="
							+ (dataSet == null ? "" : dataSet.getDatasetName()));
			bundle = AppUtilityHelpers.createMeasurementBundle(dataSet, source == null ? null : source.getDisplayName());
			Log.d("MapsRulerImport",
					"importMapDataFromUri: bundleCreated="
							+ (bundle != null)
							+ ", measurementCount="
							+ (bundle != null && bundle.getMeasurements() != null
									? bundle.getMeasurements().size() : 0));
			// A handler that accepted the source but produced no bundle lets the loop continue to
			// the next handler.
			if (bundle != null) {
				break;
			}
		}

		if (bundle == null) {
			throw new IllegalStateException("No supported geometry found in imported file.");
		}
		// A save result of zero or less counts as failure, so reloadCursor and the success toast
		// run only after a successful save.
		if (PathObjectStore.saveBundle(this, bundle, 0L) <= 0L) {
			throw new IllegalStateException("Failed to save imported data.");
		}
		reloadCursor();
		Toast.makeText(this, getString(R.string.toast_import_map_data_succeeded), Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The database must be open before reloadCursor runs, since it queries dbHolder.database
		// directly.
		dbHolder = new DatabaseHolder(this, 1);
		SQLiteOpenHelper dbHelper = new MapsRulerDbHelper(this, "mapsruler2", null, 3);
		dbHolder.dbHelper = dbHelper;
		dbHolder.database = dbHelper.getWritableDatabase();
		SystemBarHelper.applyStyle(getWindow(), true);
		setContentView(R.layout.gallerygrid);

		final View relativeLayoutContainer = findViewById(R.id.relativeLayoutContainer);
		findViewById(R.id.galleryTopBar);
		gridView = (GridView) findViewById(R.id.myGridGallery);
		emptyStateView = (TextView) findViewById(R.id.textViewEmptyState);

		// Padding is captured before any insets are applied and given to the listener;
		// requestApplyInsets asks for an insets pass now instead of waiting for the next layout.
		if (relativeLayoutContainer != null) {
			final int initialLeft = relativeLayoutContainer.getPaddingLeft();
			final int initialTop = relativeLayoutContainer.getPaddingTop();
			final int initialRight = relativeLayoutContainer.getPaddingRight();
			final int initialBottom = relativeLayoutContainer.getPaddingBottom();

			InsetsUtils.setInsetsListener(relativeLayoutContainer,
					new PaddingInsetsListener(initialLeft, initialTop, initialRight, initialBottom)
			);
			relativeLayoutContainer.requestApplyInsets();
		}

		findViewById(R.id.buttonBack).setOnClickListener(new GalleryButtonListener(this, 0));

		findViewById(R.id.buttonGalleryMore).setOnClickListener(new GalleryButtonListener(this, 1));

		// Runs after gridView and emptyStateView are found, because reloadCursor sets the adapter
		// and the empty-state visibility on them.
		reloadCursor();

		// A grid item click returns that row to the caller through openSavedMeasurement.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				openSavedMeasurement(position);
			}
		});
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		((MapsRulerDbHelper) dbHolder.dbHelper).close();
	}

	/**
	 * The distinct query skips rows with _id of zero or less, sorts by updated_at_ms descending,
	 * and breaks ties by higher _id. A new adapter is set each time so the grid rebinds to the new
	 * cursor.
	 */
	public final void reloadCursor() {
		SQLiteDatabase db = (SQLiteDatabase) dbHolder.database;
		cursor = db.query(
				true,
				"pathobjecttable",
				new String[]{"_id", "pathobject", "updated_at_ms"},
				"_id>0",
				null,
				null,
				null,
				"updated_at_ms DESC, _id DESC",
				null
		);

		if (cursor != null) {
			cursor.moveToFirst();
		}

		startManagingCursor(cursor);
		pathObjectColumn = cursor.getColumnIndex("pathobject");
		gridView.setAdapter(new ImageAdapter(this));
		// Walks every row for logging and then restores the cursor to position 0, where
		// moveToFirst left it.
		logSavedObjectSizes();
		// The empty-state text is shown only when the query returned no rows.
		emptyStateView.setVisibility(cursor == null || cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Blank names and names of the form "Measurements (…)" both show the default record name, e.g.
	 * "Measurements (3)" or "   " become the default, while "Park loop" is shown as is. Objects of
	 * any other type also fall back to the default.
	 */
	public final String describeObject(Object savedObject) {
		String name;
		if (savedObject instanceof PathObjectGeneral) {
			name = ((PathObjectGeneral) savedObject).getPathName();
		} else if (savedObject instanceof MeasurementRecordBundle) {
			name = ((MeasurementRecordBundle) savedObject).getName();
		} else {
			name = "";
		}

		if (name == null || name.trim().isEmpty()) {
			return getString(R.string.gallery_default_record_name);
		}

		if (name.startsWith("Measurements (") && name.endsWith(")")) {
			return getString(R.string.gallery_default_record_name);
		}
		return name;
	}

	/**
	 * Counts of zero or one, and any object that is not a bundle, use the singular text; a bundle
	 * with 3 measurements gives the plural text with 3.
	 */
	private String measurementCountText(Object savedObject) {
		int count;
		if (savedObject instanceof MeasurementRecordBundle) {
			ArrayList<MeasurementRecord> measurements = ((MeasurementRecordBundle) savedObject).getMeasurements();
			count = measurements == null ? 0 : measurements.size();
		} else {
			count = 1;
		}

		return count <= 1
				? getString(R.string.gallery_measurement_singular)
				: getString(R.string.gallery_measurement_plural, count);
	}

	/**
	 * Only bundles carry a timestamp; zero or negative values give an empty string, which getView
	 * turns into a hidden date view.
	 */
	private String formatDateText(Object savedObject) {
		long timestamp = 0L;
		if (savedObject instanceof MeasurementRecordBundle) {
			timestamp = ((MeasurementRecordBundle) savedObject).getLastModifiedAt();
		}

		if (timestamp <= 0L) {
			return "";
		}

		long now = System.currentTimeMillis();
		if (DateUtils.isToday(timestamp)) {
			return getString(R.string.gallery_updated_today);
		}

		// Adding one day (86,400,000 ms) makes a timestamp from yesterday land on today, which is
		// how yesterday is detected.
		if (DateUtils.isToday(timestamp + 86_400_000L)) {
			return getString(R.string.gallery_updated_yesterday);
		}

		// The age is rounded down to whole days and is at least 1, e.g. 2.5 days gives "2". Future
		// timestamps and anything 7 days or older fall through to the absolute medium date.
		long ageMs = now - timestamp;
		if (ageMs > 0L && ageMs < 7L * 86_400_000L) {
			int days = (int) Math.max(1L, ageMs / 86_400_000L);
			return getString(R.string.gallery_updated_days_ago, days);
		}

		return getString(R.string.gallery_updated_on,
				DateFormat.getMediumDateFormat(this).format(new Date(timestamp)));
	}

	/**
	 * Deserializes the blob at the cursor's current row, so callers must position the cursor
	 * first; a null blob gives null.
	 */
	public final Object readSavedObject() {
		byte[] blob = cursor.getBlob(pathObjectColumn);
		Object savedObject = blob == null ? null : PathObjectStore.deserialize(blob);
		return savedObject;
	}

	/**
	 * Logs one line per row, then restores the caller's cursor position in finally so binding is
	 * not disturbed; a position before the first row (-1) is not restored.
	 */
	private void logSavedObjectSizes() {
		if (cursor == null) {
			Log.d("MapsRuler2", "GalleryGrid.logSavedObjectSizes: cursor is null");
			return;
		}

		int currentPosition = cursor.getPosition();
		Log.d("MapsRuler2", "GalleryGrid.logSavedObjectSizes: count=" + cursor.getCount());

		try {
			if (!cursor.moveToFirst()) {
				return;
			}

			int idColumn = cursor.getColumnIndex("_id");
			int blobColumn = cursor.getColumnIndex("pathobject");

			do {
				long rowId = idColumn >= 0 ? cursor.getLong(idColumn) : -1L;
				byte[] blob = blobColumn >= 0 ? cursor.getBlob(blobColumn) : null;
				int byteCount = blob == null ? 0 : blob.length;
				Object savedObject = PathObjectStore.deserialize(blob);
				String logMessage;
				if (savedObject instanceof MeasurementRecordBundle) {
					MeasurementRecordBundle bundle = (MeasurementRecordBundle) savedObject;
					int measurementCount = bundle.getMeasurements() == null ? 0 : bundle.getMeasurements().size();
					int thumbnailBytes = bundle.getThumbBitmapByteArray() == null
							? 0
							: bundle.getThumbBitmapByteArray().length;
					String name = bundle.getName();
					logMessage = "GalleryGrid.logSavedObjectSizes: rowId=" + rowId
							+ " bytes=" + byteCount
							+ " class=" + savedObject.getClass().getSimpleName()
							+ " name=" + (name == null ? "" : name)
							+ " measurements=" + measurementCount
							+ " activeIndex=" + bundle.getActiveMeasurementIndex()
							+ " thumbBytes=" + thumbnailBytes;
				} else if (savedObject instanceof PathObjectGeneral) {
					PathObjectGeneral pathObject = (PathObjectGeneral) savedObject;
					int pointCount = 0;
					int[] xArray = pathObject.getGeoPointXArray();
					int[] yArray = pathObject.getGeoPointYArray();
					if (xArray != null && yArray != null) {
						// Only index pairs present in both arrays count, e.g. 5 x values and 4 y
						// values log 4 points.
						pointCount = Math.min(xArray.length, yArray.length);
					}
					int thumbnailBytes = pathObject.getThumbBitmapByteArray() == null
							? 0
							: pathObject.getThumbBitmapByteArray().length;
					String pathName = pathObject.getPathName();
					logMessage = "GalleryGrid.logSavedObjectSizes: rowId=" + rowId
							+ " bytes=" + byteCount
							+ " class=" + savedObject.getClass().getSimpleName()
							+ " name=" + (pathName == null ? "" : pathName)
							+ " points=" + pointCount
							+ " type=" + pathObject.getMeasurementType()
							+ " thumbBytes=" + thumbnailBytes;
				} else {
					logMessage = "GalleryGrid.logSavedObjectSizes: rowId=" + rowId
							+ " bytes=" + byteCount
							+ " class=" + (savedObject == null ? "null" : savedObject.getClass().getName());
				}
				Log.d("MapsRuler2", logMessage);
			} while (cursor.moveToNext());
		} finally {
			if (currentPosition >= 0) {
				cursor.moveToPosition(currentPosition);
			}
		}
	}

	/**
	 * Bundles pass through unchanged. A PathObjectGeneral is converted and written back to its row
	 * through updateBundle, so that row is stored as a bundle afterwards. Any other type, or a
	 * failed conversion, gives null.
	 */
	public final MeasurementRecordBundle toBundle(long rowId, Object savedObject) {
		if (savedObject instanceof MeasurementRecordBundle) {
			return (MeasurementRecordBundle) savedObject;
		}

		if (!(savedObject instanceof PathObjectGeneral)) {
			return null;
		}

		MeasurementRecordBundle bundle = MeasurementRecordMapper.bundleFromPathObject((PathObjectGeneral) savedObject);
		if (bundle == null) {
			return null;
		}

		if (dbHolder != null) {
			PathObjectStore.updateBundle(dbHolder, bundle, rowId);
		}
		return bundle;
	}

	/**
	 * Returns silently for a position the cursor cannot reach or a row id of zero or less;
	 * otherwise it finishes with RESULT_OK carrying the bundle and its row id.
	 */
	public final void openSavedMeasurement(int position) {
		if (cursor == null || !cursor.moveToPosition(position)) {
			return;
		}

		long rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		if (rowId <= 0L) {
			return;
		}

		Object savedObject = readSavedObject();
		Log.d("MapsRuler2",
				"GalleryGrid.openSavedMeasurement: position="
						+ position
						+ " rowId="
						+ rowId
						+ " savedObject="
						+ (savedObject == null ? "null" : savedObject.getClass().getName()));

		MeasurementRecordBundle bundle = toBundle(rowId, savedObject);
		if (bundle == null) {
			Log.w("MapsRuler2",
					"GalleryGrid.openSavedMeasurement: normalizeSavedObjectForSelection returned null for rowId=" + rowId);
			return;
		}

		// The thumbnail is cleared only on the returned copy, after toBundle may already have
		// written the converted bundle back with its thumbnail intact.
		bundle.setThumbBitmapByteArray(null);

		int measurementCount = bundle.getMeasurements() == null ? 0 : bundle.getMeasurements().size();
		Log.d("MapsRuler2",
				"GalleryGrid.openSavedMeasurement: bundle name="
						+ bundle.getName()
						+ " measurements="
						+ measurementCount
						+ " activeIndex="
						+ bundle.getActiveMeasurementIndex()
						+ " source="
						+ bundle.getSourceFormat());

		Intent resultIntent = new Intent();
		// The bundle is serialized with PathObjectStore and Base64-encoded so it fits in a string
		// extra; the caller must decode it with the same serializer.
		resultIntent.putExtra(
				"selectedBundleBase64",
				Base64.encodeToString(PathObjectStore.serialize(bundle), Base64.DEFAULT)
		);
		resultIntent.putExtra("rowIdOFPathObject", rowId);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	/**
	 * Builds a vertical row with a bold white title and adds the grey subtitle only when it is
	 * non-null and not blank. The transparent shape is the ripple's content layer, so the row has
	 * no fill of its own apart from the ripple.
	 */
	public final LinearLayout createRow(String titleText, String subtitleText) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(dpToPx(16), dpToPx(13), dpToPx(16), dpToPx(13));

		GradientDrawable mask = new GradientDrawable();
		mask.setColor(0);
		row.setBackground(new RippleDrawable(
				ColorStateList.valueOf(Color.parseColor("#334A5560")),
				mask,
				null
		));

		TextView title = new TextView(this);
		title.setText(titleText);
		title.setTextColor(0xFFFFFFFF);
		title.setTextSize(16);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		row.addView(title);

		if (subtitleText != null && !subtitleText.trim().isEmpty()) {
			TextView subtitle = new TextView(this);
			subtitle.setText(subtitleText);
			subtitle.setTextColor(Color.parseColor("#B4BDC7"));
			subtitle.setTextSize(12);
			subtitle.setLineSpacing(0, 1.05f);
			LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
			);
			subtitleParams.topMargin = dpToPx(3);
			subtitle.setLayoutParams(subtitleParams);
			row.addView(subtitle);
		}

		return row;
	}

	/**
	 * Same rounding as the adapter's dpToPx, e.g. 16 dp at density 2 gives 32 px.
	 */
	public final int dpToPx(int dp) {
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}

}
