/*
 * Two-button message dialog over the base_common_dialog layout. The constructor caches the three
 * text views, so the setters work at any time after construction, before or after show. Nothing
 * here dismisses the dialog on a click, so a click listener must call dismiss() itself when the
 * dialog should close.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * A message with two buttons.
 */
public class CommonDialog extends Dialog {

    private final TextView message;
    private final TextView leftButton;
    private final TextView rightButton;

    public CommonDialog(Context context) {
        super(context);
        // The content must be set before the findViewById calls below, because they search this
        // content.
        setContentView(R.layout.base_common_dialog);
        message = findViewById(R.id.dialogMessage);
        leftButton = findViewById(R.id.dialogLeftButton);
        rightButton = findViewById(R.id.dialogRightButton);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
