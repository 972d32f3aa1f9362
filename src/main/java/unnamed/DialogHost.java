package unnamed;

import com.ixvadex.MapsRuler3Library.MainActivity;

/**
 * What the recent sessions dialog needs from its screen beyond the activity: the styler of the
 * dialog's buttons.
 */
public final class DialogHost {
    public final MainActivity buttonStyler;

    public DialogHost(MainActivity buttonStyler) {
        this.buttonStyler = buttonStyler;
    }
}
