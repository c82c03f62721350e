// Stand-in for SelectableTextHelper (not served): a long press on the text offers "复制", which
// puts the whole text on the clipboard.
package com.jaeger.library;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SelectableTextHelper {

    private static PopupWindow showing;

    public static void setTextSelectable(final TextView textView) {
        textView.setOnLongClickListener(v -> {
            hideShowingTextSelector();
            TextView copy = new TextView(v.getContext());
            copy.setText("复制");
            copy.setPadding(24, 12, 24, 12);
            copy.setBackgroundColor(0xff333333);
            copy.setTextColor(0xffffffff);
            copy.setOnClickListener(c -> {
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // This copies the whole text, unlike the jaeger library, which lets the user drag
                // handles over a range and copies only that selection.
                clipboard.setPrimaryClip(ClipData.newPlainText("text", textView.getText()));
                hideShowingTextSelector();
            });
            showing = new PopupWindow(copy, -2, -2);
            showing.showAsDropDown(textView);
            return true;
        });
    }

    public static void hideShowingTextSelector() {
        if (showing != null) {
            showing.dismiss();
            showing = null;
        }
    }
}
