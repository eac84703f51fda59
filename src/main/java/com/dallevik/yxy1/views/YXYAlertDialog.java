/*
 * Builds a bottom action sheet entirely in code. builder() must be called first, because it
 * creates every view and the Dialog that the setters and show use; calling them earlier throws
 * NullPointerException. The layout stacks two white rounded cards in a padded vertical root: the
 * first holds the title and two items separated by 1 px lines, the second a bold cancel label.
 * Each tap goes through bind, which dismisses the dialog before running the caller's listener, if
 * there is one.
 */
package com.dallevik.yxy1.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Bottom action sheet: title, two items and a cancel button. */
public class YXYAlertDialog {
    private static final int BLUE = 0xFF037BFF;
    private final Context context;
    /**
     * Stays zero until builder() reads it, so dp() gives real sizes only from then on.
     */
    private float density;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtItem1;
    private TextView txtItem2;
    private TextView txtCancel;

    public YXYAlertDialog(Context context) {
        this.context = context;
    }

    public YXYAlertDialog builder() {
        // Read before card() and text() because both size things through dp().
        density = context.getResources().getDisplayMetrics().density;
        LinearLayout sheet = card();
        txtTitle = text(13, Color.GRAY);
        txtItem1 = text(18, BLUE);
        txtItem2 = text(18, BLUE);
        sheet.addView(txtTitle);
        sheet.addView(line());
        sheet.addView(txtItem1);
        sheet.addView(line());
        sheet.addView(txtItem2);

        LinearLayout cancel = card();
        txtCancel = text(18, BLUE);
        txtCancel.setTypeface(Typeface.DEFAULT_BOLD);
        txtCancel.setText("取消");
        cancel.addView(txtCancel);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 8 dp, for example 24 px at density 3, used both as the padding and as the gap between
        // the cards.
        int pad = dp(8);
        root.setPadding(pad, pad, pad, pad);
        root.addView(sheet);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(cancel, lp);

        dialog = new Dialog(context);
        // Must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // The transparent window lets only the cards' rounded white backgrounds show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Spans the full width at the bottom edge and is sized to its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cancel closes the dialog even without setNegativeButton; that method replaces this
        // binding.
        bind(txtCancel, null);
        return this;
    }

    public YXYAlertDialog setTitle(String title) {
        txtTitle.setText(title);
        return this;
    }

    public YXYAlertDialog setItem1(String text, View.OnClickListener listener) {
        txtItem1.setText(text);
        // A view holds only one click listener, so calling this again replaces the earlier one.
        bind(txtItem1, listener);
        return this;
    }

    public YXYAlertDialog setItem2(String text, View.OnClickListener listener) {
        txtItem2.setText(text);
        bind(txtItem2, listener);
        return this;
    }

    public YXYAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        txtCancel.setText(text);
        bind(txtCancel, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Because dismiss runs first, the dialog is already closed even if the listener throws.
     */
    private void bind(TextView view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    private LinearLayout card() {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        card.setBackground(bg);
        return card;
    }

    private TextView text(int sp, int color) {
        TextView tv = new TextView(context);
        // The int overload of setTextSize takes sp.
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(14), 0, dp(14));
        return tv;
    }

    private View line() {
        View v = new View(context);
        v.setBackgroundColor(0xFFDDDDDD);
        // One pixel tall at any density.
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return v;
    }

    private int dp(int v) {
        // Rounds to the nearest pixel; for example, 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(v * density);
    }
}
