/*
 * Wraps one edit dialog and forwards each chained call to it, returning itself so calls keep
 * chaining on this type. builder() must still be called before any setter. Only the first field's
 * text can be read back through this class.
 */
package com.dallevik.yxy1.views;

import android.content.Context;
import android.view.View;

/** Reply dialog; the same edit dialog, reading back the first field only. */
public class YXYReplyDialog {
    private final YXYEditDialog dialog;

    public YXYReplyDialog(Context context) {
        dialog = new YXYEditDialog(context);
    }

    public YXYReplyDialog builder() {
        // The wrapped dialog creates its views only here.
        dialog.builder();
        return this;
    }

    public YXYReplyDialog setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public YXYReplyDialog setItem1(String text, boolean shown) {
        dialog.setItem1(text, shown);
        return this;
    }

    public YXYReplyDialog setItem2(String text, boolean shown) {
        dialog.setItem2(text, shown);
        return this;
    }

    public YXYReplyDialog setPositiveButton(String text, View.OnClickListener listener) {
        dialog.setPositiveButton(text, listener);
        return this;
    }

    public YXYReplyDialog setNegativeButton(String text, View.OnClickListener listener) {
        dialog.setNegativeButton(text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public String getEditContent1() {
        // Typed text of the first field, or an empty string when nothing was typed.
        return dialog.getEditContent1();
    }
}
