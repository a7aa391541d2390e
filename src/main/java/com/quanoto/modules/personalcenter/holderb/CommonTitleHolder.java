/*
 * Binds a section title row with a title, a "look more" text that can carry a right arrow, an
 * optional divider line, and an optional promotion image. The promotion url is set from outside
 * through setPromotionUrl. When it is non-empty and the action type is 16, 5 or 32, the image is
 * fetched asynchronously, sized from its aspect ratio and then shown. mBoundModel and promotionUrl
 * are read again in the load callback, so a result that arrives after a rebind is dropped. A tap
 * routes to jumpUrl with a skip-tracking extra when one exists, and otherwise reports the model's
 * actionClickType through the adapter context.
 */
package com.quanoto.modules.personalcenter.holderb;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.base.util.LogUtils;
import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.CommonTitleModel;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;

@ItemBinding(model = CommonTitleModel.class)
public class CommonTitleHolder extends BaseViewHolder<CommonTitleModel> {

    private TextView mTitleLabel; //标题
    private TextView mTitleLookMore; //查看更多
    private View mViewLine; //分割线
    private QuanotoImageView mPromotionImage;
    /**
     * Records the model from the latest bindVM. The image callback compares its captured model
     * against this field to detect a rebind.
     */
    private CommonTitleModel mBoundModel;

    /**
     * Takes effect on the next bindVM and is also compared inside a pending image callback.
     * Changing it while a load is in flight makes that load's result be ignored.
     */
    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }

    private String promotionUrl;

    public CommonTitleHolder(View itemView) {
        super(itemView);
        mTitleLabel = (TextView) itemView.findViewById(AppResources.id.personal_center_common_title_label);
        mTitleLookMore = (TextView) itemView.findViewById(AppResources.id.personal_center_common_title_lookmore);
        mViewLine = itemView.findViewById(AppResources.id.personal_center_common_title_viewline);
        mPromotionImage = (QuanotoImageView) itemView.findViewById(AppResources.id.personal_center_common_title_image);
    }

    @Override
    public void bindVM(CommonTitleModel commonTitleModel, int pos, AdapterContext context) {
        // Assigned before the null check, so binding a null model still invalidates any image load
        // in flight for the previous model.
        mBoundModel = commonTitleModel;
        if (null == commonTitleModel) {
            return;
        }

        // An empty url always hides the image. A non-empty url still hides it in
        // showPromotionImage unless the action type is one of the allowed ones.
        if(!TextUtils.isEmpty(promotionUrl))
            showPromotionImage(commonTitleModel);
        else
            mPromotionImage.setVisibility(View.GONE);


        //标题
        mTitleLabel.setText(null == commonTitleModel.menuName ? "" : commonTitleModel.menuName);

        //查看更多
        mTitleLookMore.setText(null == commonTitleModel.rightLookMore ? "" : commonTitleModel.rightLookMore);

        if (commonTitleModel.drawableRight) {
            Drawable drawable = getContext().getResources().getDrawable(AppResources.drawable.ic_gray_arrow_right);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set
            // explicitly here to 7 by 11 dp.
            drawable.setBounds(0, 0, DensityUtils.dpToPx(7.0F), DensityUtils.dpToPx(11.0F));
            mTitleLookMore.setCompoundDrawables(null, null, drawable, null);
            mTitleLookMore.setCompoundDrawablePadding(DensityUtils.dpToPx(5.0F));
        } else {
            // Clears the arrow left by an earlier bind, because holders are reused for other rows.
            mTitleLookMore.setCompoundDrawables(null, null, null, null);
        }

        if (commonTitleModel.hasViewLine) {
            mViewLine.setVisibility(View.VISIBLE);
        } else {
            mViewLine.setVisibility(View.GONE);
        }

        // The listener captures this bind's model, so a tap always acts on the row as last bound.
        itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(commonTitleModel.jumpUrl)) {
                Router.with(getContext()).url(commonTitleModel.jumpUrl)
                        .putExtra("com_quanoto_modules_track_skip_action",buildSkipAction())
                        .start();
            } else {
                // The view id of the "look more" text is passed in the slot that other holders
                // fill with a position.
                sendAction(context, mTitleLookMore.getId(), commonTitleModel.actionClickType);
            }
        });

        // Type 3 fires action code 2 on every bind, not on a tap.
        if (commonTitleModel.actionClickType == 3) {

            sendAction(context, pos, 2);
        }
    }

    /**
     * Only action type 16 yields a skip action. Every other type, or no bound model, puts a null
     * extra into the route.
     */
    private BaseAction buildSkipAction() {
        if(getT() == null){
            return null;
        }
        if(16 == getT().actionClickType){
            return new SkipAction().startBuild()
                    .buildActionType("点击")
                    .buildZone("我的专属榜单")
                    .buildScm(PersonalCenterConfigMgr.getScmInfo())
                    .buildPosition("右上角查看更多")
                    .commit();
        }
        return null;

    }

    private void showPromotionImage(CommonTitleModel commonTitleModel){
        // Because && binds tighter than ||, this reads as null, or a type other than 16, 5 and 32.
        // Only those three types load an image.
        if(commonTitleModel == null || commonTitleModel.actionClickType != 16 && commonTitleModel.actionClickType != 5 && commonTitleModel.actionClickType != 32){
            mPromotionImage.setVisibility(View.GONE);
            return;
        }
        // The url is captured at request time so the callback can tell whether promotionUrl
        // changed while loading.
        final String requestUrl = promotionUrl;
        ImageLoader.loadBitmap(requestUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // The callback can arrive after the page has gone or the row was rebound, so nothing is touched then.
                if(bitmap == null || !ActivityUtils.isActivityAlive(getContext())
                        || mBoundModel != commonTitleModel || !TextUtils.equals(requestUrl, promotionUrl)){
                    return;
                }
                try {
                    int imgHeight = DensityUtils.dpToPx(17.0F);
                    // Width keeps the bitmap's aspect at a fixed 17 dp height. For example, a
                    // 120×40 bitmap at 3x density gives a height of 51 px and a width of 153 px.
                    int imgWidth =(int)((float)bitmap.getWidth()/(float)bitmap.getHeight()*imgHeight);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPromotionImage.getLayoutParams();
                    // The cast requires the image to sit in a LinearLayout. If the params are
                    // null, they are set back unchanged.
                    if(layoutParams != null){
                        layoutParams.width = imgWidth;
                        layoutParams.height = imgHeight;
                    }
                    mPromotionImage.setLayoutParams(layoutParams);
                    ImageRequest imgReq = new ImageRequest(mPromotionImage,requestUrl);
                    // The fetched bitmap was used only to measure the aspect ratio. The view is
                    // then loaded through a request at the computed size.
                    ImageLoader.load(imgReq,imgWidth,imgHeight);
                    mPromotionImage.setVisibility(View.VISIBLE);
                }catch (Throwable e){
                    LogUtils.logThrowable(e);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return AppResources.layout.personal_center_common_title_layout;
        }
    }

}
