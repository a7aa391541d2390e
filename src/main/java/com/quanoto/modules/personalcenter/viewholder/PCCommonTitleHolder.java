/*
 * Binds a CommonTitleModel into a section title row made of a title label, a right-hand "look
 * more" text with an optional arrow, an optional divider line and an optional promotion image.
 * bindVM restyles the text by actionClickType (type 1 gets the compact 12dp style), fills the
 * texts and installs the row's click handler. It shows the promotion image only if setPromotionUrl
 * supplied a URL before the bind. A click either routes to jumpUrl or hands the click back to the
 * adapter context through sendAction, and a type 3 row also notifies the adapter context every
 * time it is bound.
 */
package com.quanoto.modules.personalcenter.viewholder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.CommonTitleModel;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.common.utils.NetworkUtils;
import app.util.DensityUtils;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;
import app.log2.ErrorReporter;

@ItemBinding(model = CommonTitleModel.class)
public class PCCommonTitleHolder extends BaseViewHolder<CommonTitleModel> {
    private TextView mTitleLabel;
    private TextView mTitleLookMore;
    private View mViewLine;

    public QuanotoImageView mPromotionImage;
    /**
     * Read both when binding and inside the asynchronous bitmap callback; if it changes in
     * between, the callback drops its result.
     */
    public String promotionUrl;

    static {
        ReportUtil.addClassCallTime(-1476526229);
        ReportUtil.addClassCallTime(-934042020);
    }

    public PCCommonTitleHolder(View view) {
        super(view);
        // Views are looked up once here and reused on every rebind of this recycled holder.
        mTitleLabel = (TextView) view.findViewById(R.id.a7u);
        mTitleLookMore = (TextView) view.findViewById(R.id.a7v);
        mViewLine = view.findViewById(R.id.a7w);
        mPromotionImage = (QuanotoImageView) view.findViewById(R.id.a7t);
    }

    /**
     * Yields a tracking action only for click type 16; every other type, or no bound model, gives
     * null, and handleItemClick still passes that null as the route extra.
     */
    private BaseAction buildSkipAction() {
        if (getT() == null) {
            return null;
        }
        if (16 == getT().actionClickType) {
            return new SkipAction().startBuild().buildActionType("点击")
                    .buildZone("我的专属榜单").buildScm(PersonalCenterConfigMgr.getScmInfo())
                    .buildPosition("右上角查看更多").commit();
        }
        return null;
    }

    private void handleItemClick(CommonTitleModel commonTitleModel, AdapterContext callback,
            View view) {
        // A non-empty jumpUrl wins; otherwise the adapter context decides what to do, keyed by the
        // look-more view id and the model's click type.
        if (!TextUtils.isEmpty(commonTitleModel.jumpUrl)) {
            RouterBuilder request = Router.with(getContext())
                    .route(commonTitleModel.jumpUrl);
            request.putExtra("com_quanoto_modules_track_skip_action", buildSkipAction());
            request.start();
        } else {
            sendAction(callback, mTitleLookMore.getId(), commonTitleModel.actionClickType);
        }
    }

