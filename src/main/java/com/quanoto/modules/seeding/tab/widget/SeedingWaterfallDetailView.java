/*
 * Binds one discussion item of a waterfall list: a cover image rounded at the top and sized from
 * its URL, an optional label, a title and description styled per scene, a favor count, and the
 * author's avatar and name. setData does the binding and records the first image URL.
 * getImageScaleData later uses that URL to report the cover's screen position and size. Clicks on
 * the author row, the favor text and the whole item go to an OnActionListener that is looked up at
 * click time, so it may be set before or after setData.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import app.util.StatusBarHelper;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.effect.imagescale.ImageScaleData;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.idea.utils.ImageUrlUtils;
import com.quanoto.modules.seeding.tab.model.Discussion;

public class SeedingWaterfallDetailView extends SeedingItemView {
    /**
     * Formatted URL of the current discussion's first image, or null. setData writes it and
     * getImageScaleData reads it.
     */
    private String mImgUrl = null;
    private OnActionListener mOnActionListener;
    private TextView mSeedingContentDesc;
    private TextView mSeedingContentFavor;
    private QuanotoImageView mSeedingContentImage;
    private ImageView mSeedingContentLabel;
    private TextView mSeedingContentTitle;
    private QuanotoImageView mSeedingContentUserHeader;
    private View mSeedingContentUserHeaderFlag;
    private RelativeLayout mSeedingContentUserLayout;
    private TextView mSeedingContentUserName;

    /**
     * Receives the three kinds of click. onFavorClick gets the favor TextView and onContentClick
     * gets the whole item view.
     */
    public interface OnActionListener {
        void onContentClick(View view);

        void onFavorClick(View view);

        void onUserClick();
    }

    public SeedingWaterfallDetailView(Context context) {
        super(context);
        init();
    }

    public SeedingWaterfallDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingWaterfallDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All constructors end here. The views are looked up once and reused by each setData call.
     */
    private void init() {
        inflate(getContext(), R.layout.seeding_waterfall_content_view, this);
        this.mSeedingContentImage = (QuanotoImageView) findViewById(R.id.seeding_content_image);
        this.mSeedingContentLabel = (ImageView) findViewById(R.id.seeding_content_label);
        this.mSeedingContentTitle = (TextView) findViewById(R.id.seeding_content_title);
        this.mSeedingContentDesc = (TextView) findViewById(R.id.seeding_content_desc);
        this.mSeedingContentUserLayout = (RelativeLayout) findViewById(R.id.seeding_content_user_layout);
        this.mSeedingContentUserHeaderFlag = findViewById(R.id.seeding_content_user_header_verify_flag);
        this.mSeedingContentUserHeader = (QuanotoImageView) findViewById(R.id.seeding_content_user_header);
        this.mSeedingContentFavor = (TextView) findViewById(R.id.seeding_content_favor);
        this.mSeedingContentUserName = (TextView) findViewById(R.id.seeding_content_user_name);
    }

    public void startAni() {
    }

    /**
     * Height is WIDTH divided by the ratio parsed from the URL; for example, WIDTH 360 and ratio
     * 0.75 give 480. With no URL it stays square at WIDTH.
     */
    public ImageScaleData getImageScaleData() {
        int h = WIDTH;
        if (!StringUtils.isEmpty(this.mImgUrl)) {
            h = (int) (WIDTH / StringUtils.getImageRatio(this.mImgUrl));
        }
        View itemView = this.mSeedingContentImage;
        int w = WIDTH;
        String url = this.mImgUrl;
        int[] loc = new int[2];
        // Screen coordinates of the cover's top-left corner.
        itemView.getLocationOnScreen(loc);
        // When getStatusBarMode returns 0, y is moved up by the top activity's status-bar height.
        if (StatusBarHelper.getStatusBarMode() == 0) {
            loc[1] = loc[1] - DensityUtils.getStatusBarHeight(ActivityUtils.getTopActivity());
        }
        Rect rect = new Rect();
        // The visible rect gives how much of the cover is on screen. Its width and height can be
        // smaller than w and h when the item is partly scrolled out.
        itemView.getLocalVisibleRect(rect);
        ImageScaleData imageScaleData = new ImageScaleData(loc[0], loc[1], w, h, rect.right - rect.left, rect.bottom - rect.top);
        imageScaleData.setUrl(url);
        return imageScaleData;
    }

    /**
     * A null discussion leaves the view untouched. If there is no first image, mImgUrl is
     * cleared.
     */
    public void setData(Discussion discussion, String scene) {
        int h;
        if (discussion != null) {
            // Height defaults to square. Height and mImgUrl are both reset so nothing from a
            // previous discussion carries over.
            h = WIDTH;
            this.mImgUrl = null;
            if (!CollectionUtils.isEmpty(discussion.getImgList()) && discussion.getImgList().get(0) != null) {
                this.mImgUrl = ImageUrlUtils.formatImageUrl(discussion.getImgList().get(0));
                // The formatted URL is written back into the discussion's own image list, so later
                // readers of that list see the formatted form.
                discussion.getImgList().set(0, this.mImgUrl);
                // Only URLs containing "klsize" get a ratio-based height here; others keep the
                // square WIDTH. getImageScaleData applies the ratio to any non-empty URL.
                if (discussion.getImgList().get(0).contains("klsize")) {
                    h = (int) (WIDTH / StringUtils.getImageRatio(this.mImgUrl));
                }
            }
            if (this.mSeedingContentImage.getLayoutParams() != null) {
                // setLayoutParams is called after changing the height so the view requests a new
                // layout.
                this.mSeedingContentImage.getLayoutParams().height = h;
                this.mSeedingContentImage.setLayoutParams(this.mSeedingContentImage.getLayoutParams());
            }
            // Only the top-left and top-right corners are rounded, by 4dp; the bottom corners stay
            // square.
            RoundingParams mRoundingParams = RoundingParams.fromCornersRadii(DensityUtils.dpToPxFloat(4.0f), DensityUtils.dpToPxFloat(4.0f), 0.0f, 0.0f);
            ImageLoadRequest imgReq = new ImageLoadRequest(this.mSeedingContentImage, this.mImgUrl);
            imgReq.mRoundingParams = mRoundingParams;
            // Loaded at WIDTH by the same h the view was given.
            ImageLoader.load(imgReq, WIDTH, h);
            // Each optional view is reset to GONE before the scene checks, so a rebind never keeps
            // a previous item's label, title or description.
            this.mSeedingContentLabel.setVisibility(View.GONE);
            if ("010105".equals(scene)) {
                this.mSeedingContentLabel.setVisibility(View.VISIBLE);
                this.mSeedingContentLabel.setImageResource(R.drawable.seeding_novel_tag);
            }
            this.mSeedingContentTitle.setVisibility(View.GONE);
            this.mSeedingContentDesc.setVisibility(View.GONE);
            // An empty title leaves the title hidden in every scene.
            if (!StringUtils.isEmpty(discussion.getTitle())) {
                this.mSeedingContentTitle.setVisibility(View.VISIBLE);
                if ("010103".equals(scene)) {
                    this.mSeedingContentTitle.setVisibility(View.VISIBLE);
                    // In scene "010103", one prefix character is prepended and RoundedTagSpan
                    // covers only that character (start 0, end 1, flag 33 =
                    // SPAN_EXCLUSIVE_EXCLUSIVE). The title is then limited to one line instead of
                    // two.
                    SpannableString seedingContentTitle = new SpannableString("问" + discussion.getTitle());
                    seedingContentTitle.setSpan(new RoundedTagSpan(getContext(), R.drawable.seeding_faqs_title_ask_tag, DensityUtils.dpToPx(3), 0), 0, 1, 33);
                    this.mSeedingContentTitle.setText(seedingContentTitle);
                    this.mSeedingContentTitle.setLines(1);
                } else {
                    this.mSeedingContentTitle.setText(discussion.getTitle());
                    this.mSeedingContentTitle.setLines(2);
                }
            }
            // The description shows only in scene "010103" with a non-empty description. Newlines
            // become spaces so the one-line text is not cut off at the first break.
            if (!StringUtils.isEmpty(discussion.getDesc()) && "010103".equals(scene)) {
                this.mSeedingContentDesc.setVisibility(View.VISIBLE);
                SpannableString seedingContentDesc = new SpannableString("答" + discussion.getDesc().replaceAll("\n", " "));
                // Both spans cover only the prefix character: its size is fixed at 13dp in pixels,
                // then the tag span is added over it.
                seedingContentDesc.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPxFloat(13.0f)), 0, 1, 33);
                seedingContentDesc.setSpan(new RoundedTagSpan(getContext(), R.drawable.seeding_faqs_title_ans_tag, DensityUtils.dpToPx(3), 0), 0, 1, 33);
                this.mSeedingContentDesc.setText(seedingContentDesc);
                this.mSeedingContentDesc.setMaxLines(1);
            }
            // setFavorInfo can also be called on its own to refresh only the favor view.
            setFavorInfo(discussion);
            // Without user info the name is cleared and the default avatar loaded. The verify flag
            // is hidden.
            if (discussion.getUserInfo() == null) {
                this.mSeedingContentUserName.setText("");
                this.mSeedingContentUserHeaderFlag.setVisibility(View.GONE);
                ImageLoader.load(R.drawable.seed_user_header, this.mSeedingContentUserHeader);
            } else {
                // A blank nickname is set as given. An empty photo falls back to the default
                // avatar; otherwise the photo is circle-cropped at 25dp square, with the default
                // avatar as placeholder and error image.
                this.mSeedingContentUserName.setText(discussion.getUserInfo().getNickName());
                if (StringUtils.isEmpty(discussion.getUserInfo().getProfilePhoto())) {
                    ImageLoader.load(R.drawable.seed_user_header, this.mSeedingContentUserHeader);
                } else {
                    ImageLoadRequest loadRequest = new ImageLoadRequest(this.mSeedingContentUserHeader, discussion.getUserInfo().getProfilePhoto());
                    loadRequest.circleCrop = true;
                    loadRequest.placeholderResId = R.drawable.seed_user_header;
                    loadRequest.errorResId = R.drawable.seed_user_header;
                    ImageLoader.load(loadRequest, DensityUtils.dpToPx(25), DensityUtils.dpToPx(25));
                }
                if (StringUtils.isNotEmpty(discussion.getUserInfo().getVerifyDesc())) {
                    this.mSeedingContentUserHeaderFlag.setVisibility(View.VISIBLE);
                } else {
                    this.mSeedingContentUserHeaderFlag.setVisibility(View.GONE);
                }
            }
            // Listeners are reinstalled on every bind, replacing earlier ones. Each one checks
            // mOnActionListener when clicked, so a null listener makes clicks do nothing.
            this.mSeedingContentUserLayout.setOnClickListener(v -> {
                if (this.mOnActionListener != null) {
                    this.mOnActionListener.onUserClick();
                }
            });
            this.mSeedingContentFavor.setOnClickListener(v -> {
                if (this.mOnActionListener != null) {
                    this.mOnActionListener.onFavorClick(this.mSeedingContentFavor);
                }
            });
            this.setOnClickListener(v -> {
                if (this.mOnActionListener != null) {
                    this.mOnActionListener.onContentClick(v);
                }
            });
        }
    }

    /**
     * The discussion must be non-null; unlike setData, this method has no null check.
     */
    public void setFavorInfo(Discussion discussion) {
        // The favor view is selected only when voteStatus is exactly 1.
        this.mSeedingContentFavor.setSelected(discussion.getVoteStatus() == 1);
        // A count of zero or less shows the R.string.seeding_favor label instead of a number. For
        // example, 0 shows the label, while 1200 is passed through StringUtils.formatCount.
        if (discussion.getFavorNum() <= 0) {
            this.mSeedingContentFavor.setText(getContext().getString(R.string.seeding_favor));
        } else {
            this.mSeedingContentFavor.setText(StringUtils.formatCount(discussion.getFavorNum()));
        }
    }

    /**
     * Stored as given; passing null turns off the click callbacks.
     */
    public void setOnActionListener(OnActionListener onActionListener) {
        this.mOnActionListener = onActionListener;
    }
}
