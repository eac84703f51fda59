/*
 * Builds a white dialog with rounded corners entirely in code: a centred title, two single-line
 * text fields and a row of two equal-width buttons, all filled through chained setters. builder()
 * has to run first, because it reads the screen density and creates every view and the Dialog that
 * the setters, show() and the getters use. Each button tap dismisses the dialog before the
 * caller's listener runs. The caller reads the typed text back afterwards through the two getters.
 */
package com.dallevik.yxy1.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Edit dialog: title, two optional fields (the text is the hint), cancel and confirm buttons. */
public class YXYEditDialog {
    private final Context context;
    /**
     * Pixels per dp, read at the start of builder() so that every dp() call after it scales
     * correctly.
     */
    private float density;
    private Dialog dialog;
    private TextView txtTitle;
    private EditText edit1;
    private EditText edit2;
    private TextView btnNeg;
    private TextView btnPos;

    public YXYEditDialog(Context context) {
        this.context = context;
    }

    public YXYEditDialog builder() {
        density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        // At density 3, the sides and top get 48 px of padding and the bottom gets 24 px.
        root.setPadding(pad, pad, pad, dp(8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        root.setBackground(bg);

        txtTitle = new TextView(context);
        txtTitle.setTextSize(18);
        txtTitle.setTextColor(Color.BLACK);
        txtTitle.setGravity(Gravity.CENTER);
        root.addView(txtTitle);
        edit1 = new EditText(context);
        edit1.setSingleLine(true);
        root.addView(edit1);
        edit2 = new EditText(context);
        edit2.setSingleLine(true);
        root.addView(edit2);

        LinearLayout buttons = new LinearLayout(context);
        btnNeg = button();
        btnPos = button();
        // Width 0 with weight 1 on both buttons splits the row's width equally between them,
        // whatever their texts.
        buttons.addView(btnNeg, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnPos, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        dialog = new Dialog(context);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the rounded GradientDrawable visible, so its
        // corners are not covered by the default window frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is 85% of the screen, for example 918 px on a 1080 px screen, and the height
        // follows the content.
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public YXYEditDialog setTitle(String title) {
        txtTitle.setText(title);
        return this;
    }

    public YXYEditDialog setItem1(String text, boolean shown) {
        // The text becomes the hint, not the field's content. Passing false uses GONE, so the
        // hidden field also takes up no space.
        edit1.setHint(text);
        edit1.setVisibility(shown ? View.VISIBLE : View.GONE);
        return this;
    }

    public YXYEditDialog setItem2(String text, boolean shown) {
        edit2.setHint(text);
        edit2.setVisibility(shown ? View.VISIBLE : View.GONE);
        return this;
    }

    public YXYEditDialog setPositiveButton(String text, View.OnClickListener listener) {
        bind(btnPos, text, listener);
        return this;
    }

    public YXYEditDialog setNegativeButton(String text, View.OnClickListener listener) {
        bind(btnNeg, text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public String getEditContent1() {
        // Returns what was typed, or an empty string when nothing was typed; the hint is never
        // included.
        return edit1.getText().toString();
    }

    public String getEditContent2() {
        return edit2.getText().toString();
    }

    /**
     * Dismisses first, then passes the tapped button to the caller's listener. A null listener
     * simply closes the dialog, and calling this again replaces the earlier handler.
     */
    private void bind(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    private TextView button() {
        TextView tv = new TextView(context);
        tv.setTextSize(17);
        tv.setTextColor(0xFF037BFF);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(12), 0, dp(12));
        return tv;
    }

    private int dp(int v) {
        // Rounds to the nearest pixel, so 10 dp at density 2.625 gives 26.25 and then 26.
        return Math.round(v * density);
    }
}
