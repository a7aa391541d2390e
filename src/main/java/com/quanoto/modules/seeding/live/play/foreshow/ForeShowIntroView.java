/*
 * Shows a live preview's introduction as either text or a column of images, with a placeholder
 * when there is none. Construction inflates the layout and caches its parts. setData then picks
 * one of two containers from the intro content type, 1 for text and 2 for pictures, and fills it.
 * Each picture gets a fixed width and a height from its ratio, loads through the image loader, and
 * becomes clickable when it carries a link.
 */
package com.quanoto.modules.seeding.live.play.foreshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

public class ForeShowIntroView extends FrameLayout {
    private static final int TEXT_INTRO = 1;
    private boolean hasIntroContent;
    private Context mContext;
    private LinearLayout mImage;
    private View mLiveIntroContent;
    private View mLiveIntroNoContent;
    private TextView mText;
    /**
     * Pixel width for every intro image, computed once from 345 dp when the class loads; at a
     * density of 3 it is 1035 px.
     */
    private static final int INTRO_WIDTH;
    private static final int PIC_INTRO = 2;

    static {
        ReportUtil.addClassCallTime(-792658513);
        INTRO_WIDTH = DensityUtils.dip2px(345.0f);
    }

    public ForeShowIntroView(Context context) {
        super(context);
        init(context);
    }

    public ForeShowIntroView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public ForeShowIntroView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        inflate(getContext(), SeedingResources.layout.fore_show_intro_layout, this);
        this.mLiveIntroNoContent = findViewById(SeedingResources.id.live_intro_no_content);
        this.mLiveIntroContent = findViewById(SeedingResources.id.live_intro_content);
        this.mText = (TextView) findViewById(SeedingResources.id.live_intro_text);
        this.mImage = (LinearLayout) findViewById(SeedingResources.id.live_intro_image);
        this.hasIntroContent = false;
    }

    public void setData(IntroData introData) {
        // Content counts only when it is present and of type 1 or 2; null content or any other
        // type shows the placeholder.
        this.hasIntroContent = (introData.getIntroContent() == null || (introData.getIntroContent().getType() != 1 && introData.getIntroContent().getType() != 2)) ? false : true;
        if (!this.hasIntroContent) {
            this.mLiveIntroContent.setVisibility(View.GONE);
            this.mLiveIntroNoContent.setVisibility(View.VISIBLE);
            return;
        }
        this.mLiveIntroNoContent.setVisibility(View.GONE);
        this.mLiveIntroContent.setVisibility(View.VISIBLE);
        if (introData.getIntroContent().getType() == 1) {
            this.mImage.setVisibility(View.GONE);
            this.mText.setVisibility(View.VISIBLE);
            this.mText.setText(introData.getIntroContent().getText());
        } else if (introData.getIntroContent().getType() == 2) {
            this.mText.setVisibility(View.GONE);
            this.mImage.setVisibility(View.VISIBLE);
            // Clearing first keeps a repeated setData from stacking new images under the old ones.
            this.mImage.removeAllViews();
            for (final IntroListImgItem introListImgItem : introData.getIntroContent().getPicList()) {
                // Items without a URL are skipped, so they take no space in the column.
                if (introListImgItem.getUrl() != null) {
                    QuanotoImageView quanotoImageView = new QuanotoImageView(this.mContext);
                    // height follows the image's aspect ratio at the fixed intro width
                    int imageHeight = (int) (INTRO_WIDTH / StringUtils.getImageRatio(introListImgItem.getUrl()));
                    // With the 1035 px width and a ratio of 1.5, imageHeight is 690; the int cast
                    // drops any fraction.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(INTRO_WIDTH, imageHeight);
                    quanotoImageView.setLayoutParams(layoutParams);
                    // Puts 15 dp of padding above each image's content, inside its fixed-height
                    // view.
                    quanotoImageView.setPadding(0, DensityUtils.dpToPx(15), 0, 0);
                    // The loader gets the same width and height as the layout params and rounds
                    // the corners with a radius of 10.
                    ImageLoader2.load(new ImageRequest().setUrl(introListImgItem.getUrl()).setImageView(quanotoImageView).setCornerRadius(10.0f), INTRO_WIDTH, imageHeight);
                    this.mImage.addView(quanotoImageView);
                    if (introListImgItem.getLink() != null) {
                        quanotoImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The listener captures the final loop item, so each image opens
                                // its own link through the router, started from the stored
                                // context.
                                ActivityRouter.from(ForeShowIntroView.this.mContext).url(introListImgItem.getLink()).start();
                            }
                        });
                    }
                }
            }
        }
    }
}
