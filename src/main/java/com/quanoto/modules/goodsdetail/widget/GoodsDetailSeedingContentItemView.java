/*
 * Renders one seeding article as a card with an avatar, a nickname, a title, body text, up to four
 * image thumbnails and a line of favour and comment counts. Each constructor inflates the layout
 * and caches the child views. setData then fills those views from a GoodsDetailSeedingItem and
 * installs a click handler that records a jump dot and routes to the article's detail URL. Calling
 * setData again on the same instance replaces the text, the thumbnails and the click listener.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.video.models.GoodsDetailSeedingItem;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.articlelist.MoreSeedingListActivity;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.text.NumberFormat;
import java.util.Map;

public class GoodsDetailSeedingContentItemView extends FrameLayout {
    private SeedingPortraitView mHeaderImageView;
    private SeedingUsernameView mNickNameView;
    private TextView mPriaseAndCommentCountView;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private LinearLayout mContentPictureContainer;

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

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.w5, this);
        mHeaderImageView = (SeedingPortraitView) rootView.findViewById(R.id.brg);
        mNickNameView = (SeedingUsernameView) rootView.findViewById(R.id.brh);
        mPriaseAndCommentCountView = (TextView) rootView.findViewById(R.id.bri);
        mTitleTextView = (TextView) rootView.findViewById(R.id.brj);
        mContentTextView = (TextView) rootView.findViewById(R.id.brk);
        mContentPictureContainer = (LinearLayout) rootView.findViewById(R.id.brl);
        setBackgroundColor(getResources().getColor(R.color.pl));
    }

    /**
     * Counts below 99999 are printed as they are. Larger counts are divided by 10000 and suffixed
     * with "万". Up to 999999 the quotient keeps at most one fraction digit in the default locale's
     * number format, so 123456 gives "12.3万" and 99999 rounds to "10万". From 1000000 on, integer
     * division truncates, so 1234567 gives "123万"; the same truncating form is the fallback if
     * formatting throws.
     */
    public String seedingCountToString(long input) {
        String targetFormat = "万";
        String result;
        if (input < 99999) {
            result = Long.toString(input);
        } else {
            if (input < 1000000) {
                try {
                    NumberFormat nf = NumberFormat.getNumberInstance();
                    nf.setMaximumFractionDigits(1);
                    result = nf.format(input / 10000.0) + targetFormat;
                } catch (Throwable throwable) {
                    result = String.valueOf(input / 10000) + targetFormat;
                }
            } else {
                result = String.valueOf(input / 10000) + targetFormat;
            }
        }
        return result;
    }

    /**
     * position is the card's zero-based index and is used only by the click dot. An early return
     * on a null item or null user info leaves whatever this view displayed before.
     */
    public void setData(final GoodsDetailSeedingItem seedingItem, final int position) {
        if (seedingItem == null || seedingItem.getUserInfoSimple() == null) {
            return;
        }
        // The avatar and the nickname get the same shop flag (getShop() == 1), open id and jump
        // URL. The avatar is 36dp, and the name is capped at 180dp wide with the VIP badge hidden.
        SeedingPortraitView.PortraitViewInfo portraitViewInfo = new SeedingPortraitView.PortraitViewInfo();
        portraitViewInfo.shop = seedingItem.getUserInfoSimple().getShop() == 1;
        portraitViewInfo.openId = seedingItem.getUserInfoSimple().getOpenId();
        portraitViewInfo.jumpUrl = seedingItem.getUserInfoSimple().getJumpUrl();
        portraitViewInfo.imageUrl = seedingItem.getUserInfoSimple().getProfilePhoto();
        portraitViewInfo.size = DensityUtils.dipToPx(36.0F);
        mHeaderImageView.setPortraitViewInfo(portraitViewInfo);
        // The avatar and the nickname are clickable only when the card is hosted by
        // MoreSeedingListActivity.
        mHeaderImageView.setClickable(getContext() instanceof MoreSeedingListActivity);
        SeedingUsernameView.UsernameViewInfo usernameViewInfo = new SeedingUsernameView.UsernameViewInfo();
        usernameViewInfo.shop = seedingItem.getUserInfoSimple().getShop() == 1;
        usernameViewInfo.openId = seedingItem.getUserInfoSimple().getOpenId();
        usernameViewInfo.jumpUrl = seedingItem.getUserInfoSimple().getJumpUrl();
        usernameViewInfo.username = seedingItem.getUserInfoSimple().getNickName();
        usernameViewInfo.vipType = seedingItem.getUserInfoSimple().getVipType();
        usernameViewInfo.vipShown = false;
        usernameViewInfo.maxWidth = DensityUtils.dipToPx(180.0F);
        mNickNameView.setUsernameViewInfo(usernameViewInfo);
        mNickNameView.setClickable(getContext() instanceof MoreSeedingListActivity);
        mTitleTextView.setText(seedingItem.getTitle());
        mContentTextView.setText(seedingItem.getContent());
        // Old thumbnails are removed only in this branch; with no images the container is simply
        // hidden, so its stale children never show.
        if (CollectionUtils.isNotEmpty(seedingItem.getImgUrls())) {
            mContentPictureContainer.removeAllViews();
            mContentPictureContainer.setVisibility(VISIBLE);
            int size = seedingItem.getImgUrls().size();
            // Four square tiles plus three 5dp gaps fill the screen width minus 76dp. On a 1080px
            // screen at density 3 this gives (1080 - 228 - 45) / 4 = 201px per side, with the
            // remainder dropped.
            int viewSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(76) - DensityUtils.dpToPx(5) * 3) / 4;
            for (int i = 0; i < size && i < 4; i++) {
                QuanotoImageView quanotoImageView = new QuanotoImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewSize, viewSize);
                // The final tile, whether it is the last URL or the fourth slot, gets no right
                // margin. URLs beyond the fourth are ignored.
                if (!(i == size - 1 || i == 3)) {
                    lp.rightMargin = DensityUtils.dpToPx(5);
                }
                mContentPictureContainer.addView(quanotoImageView, lp);
                ImageLoader.load(new ImageRequest(quanotoImageView, seedingItem.getImgUrls().get(i)), viewSize, viewSize);
            }
        } else {
            mContentPictureContainer.setVisibility(GONE);
        }
        // A tap does something only when the detail page URL is not blank. It first sends a jump
        // dot with a 1-based position, so index 0 reports "1", and then starts the router with
        // that URL.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(seedingItem.getArticleDetailPageUrl())) {
                    BaseDotBuilder.jumpDot(new DotParamsCallback() {
                        @Override
                        public void fillJumpParams(Map<String, String> params) {
                            params.put("zone", "使用心得");
                            params.put("position", Integer.toString(position + 1));
                        }
                    });
                    Router.from(getContext()).withUrl(seedingItem.getArticleDetailPageUrl()).start();
                }
            }
        });
        // For example, 123456 favours and 8 comments display as "12.3万赞 · 8评论".
        mPriaseAndCommentCountView.setText(String.format("%s赞 · %s评论", seedingCountToString(seedingItem.getFavorNum()), seedingCountToString(seedingItem.getCommentNum())));
    }
}
