/*
 * Text sticker whose content is an inflated layout holding the text, a remove button and a
 * side-switch button. Tapping the content opens one lazily created TextEditDialog loaded with the
 * current StickerText. The dialog reports edits back through onText, which updates the text and
 * its color. The switch button moves the whole sticker horizontally and mirrors its button
 * gravities and text background, with isRightShow tracking the current side. The remove button's
 * visibility follows the base class's show and dismiss of child views.
 */
package com.quanoto.modules.comment.imaging.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.comment.imaging.TextEditDialog;
import com.quanoto.modules.comment.imaging.core.StickerText;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * ==============================================================================
 * <p/>
 * IMGStickerTextView 文字贴图
 * <p/>
 * ==============================================================================
 */
public class IMGStickerTextView extends IMGStickerView implements TextEditDialog.TextEditListener {
    private View mTextViewContainer;
    private TextView mTextView;
    private View mRemoveView;
    private View mTextViewRotate;
    private StickerText mText;
    /**
     * Flipped by makeRotate after each move, so it must match the current layout or the next press
     * shifts the wrong way.
     */
    private boolean isRightShow = true;//是否保持在右边,默认保持在右边
    /**
     * Created on the first tap and reused afterwards.
     */
    private TextEditDialog mDialog;

    static {
        ReportUtil.addClassCallTime(1815238232);
        ReportUtil.addClassCallTime(-123831035);
    }

    public IMGStickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, null);
    }

    public IMGStickerTextView(Context context) {
        this(context, null, 0);
    }

    public IMGStickerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onInitialize(Context context, Drawable drawable) {
        // Any drawable passed in is dropped; text stickers start from a null drawable.
        super.onInitialize(context, null);
    }

    @Override
    public View onCreateContentView(Context context) {
        // Inflated without a parent, so the root's own layout_ attributes are not applied.
        mTextViewContainer = LayoutInflater.from(context).inflate(R.layout.ai8, null);
        mTextViewContainer.setBackgroundColor(Color.TRANSPARENT);
        mTextView = (TextView) mTextViewContainer.findViewById(R.id.e0t);
        mRemoveView = mTextViewContainer.findViewById(R.id.e0u);
        mTextViewRotate = mTextViewContainer.findViewById(R.id.e0s);
        // Both buttons report to this view; onClick tells them apart by id.
        mTextViewRotate.setOnClickListener(this);
        mRemoveView.setOnClickListener(this);
        return mTextViewContainer;
    }

    public void setText(StickerText text) {
        this.mText = text;
        // Before the content view exists the text is only stored, not shown.
        if (mText != null && mTextView != null) {
            mTextView.setText(mText.text);
            mTextView.setTextColor(mText.color);
        }
    }

    public StickerText getText() {
        return mText;
    }

    @Override
    public void onContentTap() {
        TextEditDialog mDialog = getDialog();
        // Set before every show, so the dialog edits the sticker's latest text.
        mDialog.stickerText = mText;
        mDialog.show();
    }

    private TextEditDialog getDialog() {
        if (mDialog == null) {
            mDialog = new TextEditDialog(getContext(), this);
        }
        return mDialog;
    }

    @Override
    public void onText(StickerText text) {
        // Called by the dialog with the edited text; applies it the same way as setText.
        this.mText = text;
        if (mText != null && mTextView != null) {
            mTextView.setText(mText.text);
            mTextView.setTextColor(mText.color);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the ids below belong to this sticker's
        // layout.
        super.onClick(v);
        if (v.getId() == R.id.e0u) {
            onRemove();
        } else if (v.getId() == R.id.e0s) {
            makeRotate();
        }
    }

    /**
     * 进行文字的旋转
     */
    private void makeRotate() {
        // Not an actual rotation: it moves the sticker to the other side and mirrors its controls.
        if (isRightShow) {
            makeLeft();
        } else {
            makeRight();
        }
        isRightShow = !isRightShow;
    }

    private void makeRight() {
        // Shifts right by width minus 16 dp; with width 300 px and 16 dp = 48 px that is +252 px.
        // makeLeft subtracts the same amount, so a left-right pair restores the start offset if
        // the width is unchanged.
        setTranslationX(getTranslationX() + getWidth() - DensityUtils.dpToPx(16));
        if (mRemoveView != null && mRemoveView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) mRemoveView.getLayoutParams()).gravity = Gravity.TOP | Gravity.RIGHT;
        }
        if (mTextViewRotate != null && mTextViewRotate.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) mTextViewRotate.getLayoutParams()).gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }
        if (mTextView != null) {
            // Right placement uses background bpe, left placement bpf.
            mTextView.setBackgroundResource(R.drawable.bpe);
        }
    }

    private void makeLeft() {
        setTranslationX(getTranslationX() - getWidth() + DensityUtils.dpToPx(16));
        if (mRemoveView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) mRemoveView.getLayoutParams()).gravity = Gravity.TOP | Gravity.LEFT;
        }
        if (mTextViewRotate != null && mTextViewRotate.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) mTextViewRotate.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
        if (mTextView != null) {
            mTextView.setBackgroundResource(R.drawable.bpf);
        }
    }


    @Override
    protected boolean isTextSticker() {
        // Tells IMGStickerView that this sticker holds text.
        return true;
    }

    @Override
    protected void dismissChildView() {
        super.dismissChildView();
        // The remove button is hidden and shown together with the base class's child views.
        if (mRemoveView != null) {
            mRemoveView.setVisibility(GONE);
        }
    }

    @Override
    protected void showChildView() {
        super.showChildView();
        if (mRemoveView != null) {
            mRemoveView.setVisibility(VISIBLE);
        }
    }
}
