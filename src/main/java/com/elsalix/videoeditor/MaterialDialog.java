/*
 * Wraps a plain Dialog with a title-less window and one layout, and offers chained setters that
 * fill its two text views and two buttons and return the same object. Each setter looks up its
 * view when called, so the setters can run in any order before show, and again later to change
 * text. The dialog closes through dismiss or, if enabled, a touch outside, and the dismiss
 * listener is told in both cases.
 */
package com.elsalix.videoeditor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * A confirmation dialog with a title, a message and two buttons. The button listeners are the
 * caller's and must dismiss the dialog themselves.
 */
public class MaterialDialog {
    private final Dialog dialog;

    public MaterialDialog(Context context) {
        dialog = new Dialog(context);
        // requestWindowFeature must come before setContentView, which would otherwise make it
        // throw.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_material);
    }

    public MaterialDialog setTitle(int titleRes) {
        ((TextView) dialog.findViewById(R.id.material_title)).setText(titleRes);
        return this;
    }

    public MaterialDialog setMessage(int messageRes) {
        ((TextView) dialog.findViewById(R.id.material_message)).setText(messageRes);
        return this;
    }

    public MaterialDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        return setButton(R.id.material_positive, textRes, listener);
    }

    public MaterialDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        return setButton(R.id.material_negative, textRes, listener);
    }

    /**
     * Both buttons go through here; a null listener leaves the button doing nothing.
     */
    private MaterialDialog setButton(int id, int textRes, View.OnClickListener listener) {
        Button button = dialog.findViewById(id);
        button.setText(textRes);
        button.setOnClickListener(listener);
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
