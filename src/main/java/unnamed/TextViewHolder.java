package unnamed;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextViewHolder extends TextSizeDelegate {
    public final AppCompatTextView textView;

    public TextViewHolder(AppCompatTextView view) {
        super(view);
        this.textView = view;
    }

    @Override
    public final void applySize(int unit, final float size) {
        // Forwards the unit and size unchanged to AppCompatTextView.d.
        AppCompatTextView.d(this.textView, unit, size);
    }
}
