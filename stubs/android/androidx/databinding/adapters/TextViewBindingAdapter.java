// Stand-in for androidx.databinding:adapters' TextViewBindingAdapter: a small working replacement (setText only).
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text when it differs from the shown one; null shows as empty. */
    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(view.getText(), text == null ? "" : text)) {
            view.setText(text);
        }
    }
}
