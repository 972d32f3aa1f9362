package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Rows of the about screen that open one of its dialogs: 0 the about dialog (1), 1 the help
 * dialog (2).
 */
public final class SimpleClickListener implements View.OnClickListener {

    public final int kind;

    public SimpleClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((Activity) view.getContext()).showDialog(kind + 1);
    }
}
