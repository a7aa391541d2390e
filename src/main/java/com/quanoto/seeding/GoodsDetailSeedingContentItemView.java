/*
 * A list row view that shows one seeding article: the author's portrait and name, a title, the
 * body text, up to four square thumbnails and a line with like and comment counts. The layout is
 * inflated once in the constructors, and setData refills it on each bind. Because the list adapter
 * reuses rows, setData clears and rebuilds the picture strip each time. seedingCountToString turns
 * large counts into short text for the count line.
 */
package com.quanoto.seeding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.seeding.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;
import com.quanoto.video.models.GoodsDetailSeedingItem;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import app.image2.ImageLoaderManager;

import router.RouterInitializer;

import java.text.NumberFormat;

public class GoodsDetailSeedingContentItemView extends FrameLayout {
    private LinearLayout mContentPictureContainer;
    private TextView mContentTextView;
    private SeedingPortraitView mHeaderImageView;
    private SeedingUsernameView mNickNameView;
    private TextView mPriaseAndCommentCountView;
    private TextView mTitleTextView;

    public GoodsDetailSeedingContentItemView(Context context) {
        super(context);
        initView();
    }

    public GoodsDetailSeedingContentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoodsDetailSeedingContentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors call this, so the child view fields are set before setData can run;
     * the layout is inflated straight into this FrameLayout.
     */
    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_seeding_content_item_view, this);
        this.mHeaderImageView = (SeedingPortraitView) rootView.findViewById(R.id.header_image_view);
        this.mNickNameView = (SeedingUsernameView) rootView.findViewById(R.id.nick_name_view);
        this.mPriaseAndCommentCountView = (TextView) rootView.findViewById(R.id.priase_and_comment_count_view);
        this.mTitleTextView = (TextView) rootView.findViewById(R.id.title_text_view);
        this.mContentTextView = (TextView) rootView.findViewById(R.id.content_text_view);
        this.mContentPictureContainer = (LinearLayout) rootView.findViewById(R.id.content_picture_container);
        setBackgroundColor(getResources().getColor(R.color.tv));
    }

    /**
     * Counts below 99999 are shown in full, so 99998 gives "99998". From 99999 up to 999999 the
     * count is divided by 10000 and shown with at most one decimal plus 万, so 123456 gives
     * 12.3456, then "12.3万". Negative values also fall into the first branch.
     */
    public String seedingCountToString(long count) {
        if (count < 99999) {
            return Long.toString(count);
        }
        if (count < 1000000) {
            try {
                NumberFormat nf = NumberFormat.getNumberInstance();
                // With rounding to one fraction digit, 99999 becomes 9.9999, which shows as "10万".
                // Separators follow the default locale.
                nf.setMaximumFractionDigits(1);
                return nf.format(count / 10000.0) + "万";
            } catch (Throwable th) {
                // If formatting throws, integer division drops the fraction, so 123456 gives
                // "12万".
                return String.valueOf(count / 10000) + "万";
            }
        }
        // Counts of a million or more always use integer division, so 2500000 gives "250万".
        return String.valueOf(count / 10000) + "万";
    }

    /**
     * A null item, or an item without user info, leaves the view showing whatever it held from its
     * last bind. The position argument is not used.
     */
    public void setData(final GoodsDetailSeedingItem item, int position) {
        if (item != null && item.getUserInfoSimple() != null) {
            this.mHeaderImageView.setPortraitViewInfo(new SeedingPortraitView.PortraitViewInfo().setBordered(item.getUserInfoSimple().getShop() == 1).setName(item.getUserInfoSimple().getOpenId()).setSubTitle(item.getUserInfoSimple().getJumpUrl()).setPortraitUrl(item.getUserInfoSimple().getProfilePhoto()).setPortraitSize(DensityUtils.dpToPx(36.0f)));
            // The portrait and the name are only clickable when the row sits inside
            // MoreSeedingListActivity.
            this.mHeaderImageView.setClickable(getContext() instanceof MoreSeedingListActivity);
            this.mNickNameView.setUsernameViewInfo(new SeedingUsernameView.UsernameViewInfo().setShop(item.getUserInfoSimple().getShop() == 1).setUserName(item.getUserInfoSimple().getOpenId()).setJumpUrl(item.getUserInfoSimple().getJumpUrl()).setDisplayName(item.getUserInfoSimple().getNickName()).setUserType(item.getUserInfoSimple().getVipType()).setHighlight(false).setMaxWidth(DensityUtils.dpToPx(180.0f)));
            this.mNickNameView.setClickable(getContext() instanceof MoreSeedingListActivity);
            this.mTitleTextView.setText(item.getTitle());
            this.mContentTextView.setText(item.getContent());
            if (ListUtils.isNotEmpty(item.getImgUrls())) {
                // Rows are reused, so the thumbnails from the previous item are removed before new
                // ones are added.
                this.mContentPictureContainer.removeAllViews();
                this.mContentPictureContainer.setVisibility(View.VISIBLE);
                int count = item.getImgUrls().size();
                // Three 5-unit gaps and a 76-unit side area are subtracted from the screen width,
                // and the remainder is split four ways. For example, on a 1080 px screen where
                // those scaled values were 76 and 5, each square would be (1080 - 76 - 15) / 4 =
                // 247 px.
                int imgWidth = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(76)) - (DensityUtils.scaleInt(5) * 3);
                int size = imgWidth / 4;
                // At most the first four image URLs are shown, even if the item has more.
                for (int i = 0; i < count && i < 4; i++) {
                    QuanotoImageView imageView = new QuanotoImageView(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                    // Every thumbnail except the last one drawn gets a right gap. With 2 images
                    // only index 0 gets it; with 6 images, indices 0 to 2 get it and index 3 does
                    // not.
                    if (i != count - 1 && i != 3) {
                        layoutParams.rightMargin = DensityUtils.scaleInt(5);
                    }
                    this.mContentPictureContainer.addView(imageView, layoutParams);
                    ImageLoaderManager.displayImageSized(new ImageOptions2(imageView, item.getImgUrls().get(i)), size, size);
                }
            } else {
                this.mContentPictureContainer.setVisibility(View.GONE);
            }
            // The listener holds the current item, so a reused row always opens the article it was
            // last bound to. Nothing happens when the detail URL is empty.
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringHelper.isNotEmpty(item.getArticleDetailPageUrl())) {
                        RouterInitializer.createRouter(GoodsDetailSeedingContentItemView.this.getContext()).url(item.getArticleDetailPageUrl()).start();
                    }
                }
            });
            // Shows likes, then comments, each shortened with seedingCountToString. For example,
            // 123456 likes and 12 comments give "12.3万赞 · 12评论".
            this.mPriaseAndCommentCountView.setText(String.format("%s赞 · %s评论", seedingCountToString(item.getFavorNum()), seedingCountToString(item.getCommentNum())));
        }
    }
}
