/*
 * Shows one trial report: avatar, name and time, optional VIP and stamp images, comment text cut
 * to three lines, and up to three square pictures. setData stores the report and fills every
 * child. onClick uses that stored report to route both the read-more row and the picture row to
 * the report detail page. Each setData call removes the previous pictures before adding new ones.
 */
package com.quanoto.modules.comment.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.comment.detail.model.CommentTryActivityReportView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import app.util.DensityUtils;
import app.util.TimeUtils2;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;

public class TrialReportView extends RelativeLayout implements View.OnClickListener {
    private QuanotoImageView mCommentUserAvatar;
    private TextView mUserNameTv;
    private TextView mEvaluateTimeTv;
    public TextView mEvaluateContentTv;
    public TextView mReadMoreTv;
    private QuanotoImageView mCommentLabelIv;
    private QuanotoImageView mVipImage;
    private FlowHorizontalLayout mTrialReportImageGroup;

    /**
     * The report last passed to setData; it is null until then, which makes onClick do nothing.
     */
    private CommentTryActivityReportView mCommentTryActivityReportView;

    static {
        ReportUtil.addClassCallTime(361553467);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public TrialReportView(Context context) {
        this(context, null);
    }

    public TrialReportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrialReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Only the read-more row and the picture row use this view as click listener; setData gives
     * the VIP image its own listener.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.mt, this);
        mCommentUserAvatar = findViewById(R.id.ae8);
        mUserNameTv = findViewById(R.id.ego);
        mEvaluateTimeTv = findViewById(R.id.ax0);
        mCommentLabelIv = findViewById(R.id.acl);
        LinearLayout readMoreLayout = findViewById(R.id.awv);
        readMoreLayout.setOnClickListener(this);
        mEvaluateContentTv = findViewById(R.id.aww);
        mReadMoreTv = findViewById(R.id.d05);
        mVipImage = findViewById(R.id.aeg);
        mTrialReportImageGroup = findViewById(R.id.e4z);
        mTrialReportImageGroup.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (null == mCommentTryActivityReportView) {
            return;
        }
        if (v.getId() == R.id.awv || v.getId() == R.id.e4z) {
            Router.with(getContext()).url(mCommentTryActivityReportView.getReportDetailPageUrl()).start();
        }
    }

    /**
     * The report is dereferenced directly, so a null argument is not accepted.
     */
    public void setData(CommentTryActivityReportView view) {
        mCommentTryActivityReportView = view;

        mEvaluateTimeTv.setText(TimeUtils2.formatTimestamp(view.getCreateTime()));
        mUserNameTv.setText(view.getNicknameQuanoto());
        ImageRequest imageRequest = new ImageRequest();
        imageRequest.setImageView(mCommentUserAvatar);
        imageRequest.setImageUrl(view.getAvatarQuanoto());
        // The avatar is requested at 30 by 30 and drawn as a circle.
        imageRequest.setSize(30, 30);
        imageRequest.setCircle(true);
        ImageLoader.load(imageRequest);
        mEvaluateContentTv.setText(view.getCommentContent());
        // Line count is known only after layout, so the check is posted. Text over three lines is
        // cut to three with an end ellipsis and the read-more label is shown; shorter text leaves
        // the label as it was.
        mEvaluateContentTv.post(new Runnable() {
            @Override
            public void run() {
                if (mEvaluateContentTv.getLineCount() > 3) {
                    mEvaluateContentTv.setMaxLines(3);
                    mEvaluateContentTv.setEllipsize(TextUtils.TruncateAt.END);
                    mReadMoreTv.setVisibility(VISIBLE);
                }
            }
        });
        if (TextUtils.isEmpty(view.getVipImageUrl())) {
            mVipImage.setVisibility(GONE);
        } else {
            ImageRequest vipImageRequest = new ImageRequest();
            vipImageRequest.setImageView(mVipImage);
            vipImageRequest.setImageUrl(view.getVipImageUrl());
            ImageLoader.load(vipImageRequest);
            mVipImage.setVisibility(VISIBLE);
        }
        // Set even when the VIP image is hidden; openVipHome only routes when the link is not
        // empty.
        mVipImage.setOnClickListener(v -> {
            openVipHome(view, v);
        });
        if (StringUtils.isNotBlank(view.getStamperImageUrl())) {
            mCommentLabelIv.setVisibility(VISIBLE);
            ImageRequest stamperImageRequest = new ImageRequest();
            stamperImageRequest.setImageView(mCommentLabelIv);
            stamperImageRequest.setImageUrl(view.getStamperImageUrl());
            // The stamp is loaded at 80 by 65 dp converted to pixels.
            ImageLoader.loadWithSize(stamperImageRequest, DensityUtils.dpToPx(80), DensityUtils.dpToPx(65));
        } else {
            mCommentLabelIv.setVisibility(GONE);
        }
        // With no images, the earlier report's pictures are cleared and the method returns.
        if (CollectionUtils.isEmpty(view.getImgUrls())) {
            mTrialReportImageGroup.removeAllViews();
            return;
        }
        mTrialReportImageGroup.removeAllViews();
        // Three squares fill the screen width less two 15 dp margins and two 5 dp gaps. Example:
        // 1080 px width at 3 px per dp gives (1080 - 90 - 30) / 3 = 320 px.
        int imageWidth = (DensityUtils.getScreenWidth() - (DensityUtils.dipToPx(15f) * 2) - (DensityUtils.dipToPx(5f) * 2)) / 3;
        // URLs after the third are ignored.
        for (int i = 0; i < view.getImgUrls().size() && i < 3; i++) {
            QuanotoImageView mReportImage = new QuanotoImageView(getContext());
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(imageWidth, imageWidth);
            mReportImage.setLayoutParams(layoutParams);
            ImageRequest reportImageRequest = new ImageRequest();
            reportImageRequest.setImageView(mReportImage);
            reportImageRequest.setImageUrl(view.getImgUrls().get(i));
            ImageLoader.loadWithSize(reportImageRequest, imageWidth, imageWidth);
            mTrialReportImageGroup.addView(mReportImage);
        }
    }

    private void openVipHome(CommentTryActivityReportView report, View view) {
        if (!TextUtils.isEmpty(report.getVipHomeLink())) {
            Router.with(getContext()).url(report.getVipHomeLink()).start();
        }
    }
}
