package com.quanoto.framework.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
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
 * Builds an {@link AdDialog}: an optional image (from a url or a drawable; tapping it tells its
 * listener), a title, a message, a list of items, a body that a subclass adds, a row of buttons and
 * a close icon. A click on an item, a button or the close icon tells its listener with the index
 * and dismisses the dialog unless the listener returns true. Every int option starts at -1 (not
 * set).
 */
public class DialogBuilder {

    public final Context context;
    public final DialogStyle style;
    public final int dialogMode;

    public String title;
    public String message;
    /** Background of the dialog's content. */
    public int backgroundColorRes = -1;
    /** Theme of the dialog's window. */
    public int styleRes = -1;
    public boolean cancelable = true;

    /** Drawable shown as the image when no image url is set. */
    public int imageResId = -1;
    public DialogListeners.OnTitleClickListener imageClickListener;

    /** Text colour (a colour resource) and text size (sp) of the buttons. */
    public int buttonTextColorResId = -1;
    public int buttonTextSize = -1;
    /** Background of every button, unless {@link #buttonBackgroundResIds} gives one for its index. */
    public int buttonBackgroundResId = -1;
    public int[] buttonBackgroundResIds;
    /** Margin in pixels around each button; {@link #margins} (left, top, right, bottom) wins when set. */
    public int margin = -1;
    public int[] margins;

    String imageUrl;
    int closeIconRes = -1;
    DialogListeners.OnDialogButtonClickListener closeListener;
    int width = -1;
    int height = -1;
    int exitAnimation = -1;
    String[] items;
    DialogListeners.OnDialogButtonClickListener itemListener;
    String[] buttons;
    DialogListeners.OnDialogButtonClickListener buttonListener;
    /** Button size in dp; -1 fills the row (width) or wraps (height), 0 wraps. */
    int buttonWidthDp = -1;
    int buttonHeightDp = -1;

    /** The content of the last dialog built (the vertical layout that holds its parts). */
    protected LinearLayout contentView;

    public DialogBuilder(Context context, DialogStyle style, int dialogMode) {
        this.context = context;
        this.style = style;
        this.dialogMode = dialogMode;
    }

    /** The image of the dialog, loaded from the url; a tap on it tells the listener. */
    public DialogBuilder setImage(String url, DialogListeners.OnTitleClickListener listener) {
        this.imageUrl = url;
        this.imageClickListener = listener;
        return this;
    }

    /** The close icon (a drawable); a tap tells the listener (index -1) and closes. */
    public DialogBuilder setCloseButton(int iconRes, DialogListeners.OnDialogButtonClickListener listener) {
        this.closeIconRes = iconRes;
        this.closeListener = listener;
        return this;
    }

    /** The size of the dialog's window in pixels; a side of 0 or less wraps its content. */
    public DialogBuilder setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** The animation of the window as the dialog leaves. */
    public DialogBuilder setExitAnimation(int animRes) {
        this.exitAnimation = animRes;
        return this;
    }

    /** The title, from a string resource. */
    public DialogBuilder setTitle(int titleRes) {
        this.title = context.getString(titleRes);
        return this;
    }

    /** Buttons side by side, named by string resources; a tap tells the listener the button's index. */
    public DialogBuilder setButtons(int[] textRes, DialogListeners.OnDialogButtonClickListener listener) {
        return setButtonTexts(texts(context, textRes).toArray(new String[0]), listener);
    }

    /** Buttons side by side; a tap tells the listener the button's index. */
    public DialogBuilder setButtonTexts(String[] texts, DialogListeners.OnDialogButtonClickListener listener) {
        this.buttons = texts;
        this.buttonListener = listener;
        return this;
    }

    /** One button (index 0). */
    public DialogBuilder setButton(String text, DialogListeners.OnDialogButtonClickListener listener) {
        return setButtonTexts(new String[] {text}, listener);
    }

    /** The size of each button in dp: -1 fills the row (width) or wraps (height), 0 wraps. */
    public DialogBuilder setButtonSize(int widthDp, int heightDp) {
        this.buttonWidthDp = widthDp;
        this.buttonHeightDp = heightDp;
        return this;
    }

    public AdDialog create() {
        return build();
    }

    public AdDialog build() {
        final AdDialog dialog = new AdDialog(context, styleRes != -1 ? styleRes : android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        dialog.setCancelable(cancelable);
        LinearLayout content = new LinearLayout(context);
        contentView = content;
        content.setOrientation(LinearLayout.VERTICAL);
        if (backgroundColorRes != -1) {
            content.setBackgroundResource(backgroundColorRes);
        } else {
            content.setBackgroundColor(Color.WHITE);
        }
        int padding = DensityUtils.dpToPx(12);
        if (imageUrl != null || imageResId != -1) {
            View.OnClickListener imageClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageClickListener != null && !imageClickListener.onClick()) {
                        dialog.dismiss();
                    }
                }
            };
            if (imageUrl != null) {
                QuanotoImageView image = new QuanotoImageView(context);
                image.setOnClickListener(imageClick);
                content.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                ImageLoader.load(new ImageRequest(image, imageUrl));
            } else {
                ImageView image = new ImageView(context);
                image.setImageResource(imageResId);
                image.setOnClickListener(imageClick);
                content.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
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
        addBody(content, dialog);
        if (buttons != null) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            for (int i = 0; i < buttons.length; i++) {
                addButtonView(row, dialog, i);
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
            if (width > 0 || height > 0) {
                window.setLayout(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                        height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (exitAnimation != -1) {
                window.getAttributes().windowAnimations = exitAnimation;
            }
        }
        return dialog;
    }

    /** Adds the parts of a subclass between the items and the buttons. */
    protected void addBody(LinearLayout content, AdDialog dialog) {
    }

    private void addButtonView(LinearLayout row, AdDialog dialog, int index) {
        Button button = new Button(context);
        button.setText(buttons[index]);
        if (buttonTextColorResId != -1) {
            button.setTextColor(context.getResources().getColor(buttonTextColorResId));
        }
        if (buttonTextSize > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
        }
        int background = buttonBackgroundResId;
        if (buttonBackgroundResIds != null && index < buttonBackgroundResIds.length && buttonBackgroundResIds[index] != -1) {
            background = buttonBackgroundResIds[index];
        }
        if (background != -1) {
            button.setBackgroundResource(background);
        }
        button.setOnClickListener(click(dialog, buttonListener, index));
        LinearLayout.LayoutParams params;
        if (buttonWidthDp == -1) {
            params = new LinearLayout.LayoutParams(0, size(buttonHeightDp), 1);
        } else {
            params = new LinearLayout.LayoutParams(size(buttonWidthDp), size(buttonHeightDp));
        }
        if (margins != null && margins.length == 4) {
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        } else if (margin > 0) {
            params.setMargins(margin, margin, margin, margin);
        }
        row.addView(button, params);
    }

    private static int size(int dp) {
        return dp > 0 ? DensityUtils.dpToPx(dp) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    TextView text(String text, int sizeSp, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    static View.OnClickListener click(final AdDialog dialog,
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
