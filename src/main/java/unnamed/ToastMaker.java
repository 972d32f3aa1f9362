/*
 * Shows a short message as white text on the style's colour. When a container is found it is added
 * to that container on the current activity for three seconds; otherwise it is shown as a long
 * system toast. Instances never change after they are built. makeText always passes containerId 0,
 * which always takes the toast path. makeTextInView resolves its text resource when it is built.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short coloured message. Shown inside the container view when one is given and found on the
 * screen, otherwise as a plain toast.
 */
public final class ToastMaker {
    private static final int DURATION_MS = 3000;

    public final Context context;
    public final String text;
    public final ToastStyle style;
    public final int containerId;

    private ToastMaker(Context context, String text, ToastStyle style, int containerId) {
        this.context = context;
        this.text = text;
        this.style = style;
        this.containerId = containerId;
    }

    public static ToastMaker makeText(Context context, String text, ToastStyle style) {
        return new ToastMaker(context, text, style, 0);
    }

    public static ToastMaker makeTextInView(Context context, int textResId, ToastStyle style, int containerId) {
        return new ToastMaker(context, context.getString(textResId), style, containerId);
    }

    public void show() {
        // The container is looked up only when an id is set and the context is an Activity. Any
        // result that is not a ViewGroup, including null, falls back to the toast.
        View container = containerId != 0 && context instanceof Activity
                ? ((Activity) context).findViewById(containerId) : null;
        if (!(container instanceof ViewGroup)) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            return;
        }
        final ViewGroup host = (ViewGroup) container;
        final TextView message = new TextView(context);
        // Converts 12 dp to pixels and truncates the result: at density 2.75 this gives 33.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        message.setBackgroundColor(style.backgroundColor);
        host.addView(message, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The removal is posted on the message view itself and takes the view out of host after
        // DURATION_MS.
        message.postDelayed(new Runnable() {
            @Override
            public void run() {
                host.removeView(message);
            }
        }, DURATION_MS);
    }
}
