package com.quanoto.modules.comment.imaging;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.comment.imaging.core.StickerText;
import com.quanoto.modules.comment.imaging.view.IMGColorGroup;
import com.quanoto.modules.comment.imaging.view.IMGColorRadio;

/**
 * Asks for the text of a text sticker and its colour. Opened with stickerText set it edits that
 * text; Done hands the new text to the listener, and blank text is dropped.
 */
public class TextEditDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * The colours offered for text and brush: white, black, red, orange, yellow, green, blue.
     */
    static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFFF3B30, 0xFFFF9500, 0xFFFFCC00, 0xFF4CD964, 0xFF007AFF};

    public StickerText stickerText;
    private final TextEditListener mListener;
    private EditText mEditText;
    private IMGColorGroup mColorGroup;

    public interface TextEditListener {
        void onText(StickerText text);
    }

    public TextEditDialog(Context context, TextEditListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_img_text_dialog);
        mEditText = (EditText) findViewById(R.id.comment_img_text_input);
        mColorGroup = (IMGColorGroup) findViewById(R.id.comment_img_text_colors);
        addColors(mColorGroup, COLORS);
        mColorGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.comment_img_text_cancel).setOnClickListener(this);
        findViewById(R.id.comment_img_text_done).setOnClickListener(this);
    }

    /**
     * Fills a colour row with one radio a colour, the first one checked.
     */
    static void addColors(IMGColorGroup group, int[] colors) {
        for (int color : colors) {
            IMGColorRadio radio = new IMGColorRadio(group.getContext());
            radio.setId(View.generateViewId());
            radio.setColor(color);
            // Colour 0 is the mosaic brush, shown grey.
            radio.setBackgroundColor(color == 0 ? Color.GRAY : color);
            radio.setButtonDrawable(null);
            int size = DensityUtils.dpToPx(24);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
            params.setMargins(size / 4, 0, size / 4, 0);
            group.addView(radio, params);
        }
        group.check(group.getChildAt(0).getId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each opening starts from the sticker's own text, or empty and white for a new one.
        if (stickerText != null) {
            mEditText.setText(stickerText.text);
            mEditText.setTextColor(stickerText.color);
            mColorGroup.setCheckColor(stickerText.color);
            mEditText.setSelection(mEditText.length());
        } else {
            mEditText.setText("");
            mEditText.setTextColor(mColorGroup.getCheckColor());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mEditText.setTextColor(mColorGroup.getCheckColor());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_img_text_done) {
            String text = mEditText.getText().toString();
            if (!TextUtils.isEmpty(text.trim()) && mListener != null) {
                mListener.onText(new StickerText(text, mEditText.getCurrentTextColor()));
            }
        }
        dismiss();
    }
}
