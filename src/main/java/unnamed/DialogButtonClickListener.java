package unnamed;

import android.content.DialogInterface;

/**
 * The closing button of the about (0), help (1) and buy-pro (2) dialogs.
 */
public final class DialogButtonClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public DialogButtonClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
