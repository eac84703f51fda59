/*
 * Modal dialog holding an untitled indeterminate ProgressBar on a transparent window, which
 * outside taps do not close. dismiss ignores calls made while it is not showing or after its owner
 * activity has been destroyed.
 */
package com.dallevik.yxy1.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/** Modal loading spinner. */
public class YH_Loading_Dialog extends Dialog {
    private final Context owner;

    public YH_Loading_Dialog(Context context) {
        super(context);
        owner = context;
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
        // The transparent background leaves only the spinner visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        if (owner instanceof Activity && ((Activity) owner).isDestroyed()) {
            return;
        }
        super.dismiss();
    }
}
