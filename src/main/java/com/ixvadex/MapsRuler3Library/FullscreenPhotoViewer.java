/*
 * Shows photos from a list of content URIs full screen, one at a time, with previous and next
 * paging. onCreate reads the "photo_uri" and "photo_uri_list" extras into photoUris and sets
 * currentIndex to the requested photo. It then runs loadCurrentPhoto, updateNavButtons and
 * updateCounter, and the prev and next handlers run the same three in the same order after moving
 * the index. loadCurrentPhoto decodes the image in two passes, first its size only and then with a
 * power-of-two sample size based on the real screen size. If decoding fails, it shows a gallery
 * icon instead.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvadex.MapsRuler2Pro.R;

import java.io.InputStream;
import java.util.ArrayList;

import unnamed.BundleCopier;

/**
 * Full-screen photo viewer with zoom and prev/next navigation.
 * Launch with {@code photo_uri_list} + {@code photo_uri}.
 */
public class FullscreenPhotoViewer extends Activity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * These views are looked up in onCreate right after setContentView, and loadCurrentPhoto,
     * updateCounter and updateNavButtons all use them without null checks, so none of those
     * methods may run earlier.
     */
    public ZoomableImageView photoView;
    public View topBar;
    public TextView photoCounter;
    public ImageButton closeButton;
    public ImageButton prevButton;
    public ImageButton nextButton;

    /**
     * Ordered URI strings being browsed; once onCreate gets past its checks, the list holds at
     * least one entry and currentIndex lies in 0..size-1.
     */
    public final ArrayList<String> photoUris = new ArrayList<>();
    public int currentIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BundleCopier.setDecorFitsSystemWindows(getWindow(), false);
        // Hides the status bar so the photo can use the whole screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fullscreen_photo_viewer);

        photoView = findViewById(R.id.fullscreenPhotoImageView);
        topBar = findViewById(R.id.fullscreenTopBar);
        photoCounter = findViewById(R.id.fullscreenPhotoCounter);
        closeButton = findViewById(R.id.fullscreenCloseButton);
        prevButton = findViewById(R.id.fullscreenPrevButton);
        nextButton = findViewById(R.id.fullscreenNextButton);

        // The close button and the top bar (wired at the end of onCreate) both just finish the
        // activity.
        closeButton.setOnClickListener(v -> finish());

        String uriString = getIntent().getStringExtra("photo_uri");
        ArrayList<String> uriList = getIntent().getStringArrayListExtra("photo_uri_list");

        // The list extra is optional here; a null or empty list leaves photoUris empty, and the
        // check below then ends the activity.
        if (uriList != null && !uriList.isEmpty()) {
            photoUris.addAll(uriList);
        }
        // Both extras are needed: a missing photo_uri or an empty list shows an error toast and
        // finishes. The return stops onCreate from indexing into an empty list.
        if (uriString == null || photoUris.isEmpty()) {
            Toast.makeText(this, R.string.error_loading_photo,
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Find the requested photo's position in the list
        int idx = photoUris.indexOf(uriString);
        // If the requested URI is not in the list, it is put at the front and shown first, for
        // example list [a, b] with uri c becomes [c, a, b] with index 0.
        if (idx < 0) {
            idx = 0;
            photoUris.add(0, uriString);
        }
        currentIndex = idx;

        // Loads the image first, then sets button states and the counter from the same
        // currentIndex.
        loadCurrentPhoto();
        updateNavButtons();
        updateCounter();

        // Tap the top bar to dismiss
        topBar.setOnClickListener(v -> finish());
    }

    // ── Load the bitmap at currentIndex into the ZoomableImageView ─────────

    public final void loadCurrentPhoto() {
        // Out-of-range indexes do nothing, leaving the previous image on screen.
        if (currentIndex < 0 || currentIndex >= photoUris.size()) return;
        String uriString = photoUris.get(currentIndex);

        Bitmap bitmap = null;
        InputStream is = null;
        try {
            Uri uri = Uri.parse(uriString);
            is = getContentResolver().openInputStream(uri);
            if (is != null) {
                // Read actual device screen resolution (hardware pixels, not
                // density-independent) so the bitmap can fill the physical pixels.
                DisplayMetrics dm = new DisplayMetrics();
                // getRealMetrics reports the full physical display, including any system bar
                // areas, not just the app window.
                getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                int screenW = dm.widthPixels;
                int screenH = dm.heightPixels;
                // The longer screen side is the target size, e.g. 1080x2400 gives maxDim 2400.
                int maxDim = Math.max(screenW, screenH);

                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels; it
                // consumes the stream, which is why the stream is closed here and opened again
                // below.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, opts);
                is.close();

                // Largest power-of-two sample size that keeps both decoded
                // dimensions at least maxDim
                int sampleSize = 1;
                // Example with maxDim 2400: an 8000x6000 image gives halves 4000 and 3000. Sample
                // 1 passes both checks, so it doubles to 2. Then 2000 < 2400 stops the loop, and
                // the image decodes at 4000x3000. A 3000x2000 image keeps sample 1 because 1500 <
                // 2400.
                if (opts.outWidth > maxDim || opts.outHeight > maxDim) {
                    final int halfW = opts.outWidth / 2;
                    final int halfH = opts.outHeight / 2;
                    while (halfW / sampleSize >= maxDim && halfH / sampleSize >= maxDim) {
                        sampleSize *= 2;
                    }
                }

                is = getContentResolver().openInputStream(uri);
                if (is != null) {
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = sampleSize;
                    // decodeStream can return null for unreadable data; bitmap then stays null and
                    // the placeholder is shown.
                    bitmap = BitmapFactory.decodeStream(is, null, opts);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing file or a permission error, is only logged; the
            // placeholder branch below handles the display.
            Log.e("MapsRuler2", "FullscreenPhotoViewer.decodeFullscreenBitmap error", e);
        } finally {
            // Closes whichever stream was last assigned to is, whether decoding succeeded or
            // threw.
            if (is != null) {
                try { is.close(); } catch (Exception ignored) {}
            }
        }

        // The zoom is set back to minScale before fitImageToView, so a zoom level from the
        // previous photo is not carried over.
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
            // Reset zoom for the new image
            photoView.currentScale = photoView.minScale;
            photoView.fitImageToView();
        } else {
            // Shown when the stream could not be opened or the image could not be decoded.
            photoView.setImageResource(android.R.drawable.ic_menu_gallery);
        }
    }

    // ── Counter / nav buttons ─────────────────────────────────────────────

    public final void updateCounter() {
        // With zero or one photo there is nothing to page through, so the counter is hidden.
        if (photoUris.size() <= 1) {
            photoCounter.setVisibility(View.GONE);
            return;
        }
        photoCounter.setVisibility(View.VISIBLE);
        // Shown 1-based, e.g. index 1 of 5 photos reads "2 / 5".
        photoCounter.setText((currentIndex + 1) + " / " + photoUris.size());
    }

    public final void updateNavButtons() {
        // At either end the button is disabled and dimmed to 30% alpha; with a single photo, both
        // buttons are.
        prevButton.setEnabled(currentIndex > 0);
        prevButton.setAlpha(currentIndex > 0 ? 1f : 0.3f);
        nextButton.setEnabled(currentIndex < photoUris.size() - 1);
        nextButton.setAlpha(currentIndex < photoUris.size() - 1 ? 1f : 0.3f);
    }

    /**
     * Acts only when an earlier photo exists, then refreshes the image, the buttons and the
     * counter in the same order as onCreate.
     */
    public void onPrevClick(View v) {
        if (currentIndex > 0) {
            currentIndex--;
            loadCurrentPhoto();
            updateNavButtons();
            updateCounter();
        }
    }

    /**
     * Mirror of onPrevClick: moves forward only when a later photo exists.
     */
    public void onNextClick(View v) {
        if (currentIndex < photoUris.size() - 1) {
            currentIndex++;
            loadCurrentPhoto();
            updateNavButtons();
            updateCounter();
        }
    }
}