    private void showPromotionImage(CommonTitleModel commonTitleModel) {
        if (commonTitleModel == null) {
            mPromotionImage.setVisibility(View.GONE);
            return;
        }
        // Only click types 16, 5 and 32 may show the promotion image; any other type hides it at
        // once and skips the network request.
        switch (commonTitleModel.actionClickType) {
            case 16:
            case 5:
            case 32:
                break;
            default:
                mPromotionImage.setVisibility(View.GONE);
                return;
        }
        // The bitmap arrives asynchronously. On failure, a null bitmap, no network or a rebound
        // row nothing changes, so the image keeps the visibility it had before.
        final String requestUrl = promotionUrl;
        ImageLoader.loadBitmap(requestUrl, new ImageLoader.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // getT() is compared by identity, so a holder recycled onto another model ignores
                // a late bitmap meant for the old one.
                if (bitmap == null || !NetworkUtils.isNetworkAvailable(getContext())
                        || getT() != commonTitleModel || !TextUtils.equals(requestUrl, promotionUrl)) {
                    return;
                }
                try {
                    int containerHeight = DensityUtils.dp2px(17f);
                    // Height is fixed at 17dp and width follows the bitmap's aspect ratio; e.g. a
                    // 200x100 bitmap with dp2px(17) = 51 gives multiple 2.0 and width 102px.
                    float multiple = bitmap.getWidth() / (bitmap.getHeight() * 1f);
                    int calculateWidth = (int) (containerHeight * multiple);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPromotionImage.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = calculateWidth;
                        layoutParams.height = containerHeight;
                    }
                    mPromotionImage.setLayoutParams(layoutParams);

                    // The first load only measured the bitmap; this second load draws it into the
                    // view at the computed size, and the guard above ensures promotionUrl still
                    // equals requestUrl.
                    ImageRequest request = new ImageRequest(mPromotionImage, promotionUrl);
                    ImageLoader.load(request, calculateWidth, containerHeight);
                    mPromotionImage.setVisibility(View.VISIBLE);
                } catch (Throwable e) {
                    // Any failure while resizing or loading is reported and leaves the image's
                    // visibility as it was.
                    ErrorReporter.report(e);
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Takes effect only on the next bindVM; calling it after a bind does not refresh the image.
     */
    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }

    @Override
    public void bindVM(CommonTitleModel commonTitleModel, int position,
            final AdapterContext callback) {
        if (commonTitleModel == null) {
            return;
        }

        // 显示促销图片信息
        if (!TextUtils.isEmpty(promotionUrl)) {
            // Whether the image shows also depends on the click type, checked in
            // showPromotionImage.
            showPromotionImage(commonTitleModel);
        } else {
            mPromotionImage.setVisibility(View.GONE);
        }

        // Type 1 gets the smaller 12dp title and link; every other type gets a 16dp title with a
        // 13dp lighter link.
        if (commonTitleModel.actionClickType == 1) {
            mTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mTitleLabel.setTextColor(Color.parseColor("#666666"));

            mTitleLookMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mTitleLookMore.setTextColor(Color.parseColor("#333333"));
        } else {
            mTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTitleLabel.setTextColor(Color.parseColor("#333333"));

            mTitleLookMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mTitleLookMore.setTextColor(Color.parseColor("#999999"));
        }
        mTitleLabel.setText(commonTitleModel.menuName == null ? "" : commonTitleModel.menuName);

        mTitleLookMore.setText(
                commonTitleModel.rightLookMore == null ? "" : commonTitleModel.rightLookMore);
        if (commonTitleModel.drawableRight) {
            Drawable drawableRight = getContext().getResources()
                    .getDrawable(R.drawable.logistics_node_item_holder_img_17);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set
            // first; here the arrow is 7x11dp.
            drawableRight.setBounds(0, 0, DensityUtils.dp2px(7f), DensityUtils.dp2px(11f));
            mTitleLookMore.setCompoundDrawables(null, null, drawableRight, null);
            mTitleLookMore.setCompoundDrawablePadding(DensityUtils.dp2px(5f));
        } else {
            // Clearing the drawable stops a recycled row from keeping the arrow of a previous
            // model.
            mTitleLookMore.setCompoundDrawables(null, null, null, null);
        }

        if (commonTitleModel.hasViewLine) {
            mViewLine.setVisibility(View.VISIBLE);
        } else {
            mViewLine.setVisibility(View.GONE);
        }

        // Replaced on every bind so the click always acts on the model bound most recently.
        itemView.setOnClickListener(view1 -> handleItemClick(commonTitleModel, callback, view1));
        final int type = commonTitleModel.actionClickType;
        // Runs on every bind, not once, so the adapter context receives code 2 with this position
        // each time a type 3 row is shown again.
        if (type == 3) {
            sendAction(callback, position, 2);
        }
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-679081186);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            // The adapter inflates this layout for CommonTitleModel rows; it must contain the four
            // view ids read in the constructor.
            return R.layout.goods_detail_similar_brand_item_view;
        }
    }
}
