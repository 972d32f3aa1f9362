/*
 * Drives the app under Robolectric the way a home screen would: it resolves the package's launcher
 * activity, builds it through to resumed, and drains the main looper. It then prints the decor
 * view tree as indented lines and draws it into a PNG. The printed lines give the application
 * class, the launcher activity and whether a map exists when the activity is a
 * MapsAbstractActivity. They also give each view's id, text and shown state, and the image's path
 * and size. The qualifiers fix a 400x800 dp window, and native graphics mode makes drawing into
 * the bitmap produce real pixels.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test: starts the app under Robolectric from its launcher
 * entry to the resumed main screen, prints the screen's views and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class MainScreenStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null when nothing in the package has the launcher category, and
        // the dereference of entry below would then fail.
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launcher activity: " + entry.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(entry.activityInfo.name);
        // Passing the launcher intent gives the activity the same intent a home screen would send;
        // setup runs create, start, post-create, resume and makes it visible.
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Runs work posted to the main looper during startup, so the map check and the view dump
        // see its effects.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Resumed: " + activity.getClass().getName()
                + (activity instanceof MapsAbstractActivity ? ", map ready: " + (((MapsAbstractActivity) activity).getMap() != null) : ""));

        View root = activity.getWindow().getDecorView();
        printViews(root, "");

        // createBitmap rejects a zero width or height, so Math.max(1, ...) still yields a 1x1
        // image if the decor view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // that directory has no target folder.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window image: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /**
     * Prints the tree depth-first with each node before its children, adding two spaces of indent
     * per level.
     */
    private static void printViews(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids that have no resource entry, such as ones
                // generated at run time, so the raw number is printed instead.
                id = " id/" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " id#" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + (view.isShown() ? " shown" : " hidden"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
