/*
 * Builds a dialog in code with two centred text rows. The first row closes the dialog and routes
 * to the write-idea page, passing the caller's flag as the isGangG extra. The second row only
 * closes the dialog.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.seeding.CommentNavigator;

import app.util.DensityUtils;

/**
 * The community's publish entry: write an experience (the write page, marked as the Gang page's
 * when it comes from there) or cancel.
 */
public class SeedingWriteIdeaDialog extends Dialog {

    public SeedingWriteIdeaDialog(final Context context, final boolean isGangGang) {
        super(context, R.style.AskLoginDialogStyle);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        TextView write = item(context, context.getString(R.string.seeding_write_idea));
        write.setOnClickListener(v -> {
            dismiss();
            // The dialog is dismissed before routing, so it is already gone when the write page
            // starts. The flag travels under the extra key isGangG.
            Router.with(context).url(CommentNavigator.WRITE_IDEA_URL).putExtra("isGangG", isGangGang).start();
        });
        TextView cancel = item(context, context.getString(R.string.live_ask_login_cancel));
        cancel.setOnClickListener(v -> dismiss());
        // Adding write before cancel places write on top.
        content.addView(write);
        content.addView(cancel);
        // Content is 280 dp wide, converted to pixels, and as tall as its rows.
        setContentView(content, new ViewGroup.LayoutParams(DensityUtils.dpToPx(280), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds one row: centred 16 sp dark grey text with 14 dp of padding above and below.
     * setTextSize(int) uses scaled pixels.
     */
    static TextView item(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF333333);
        view.setTextSize(16);
        view.setPadding(0, DensityUtils.dpToPx(14), 0, DensityUtils.dpToPx(14));
        return view;
    }
}
