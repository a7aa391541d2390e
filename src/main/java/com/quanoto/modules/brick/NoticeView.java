/*
 * Notice strip that shows one of three forms: a text notice, an image notice or a
 * name-authentication row. Both setType and setNameAuthStyle first hide everything through
 * allDisable, then show only their own part, so the last call wins. Taps on any form go to
 * NoticeViewListener.onNoticeClick, which receives no URL. exposureStatistics reports a single
 * exposure carrying mGoodsId and the last stored target URL.
 */
package com.quanoto.modules.brick;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class NoticeView extends LinearLayout {
    private Context mContext;
    private int mType;
    private String mTargetUrl;
    private TextView tvNormalNotice;
    private QuanotoImageView ivImportNotice;
    /**
     * Reused by exposureStatistics so each call fills the same array instead of allocating a new
     * one.
     */
    private int[] mLocation = new int[2];
    private NoticeViewListener noticeViewListener;
    private long mGoodsId;
    private RelativeLayout mNameAuthRl;
    private TextView mNameAuthTv;
    private TextView mNameAuthBtn;
    private boolean mIsStatistics;

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public void setNoticeViewListener(NoticeViewListener noticeViewListener) {
        this.noticeViewListener = noticeViewListener;
    }

    public void initView(Context context) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.a0m,this);
        ivImportNotice=(QuanotoImageView) view.findViewById(R.id.bul);
        tvNormalNotice=(TextView) view.findViewById(R.id.bum);
        mNameAuthRl = (RelativeLayout) findViewById(R.id.ccz);
        mNameAuthTv = (TextView) findViewById(R.id.cd1);
        mNameAuthBtn = (TextView) findViewById(R.id.cd0);
    }

    public void setGoodsId(long goodsId) {
        this.mGoodsId = goodsId;
    }

    /**
     * Type 1 is the text notice and type 2 the image notice; any other type leaves the view empty.
     * mType and mTargetUrl are stored before the switch, so exposure reports this targetUrl even
     * when nothing is shown.
     */
    public void setType(int type, final String importImageUrl, String normalText, String backgroundColor, final String targetUrl) {
        /**  首先情况所有的状态  */
        allDisable();
        mType=type;
        mTargetUrl = targetUrl;
        switch (type) {
            case 1:
                if (StringUtils.isNotEmpty(normalText)) {
                    tvNormalNotice.setVisibility(VISIBLE);
                    // Turns each literal backslash-n pair in the text into a real line break; for
                    // example, the characters a\nb display as two lines.
                    tvNormalNotice.setText(normalText.replace("\\n", "\n"));
                    // The text becomes tappable only when a target URL is given; otherwise the
                    // listener cleared by allDisable stays cleared.
                    if(StringUtils.isNotEmpty(targetUrl)) {
                        tvNormalNotice.setOnClickListener(new OnClickListener() {
                            @Override
                            @AutoDataInstrumented
                            public void onClick(View v) {
                                ClickTracker.trackClick(v);
                                if(noticeViewListener!=null){
                                    NoticeViewListener listener = noticeViewListener;
                                    listener.onNoticeClick();
                                }
                            }
                        });
                    }
                } else {
                    tvNormalNotice.setVisibility(GONE);
                }
                // The background color is applied even when the text is empty and hidden. White is
                // passed as the parse fallback, and any exception is printed, leaving the earlier
                // background in place.
                if(StringUtils.isNotEmpty(backgroundColor)){
                    try {
                        int color = ColorUtils.parseColor(backgroundColor, Color.WHITE);
                        tvNormalNotice.setBackgroundColor(color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (StringUtils.isNotEmpty(importImageUrl)) {
                    ivImportNotice.setVisibility(VISIBLE);
                    // The aspect ratio is read from the image URL itself and set on the view
                    // before the image is bound.
                    float aspectRatio = StringUtils.getImageAspectRatio(importImageUrl);
                    ivImportNotice.setAspectRatio(aspectRatio);
                    ImageLoader.bindImage(new ImageRequest().setImageUrl(importImageUrl).setImageView(ivImportNotice).setDefaultImage(R.drawable.ask));
                    if(StringUtils.isNotEmpty(targetUrl)) {
                        ivImportNotice.setOnClickListener(new OnClickListener() {
                            @Override
                            @AutoDataInstrumented
                            public void onClick(View v) {
                                ClickTracker.trackClick(v);
                                if(noticeViewListener!=null){
                                    NoticeViewListener listener = noticeViewListener;
                                    listener.onNoticeClick();
                                }
                            }
                        });
                    }
                } else {
                    ivImportNotice.setVisibility(GONE);
                }
                break;
            default:
                allDisable();

                break;
        }
    }

    public void setNameAuthStyle(final String certification, String authPerson, final String url) {
        // Hides the notices but keeps mType and mTargetUrl from the last setType, which
        // exposureStatistics still reports.
        allDisable();
        mNameAuthRl.setVisibility(VISIBLE);
        // The button shows authPerson and the text view shows certification.
        mNameAuthBtn.setText(authPerson);
        mNameAuthTv.setText(certification);
        mNameAuthRl.setOnClickListener(new OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // The row is always clickable, but a tap is only forwarded when url is non-empty
                // and a listener is set; the url itself is not passed on.
                if (StringUtils.isNotEmpty(url) && noticeViewListener != null) {
                    NoticeViewListener listener = noticeViewListener;
                    listener.onNoticeClick();
                }
            }
        });
    }

    /**
     * Hides all three parts and drops the notices' clicks; mType and mTargetUrl are kept.
     */
    private void allDisable() {
        ivImportNotice.setVisibility(GONE);
        ivImportNotice.setOnClickListener(null);
        ivImportNotice.setClickable(false);
        tvNormalNotice.setVisibility(GONE);
        tvNormalNotice.setOnClickListener(null);
        tvNormalNotice.setClickable(false);
        mNameAuthRl.setVisibility(GONE);
    }

    /**
     * Sends the notice's exposure once per view, when a third of it is above the parent's
     * bottom (parentLocation[1]); a missing or short location is ignored.
     */
    public void exposureStatistics(int[] parentLocation) {
        if (parentLocation == null || parentLocation.length < 2 || mIsStatistics || getVisibility() != VISIBLE) {
            return;
        }
        getLocationInWindow(mLocation);
        // Example: a 300px-tall view with its top at y=1000 gives 99 + 1000 = 1099. With
        // parentLocation[1] = 1200, that is below 1200, so the exposure is sent. A top at y=1150
        // gives 1249, so it waits for a later call.
        if ((int) (getHeight() * 0.3333) + mLocation[1] < parentLocation[1]) {
            com.quanoto.modules.track.TrackUtils.sendAction(mContext, new com.quanoto.modules.track.ExposureAction().startBuild()
                    .buildActionType("公告曝光").buildZone("公告")
                    .buildID(String.valueOf(mGoodsId))
                    .buildContent(mTargetUrl)
                    .commit());
            // Set only after sending and cleared nowhere here, so every later call returns at the
            // first check.
            mIsStatistics = true;
        }
    }

    public interface NoticeViewListener {
        void onNoticeClick();
    }

}
