/*
 * A title bar that inflates its own layout and shows either a title text or a round avatar in the
 * same spot. It also holds a progress indicator that can be toggled, and a back button that
 * forwards clicks to a listener set later. The right-side icon container is exposed so callers can
 * add their own icons.
 */
package com.quanoto.modules.qiyu.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

public class QiyuTitleBar extends RelativeLayout {
    private TextView titleNameTv;
    private QuanotoImageView avatarView = null;
    private View mbackView = null;
    private View progressContainer = null;
    /**
     * Read at click time; while it is null, back clicks do nothing.
     */
    public View.OnClickListener mOnClickListener = null;
    private View mWrapContent = null;
    private LinearLayout mLlRightIconContainer = null;

    static {
        ReportUtil.addClassCallTime(540071315);
    }

    public QiyuTitleBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout directly, so the following findViewById
        // calls find its children; every constructor runs this.
        LayoutInflater.from(getContext()).inflate(R.layout.qiyu_titlebar_view, this);
        this.mLlRightIconContainer = (LinearLayout) findViewById(R.id.qiyu_titlebar_right_icons);
        this.mbackView = findViewById(R.id.qiyu_titlebar_back);
        this.titleNameTv = (TextView) findViewById(R.id.qiyu_titlebar_name);
        this.mWrapContent = findViewById(R.id.qiyu_titlebar_wrap);
        this.avatarView = (QuanotoImageView) findViewById(R.id.qiyu_titlebar_avatar);
        this.progressContainer = findViewById(R.id.qiyu_titlebar_progress);
        this.mbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (QiyuTitleBar.this.mOnClickListener != null) {
                    QiyuTitleBar.this.mOnClickListener.onClick(view);
                }
            }
        });
    }

    /**
     * Returned as a plain View, so callers can change visibility or layout but not load images
     * through it.
     */
    public View getAvatar() {
        return this.avatarView;
    }

    public LinearLayout getLlRightIconContainer() {
        return this.mLlRightIconContainer;
    }

    public void loading(boolean show) {
        if (show) {
            // GONE takes the progress view out of the layout instead of only hiding it.
            this.progressContainer.setVisibility(View.VISIBLE);
        } else {
            this.progressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty title takes priority and avatarUrl is ignored. For example, ("Help", url) shows
     * the text and hides the avatar. A null or empty title loads the avatar instead and hides the
     * title wrapper.
     */
    public void setAvatarView(String title, String avatarUrl) {
        if (!TextUtils.isEmpty(title)) {
            this.titleNameTv.setText(title);
            // INVISIBLE keeps the avatar's space, so the bar's layout does not shift between the
            // two modes.
            this.avatarView.setVisibility(View.INVISIBLE);
            this.mWrapContent.setVisibility(View.VISIBLE);
            return;
        }
        // 35dp is converted to pixels and used for both width and height, giving a square image
        // that setCircle renders round.
        int dp2px = DensityUtils.dp2px(35.0f);
        ImageRequest imageRequest = new ImageRequest(this.avatarView, avatarUrl);
        imageRequest.setPlaceholder(R.drawable.qiyu_titlebar_avatar_default);
        imageRequest.setCircle(true);
        ImageLoader.load(imageRequest, dp2px, dp2px);
        this.avatarView.setVisibility(View.VISIBLE);
        this.mWrapContent.setVisibility(View.INVISIBLE);
    }

    public void setAvatarVisiable(boolean visible) {
        ImageView imageView = this.avatarView;
        if (imageView != null) {
            // GONE removes the avatar from the layout, unlike the INVISIBLE used in setAvatarView.
            imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnBackClickListner(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public QiyuTitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public QiyuTitleBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }
}
