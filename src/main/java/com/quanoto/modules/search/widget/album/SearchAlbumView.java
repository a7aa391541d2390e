/*
 * Builds a fixed-size album card for a two-column layout: a two-by-two grid of goods images, a
 * product count, a title led by a background-span character, and the author's name and round
 * avatar. The constructor inflates the layout and derives all sizes from mWidth, which is half the
 * screen minus 18 dp. From it come the card height, the width of the image container, and the
 * height of both image rows, with mImageLen as the side of each square image. bindData enlarges
 * the card height, fills the four image slots in order, and hides any slot past the end of the URL
 * list. It then writes the texts and loads the avatar.
 */
package com.quanoto.modules.search.widget.album;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.model.ActivityRecommend;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import support.widget.span.RadiusBackgroundSpan;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchAlbumView extends LinearLayout {

    private final String mPlaceHolder = "●";
    /**
     * At 3x density on a 1080 px screen this is (1080 - 54) / 2 = 513 px.
     */
    private int mWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(18)) / 2;
    /**
     * Side of each grid image, computed in the constructor before bindData reads it.
     */
    private int mImageLen;
    private final int LEFT_TRANS = DensityUtils.convertDpToPx(5.0f);
    private final int RIGHT_TRANS = DensityUtils.convertDpToPx(2.5f);

    static {
        ReportUtil.addClassCallTime(-1215191151);
    }

    public SearchAlbumView(Context context) {
        this(context, null, 0, 6, null);
    }

    public SearchAlbumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public SearchAlbumView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SearchAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, 2131494150, this);
        // A view that has no layout params yet gets WRAP_CONTENT params here, so the height below
        // can be assigned.
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        }
        // Starting card height: 513 + 279 = 792 px in the example above.
        getLayoutParams().height = mWidth + DensityUtils.dpToPx(93);

        RelativeLayout relativeLayout =
                (RelativeLayout) findViewById(2131299474);
        Intrinsics.checkNotNullExpressionValue(relativeLayout, "ll_search_album_image_container");
        // The image container is 10 dp narrower than the card: 513 - 30 = 483 px.
        relativeLayout.getLayoutParams().width = mWidth - DensityUtils.dpToPx(10);
        // Two images share a row after 43 dp are taken off: (513 - 129) / 2 - 1 = 191 px.
        mImageLen = ((mWidth - DensityUtils.dpToPx(43)) / 2) - 1;
        LinearLayout linearLayout =
                (LinearLayout) findViewById(2131299475);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "ll_search_album_image_row_one");
        // Both rows get the same height as the image side, keeping the grid square.
        linearLayout.getLayoutParams().height = mImageLen;
        LinearLayout linearLayout2 =
                (LinearLayout) findViewById(2131299476);
        Intrinsics.checkNotNullExpressionValue(linearLayout2, "ll_search_album_image_row_two");
        linearLayout2.getLayoutParams().height = mImageLen;
    }

    public final void bindData(ActivityRecommend activityData) {
        if (activityData == null) {
            return;
        }
        // On each bind this replaces the constructor's height with width + 142.5 dp.
        // getLayoutParams is non-null here because the constructor creates params when there are
        // none.
        getLayoutParams().height = mWidth + DensityUtils.convertDpToPx(142.5f);
        List<String> imageUrls = activityData.getActivityGoodsUrl();

        // Handles all four slots. Slots without a URL are hidden, and a null list fails at size().
        for (int i = 0; i < 4; i++) {
            QuanotoImageView image;
            switch (i) {
                case 0:
                    QuanotoImageView imageOne =
                            (QuanotoImageView) findViewById(2131299027);
                    Intrinsics.checkNotNullExpressionValue(imageOne, "iv_search_album_image_one");
                    image = imageOne;
                    break;
                case 1:
                    QuanotoImageView imageTwo =
                            (QuanotoImageView) findViewById(2131299029);
                    Intrinsics.checkNotNullExpressionValue(imageTwo, "iv_search_album_image_two");
                    image = imageTwo;
                    break;
                case 2:
                    QuanotoImageView imageThree =
                            (QuanotoImageView) findViewById(2131299028);
                    Intrinsics.checkNotNullExpressionValue(imageThree, "iv_search_album_image_three");
                    image = imageThree;
                    break;
                default:
                    QuanotoImageView imageFour =
                            (QuanotoImageView) findViewById(2131299026);
                    Intrinsics.checkNotNullExpressionValue(imageFour, "iv_search_album_image_four");
                    image = imageFour;
                    break;
            }
            // Every slot is resized to a mImageLen square on each bind, including slots that end
            // up hidden.
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.height = mImageLen;
            params.width = mImageLen;
            image.setLayoutParams(params);
            // INVISIBLE instead of GONE keeps the slot's space, so the grid does not shift; with
            // two URLs, slots 2 and 3 stay laid out but blank.
            if (i >= imageUrls.size()) {
                image.setVisibility(View.INVISIBLE);
                continue;
            }
            image.setVisibility(View.VISIBLE);
            ImageRequest imageLoaderBuilder =
                    new ImageRequest(image, imageUrls.get(i));
            // The decode size passed next equals the slot size set above.
            imageLoaderBuilder.setPlaceholderResource(0);
            ImageLoader.loadWithSize(imageLoaderBuilder, mImageLen, mImageLen);
        }

        // A positive count is shown through a format string; zero or less removes the label with
        // GONE.
        if (activityData.getProductNum() > 0) {
            TextView tvSearchAlbumSkuCount =
                    (TextView) findViewById(2131302128);
            Intrinsics.checkNotNullExpressionValue(tvSearchAlbumSkuCount, "tv_search_album_sku_count");
            tvSearchAlbumSkuCount.setVisibility(View.VISIBLE);
            TextView tvSearchAlbumSkuCount2 =
                    (TextView) findViewById(2131302128);
            Intrinsics.checkNotNullExpressionValue(tvSearchAlbumSkuCount2, "tv_search_album_sku_count");
            tvSearchAlbumSkuCount2.setText(getContext().getString(2131822161, activityData.getProductNum()));
        } else {
            TextView tvSearchAlbumSkuCount3 =
                    (TextView) findViewById(2131302128);
            Intrinsics.checkNotNullExpressionValue(tvSearchAlbumSkuCount3, "tv_search_album_sku_count");
            tvSearchAlbumSkuCount3.setVisibility(View.GONE);
        }
        // An empty title clears the title view's earlier text.
        if (!TextUtils.isEmpty(activityData.getActivityTitle())) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mPlaceHolder + activityData.getActivityTitle());
            RadiusBackgroundSpan bgSpan = new RadiusBackgroundSpan(getContext(), 2131231901, false);
            bgSpan.setRightMargin(DensityUtils.dpToPx(5));
            // The span covers only the leading character, and SPAN_EXCLUSIVE_EXCLUSIVE keeps it
            // from growing onto text inserted at either edge.
            spannableStringBuilder.setSpan(bgSpan, 0, mPlaceHolder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView tvSearchAlbumTitle =
                    (TextView) findViewById(2131302129);
            Intrinsics.checkNotNullExpressionValue(tvSearchAlbumTitle, "tv_search_album_title");
            tvSearchAlbumTitle.setText(spannableStringBuilder);
        } else {
            TextView tvSearchAlbumTitle2 =
                    (TextView) findViewById(2131302129);
            Intrinsics.checkNotNullExpressionValue(tvSearchAlbumTitle2, "tv_search_album_title");
            tvSearchAlbumTitle2.setText("");
        }
        TextView tvSearchAlbumNickname =
                (TextView) findViewById(2131302127);
        Intrinsics.checkNotNullExpressionValue(tvSearchAlbumNickname, "tv_search_album_nickname");
        // authorNameStr is set as it is; a null value leaves the TextView showing no text.
        tvSearchAlbumNickname.setText(activityData.authorNameStr);
        ImageRequest builder = new ImageRequest((QuanotoImageView) findViewById(2131299025), activityData.authorHeadImg);
        builder.setCircle(true);
        // The avatar is decoded as a 20 dp square and drawn as a circle.
        ImageLoader.loadWithSize(builder, DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
    }
}
