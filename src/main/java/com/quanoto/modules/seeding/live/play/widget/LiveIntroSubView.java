/*
 * Fills a live introduction panel that holds two branches in one inflated layout. The no-content
 * branch shows title, avatar, name and anchor intro; the content branch adds either a text block
 * or a column of images. setData first calls reset, which makes both branches visible and clears
 * old data. It then decides from the intro content type which branch applies, optionally turns
 * that branch's text white, fills it and hides the other branch. Image and avatar sizes are
 * computed once, from the screen width and density, when the class loads.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.seeding.live.play.model.introduce.IntroData;
import com.quanoto.modules.seeding.live.play.model.introduce.IntroListImgItem;
import com.quanoto.seeding.SeedingResources;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LiveIntroSubView extends FrameLayout {
    private static final int PIC_INTRO = 2;
    private static final int TEXT_INTRO = 1;
    private static final int avatarWidthHeight;
    private static final int introContentWidth;
    private static final int SCREEN_WIDTH;
    private boolean hasIntroContent;
    private QuanotoImageView mAvatar1;
    private QuanotoImageView mAvatar2;
    private Context mContext;
    private LinearLayout mImage2;
    private TextView mIntro1;
    private TextView mIntro2;
    private ScrollView mLiveIntroContent;
    private LinearLayout mLiveIntroNoContent;
    private TextView mName1;
    private TextView mName2;
    private TextView mText2;
    private TextView mTitle1;
    private TextView mTitle2;
    private int screenHeight;

    static {
        ReportUtil.addClassCallTime(443879523);
        SCREEN_WIDTH = DensityUtils.getScreenWidth();
        // Intro images span the screen width less 42 dp; on a 1080 px screen at density 3 that is
        // 1080 - 126 = 954 px.
        introContentWidth = SCREEN_WIDTH - DensityUtils.dip2px(42.0f);
        // Avatars load as a 30 dp square, which is 90 px at density 3.
        avatarWidthHeight = DensityUtils.dip2px(30.0f);
    }

    public LiveIntroSubView(Context context) {
        super(context);
        init(context);
    }

    public LiveIntroSubView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public LiveIntroSubView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        inflate(getContext(), SeedingResources.layout.live_introduce_sub_layout, this);
        this.mLiveIntroNoContent = (LinearLayout) findViewById(SeedingResources.id.live_intro_no_content);
        this.mLiveIntroContent = (ScrollView) findViewById(SeedingResources.id.live_intro_content);
        this.mTitle1 = (TextView) findViewById(SeedingResources.id.live_intro_title1);
        this.mAvatar1 = (QuanotoImageView) findViewById(SeedingResources.id.live_intro_avatar1);
        this.mName1 = (TextView) findViewById(SeedingResources.id.live_intro_name1);
        this.mIntro1 = (TextView) findViewById(SeedingResources.id.live_intro_intro1);
        this.mTitle2 = (TextView) findViewById(SeedingResources.id.live_intro_title2);
        this.mAvatar2 = (QuanotoImageView) findViewById(SeedingResources.id.live_intro_avatar2);
        this.mName2 = (TextView) findViewById(SeedingResources.id.live_intro_name2);
        this.mIntro2 = (TextView) findViewById(SeedingResources.id.live_intro_intro2);
        this.mText2 = (TextView) findViewById(SeedingResources.id.live_intro_text2);
        this.mImage2 = (LinearLayout) findViewById(SeedingResources.id.live_intro_image2);
        this.hasIntroContent = false;
    }

    /**
     * Called at the start of every setData so that a reused view shows none of the previous data;
     * setData then hides whichever branch does not apply.
     */
    private void reset() {
        this.mImage2.setVisibility(View.VISIBLE);
        this.mText2.setVisibility(View.VISIBLE);
        this.mLiveIntroNoContent.setVisibility(View.VISIBLE);
        this.mLiveIntroContent.setVisibility(View.VISIBLE);
        // Without this, the type 2 path would append its images after those left by an earlier
        // call.
        this.mImage2.removeAllViews();
        this.mTitle1.setText("");
        this.mName1.setText("");
        this.mIntro1.setText("");
        this.mTitle2.setText("");
        this.mName2.setText("");
        this.mIntro2.setText("");
    }

    /**
     * z turns on white text (-1 is opaque white as an ARGB int). z2 picks the content branch,
     * including its body text, over the no-content branch. When z is false, colors stay as they
     * are.
     */
    private void foreShowTextColor(boolean z, boolean z2) {
        if (z) {
            if (z2) {
                this.mTitle2.setTextColor(-1);
                this.mName2.setTextColor(-1);
                this.mIntro2.setTextColor(-1);
                this.mText2.setTextColor(-1);
                return;
            }
            this.mTitle1.setTextColor(-1);
            this.mName1.setTextColor(-1);
            this.mIntro1.setTextColor(-1);
        }
    }

    public void setData(IntroData introData, boolean z) {
        reset();
        // Only non-null content of type 1 or 2 selects the content branch; anything else shows the
        // no-content branch.
        this.hasIntroContent = introData.getIntroContent() != null && (introData.getIntroContent().getType() == 1 || introData.getIntroContent().getType() == 2);
        // Colors are applied before any text is set and follow the branch just chosen.
        foreShowTextColor(z, this.hasIntroContent);
        if (this.hasIntroContent) {
            this.mLiveIntroNoContent.setVisibility(View.GONE);
            this.mTitle2.setText(introData.getVideoTitle());
            if (introData.getAnchorAvatar() != null) {
                // The avatar loads at the square avatar size, and only when its URL is non-null.
                ImageLoader2.load(new ImageRequest().setUrl(introData.getAnchorAvatar()).setImageView(this.mAvatar2), avatarWidthHeight, avatarWidthHeight);
            }
            this.mName2.setText(introData.getAnchorName());
            this.mIntro2.setText(introData.getAnchorIntro());
            if (introData.getIntroContent().getType() == 1) {
                // The text view is still visible from reset, so only the image column needs hiding
                // here.
                this.mImage2.setVisibility(View.GONE);
                this.mText2.setText(introData.getIntroContent().getText());
                return;
            } else if (introData.getIntroContent().getType() == 2) {
                this.mText2.setVisibility(View.GONE);
                for (final IntroListImgItem introListImgItem : introData.getIntroContent().getPicList()) {
                    // Items with a null URL add nothing to the column.
                    if (introListImgItem.getUrl() != null) {
                        QuanotoImageView quanotoImageView = new QuanotoImageView(this.mContext);
                        // height follows the image's aspect ratio at the content width
                        int imageHeight = (int) (introContentWidth / StringUtils.getImageRatio(introListImgItem.getUrl()));
                        // Each image is sized to the content width by width over ratio; for
                        // example, 954 px wide at a ratio of 1.5 gives 636 px high.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(introContentWidth, imageHeight);
                        quanotoImageView.setLayoutParams(layoutParams);
                        // Adds 12 dp of padding above each image's content. The loader gets the
                        // same size as the layout and rounds the corners with a radius of 10.
                        quanotoImageView.setPadding(0, DensityUtils.dpToPx(12), 0, 0);
                        ImageLoader2.load(new ImageRequest().setUrl(introListImgItem.getUrl()).setImageView(quanotoImageView).setCornerRadius(10.0f), introContentWidth, imageHeight);
                        this.mImage2.addView(quanotoImageView);
                        if (introListImgItem.getLink() != null) {
                            quanotoImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each listener keeps its own loop item, so a tap opens that
                                    // image's link through the router, started from the stored
                                    // context.
                                    ActivityRouter.from(LiveIntroSubView.this.mContext).url(introListImgItem.getLink()).start();
                                }
                            });
                        }
                    }
                }
                return;
            } else {
                return;
            }
        }
        // Reached only when there is no intro content. The content scroll view is hidden, and the
        // title, avatar, name and anchor intro go to the first branch.
        this.mLiveIntroContent.setVisibility(View.GONE);
        this.mTitle1.setText(introData.getVideoTitle());
        if (introData.getAnchorAvatar() != null) {
            ImageLoader2.load(new ImageRequest().setUrl(introData.getAnchorAvatar()).setImageView(this.mAvatar1), avatarWidthHeight, avatarWidthHeight);
        }
        this.mName1.setText(introData.getAnchorName());
        this.mIntro1.setText(introData.getAnchorIntro());
    }
}
