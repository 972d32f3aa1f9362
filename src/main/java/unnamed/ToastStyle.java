package unnamed;

import android.graphics.Color;

/**
 * Background colours of the messages ToastMaker shows.
 */
public enum ToastStyle {
    ERROR(Color.parseColor("#C62828")),
    WARNING(Color.parseColor("#E65100"));

    public final int backgroundColor;

    ToastStyle(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
