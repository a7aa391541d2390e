/*
 * Draws a buy-list card: a cover image, a title, the owner's avatar and nick name, a goods count
 * and a strip of goods thumbnails. setData stores the item, and bindData pushes each field into
 * views found in onFinishInflate. Text goes through setText, which hides a text view when its text
 * is empty. All sizes are built from one dp converted to pixels.
 */
package com.quanoto.modules.classify.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.classify.model.list.ClassifyListBuyListItem;

import app.util.DensityUtils;

import app.util2.ListUtils;

import java.util.List;

import app.image2.ImageLoaderManager;
import com.quanoto.R;

public class BuyListView extends LinearLayout {
    private QuanotoImageView mAvatar;
    private ViewGroup mBuyListViewGroup;
    private ClassifyListBuyListItem mData;
    private QuanotoImageView mIvCover;
    private TextView mTvListSize;
    private TextView mTvNickName;
    private TextView mTvTitle;

    public BuyListView(Context context) {
        this(context, null);
    }

    public BuyListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        this.mIvCover = (QuanotoImageView) findViewById(R.id.iv_cover);
        this.mTvTitle = (TextView) findViewById(R.id.tv_title_2);
        this.mAvatar = (QuanotoImageView) findViewById(R.id.avatar);
        this.mTvNickName = (TextView) findViewById(R.id.tv_nick_name);
        this.mTvListSize = (TextView) findViewById(R.id.tv_list_size);
        this.mBuyListViewGroup = (ViewGroup) findViewById(R.id.buy_view_2);
    }

    public void setData(ClassifyListBuyListItem data) {
        this.mData = data;
        bindData();
    }

    private void bindData() {
        if (this.mData != null) {
            // A count of zero or below hides the size label instead of showing a zero count.
            if (this.mData.goodsNum > 0) {
                setText(this.mTvListSize, getContext().getString(R.string.buy_list_view_text_1, new Object[]{Integer.valueOf(this.mData.goodsNum)}));
            } else {
                setText(this.mTvListSize, null);
            }
            setText(this.mTvTitle, this.mData.title);
            setText(this.mTvNickName, this.mData.nickName);
            int value1 = DensityUtils.dpToPx(1.0f);
            RoundingParams params = new RoundingParams();
            params.setRoundAsCircle(true);
            // -1 is the ARGB value 0xFFFFFFFF, giving a white ring one dp wide around the circular
            // avatar.
            params.setBorderColor(-1);
            params.setBorderWidth((float) value1);
            // The avatar is loaded at 15 dp square, and the same drawable serves as rounding
            // color, placeholder and failure image.
            int px = value1 * 15;
            ImageLoaderManager.displayImageSized(new ImageOptions2(this.mAvatar, this.mData.profilePhoto).setRoundingParams(params).setRoundingColor(R.drawable.buy_list_view_img_1).setPlaceholderImageResId(R.drawable.buy_list_view_img_1).setFailureImageResId(R.drawable.buy_list_view_img_1), px, px);
            RoundingParams coverParams = new RoundingParams();
            // Only the top two corners are rounded, at 4 dp. Fresco's argument order is top-left,
            // top-right, bottom-right, bottom-left, so the bottom edge stays square.
            coverParams = coverParams.setCornersRadii((float) (value1 * 4), (float) (value1 * 4), 0.0f, 0.0f);
            if (this.mIvCover != null) {
                int coverWidth = this.mIvCover.getWidth();
                int coverHeight = this.mIvCover.getHeight();
                // Fall back to a size derived from the screen width before the view is laid out
                if (coverWidth == 0) {
                    // The fallback is the screen width minus 100 dp minus twice the avatar size.
                    // On a 1080-pixel screen at 3 pixels per dp that is 1080 - 300 - 90 = 690, and
                    // the height below becomes 690 / 2.72, truncated to 253.
                    coverWidth = (DensityUtils.getScreenWidth() - (value1 * 100)) - (px * 2);
                }
                if (coverHeight == 0) {
                    coverHeight = (int) (((float) coverWidth) / 2.72f);
                }
                // On a screen narrow enough that the fallback width is not positive, the cover is
                // not loaded at all.
                if (coverWidth > 0 && coverHeight > 0) {
                    ImageLoaderManager.displayImageSized(new ImageOptions2(this.mIvCover, this.mData.coverImgUrl).setRoundingParams(coverParams).setRoundingColorValue(2131232689), coverWidth, coverHeight);
                }
            }
            int picSize = 80 * value1;
            List<String> tempList = this.mData.goodsPicList;
            int picCount = ListUtils.sizeOf(tempList);
            if (this.mBuyListViewGroup != null) {
                int childCount = this.mBuyListViewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // The cast requires every child of the strip to be a SimpleDraweeView.
                    SimpleDraweeView childView = (SimpleDraweeView) this.mBuyListViewGroup.getChildAt(i);
                    // The first picCount children show the goods pictures at 80 dp square, and the
                    // rest are hidden; URLs beyond the child count are not shown.
                    if (i < picCount) {
                        childView.setVisibility(View.VISIBLE);
                        ImageLoaderManager.displayImageSized(new ImageOptions2(childView, tempList.get(i)), picSize, picSize);
                    } else {
                        childView.setVisibility(View.GONE);
                    }
                }
                this.mBuyListViewGroup.setVisibility(picCount > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void setText(TextView textView, String text) {
        if (textView != null) {
            // Empty or null text hides a visible view. Non-empty text is set and makes a GONE view
            // visible again. A view that is INVISIBLE stays INVISIBLE in both cases.
            if (TextUtils.isEmpty(text)) {
                if (textView.getVisibility() == View.VISIBLE) {
                    textView.setVisibility(View.GONE);
                }
            } else {
                textView.setText(text);
                if (textView.getVisibility() == View.GONE) {
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
