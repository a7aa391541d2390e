package com.quanoto.framework.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;

/**
 * Builds an {@link AdDialog}: an optional image (tapping it tells its listener), a title, a
 * message, a list of items, a row of buttons and a close icon. A click on an item, a button or
 * the close icon tells its listener with the index and dismisses the dialog unless the listener
 * returns true. Every int option starts at -1 (not set).
 */
public class BaseDialogBuilder {

    public final Context context;
    public final DialogStyle style;
    public final int dialogMode;

    public String title;
    public String message;
    public int backgroundColorRes = -1;
    public int styleRes = -1;
    public boolean cancelable = true;

    String imageUrl;
    DialogListeners.OnTitleClickListener imageListener;
    int closeIconRes = -1;
    DialogListeners.OnDialogButtonClickListener closeListener;
    int width = -1;
    int height = -1;
    int exitAnimation = -1;
    String[] items;
    DialogListeners.OnDialogButtonClickListener itemListener;
    String[] buttons;
    DialogListeners.OnDialogButtonClickListener buttonListener;
    int[] buttonBackgroundResIds;

    public BaseDialogBuilder(Context context, DialogStyle style, int dialogMode) {
        this.context = context;
        this.style = style;
        this.dialogMode = dialogMode;
    }

    /** The image of the dialog, loaded from the url; a tap on it tells the listener. */
    public BaseDialogBuilder setImage(String url, DialogListeners.OnTitleClickListener listener) {
        this.imageUrl = url;
        this.imageListener = listener;
        return this;
    }

    /** The close icon (a drawable); a tap tells the listener (index -1) and closes. */
    public BaseDialogBuilder setCloseButton(int iconRes, DialogListeners.OnDialogButtonClickListener listener) {
        this.closeIconRes = iconRes;
        this.closeListener = listener;
        return this;
    }

    /** The size of the dialog's window in pixels. */
    public BaseDialogBuilder setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** The animation of the window as the dialog leaves. */
    public BaseDialogBuilder setExitAnimation(int animRes) {
        this.exitAnimation = animRes;
        return this;
    }

    public AdDialog create() {
        return build();
    }

    public AdDialog build() {
        final AdDialog dialog = new AdDialog(context, styleRes != -1 ? styleRes : android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        dialog.setCancelable(cancelable);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (backgroundColorRes != -1) {
            content.setBackgroundResource(backgroundColorRes);
        } else {
            content.setBackgroundColor(Color.WHITE);
        }
        int padding = DensityUtils.dpToPx(12);
        if (imageUrl != null) {
            QuanotoImageView image = new QuanotoImageView(context);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageListener != null && !imageListener.onClick()) {
                        dialog.dismiss();
                    }
                }
            });
            content.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            ImageLoader.load(new ImageRequest(image, imageUrl));
        }
        if (title != null) {
            content.addView(text(title, 17, padding));
        }
        if (message != null) {
            content.addView(text(message, 14, padding));
        }
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                TextView item = text(items[i], 15, padding);
                item.setOnClickListener(click(dialog, itemListener, i));
                content.addView(item);
            }
        }
        if (buttons != null) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < buttons.length; i++) {
                Button button = new Button(context);
                button.setText(buttons[i]);
                if (buttonBackgroundResIds != null && i < buttonBackgroundResIds.length && buttonBackgroundResIds[i] != -1) {
                    button.setBackgroundResource(buttonBackgroundResIds[i]);
                }
                button.setOnClickListener(click(dialog, buttonListener, i));
                row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            content.addView(row);
        }
        View root = content;
        if (closeIconRes != -1) {
            FrameLayout frame = new FrameLayout(context);
            frame.addView(content);
            ImageView close = new ImageView(context);
            close.setImageResource(closeIconRes);
            close.setOnClickListener(click(dialog, closeListener, -1));
            frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, dialogMode == DialogMode.MODE_BOTTOM_CLOSE
                    ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.TOP | Gravity.END));
            root = frame;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            if (width != -1 && height != -1) {
                window.setLayout(width, height);
            }
            if (exitAnimation != -1) {
                window.getAttributes().windowAnimations = exitAnimation;
            }
        }
        return dialog;
    }

    private TextView text(String text, int sizeSp, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private static View.OnClickListener click(final AdDialog dialog,
                                              final DialogListeners.OnDialogButtonClickListener listener, final int which) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onClick(dialog, v, which)) {
                    dialog.dismiss();
                }
            }
        };
    }

    static List<String> texts(Context context, int[] resIds) {
        List<String> texts = new ArrayList<>();
        for (int id : resIds) {
            texts.add(context.getString(id));
        }
        return texts;
    }
}
