/*
 * Shows a brand image with tappable hot areas through a QuanotoHotAreaImageView, which is the item
 * view. bindVM stores the model and position, sizes the view to the screen width at the image's
 * ratio, and passes the model on. The click listener set in the constructor maps the tapped area
 * index to an area entry and opens its URL through the router with a tracking extra. A null model
 * or a blank image hides the view.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brands.branddetail.model.BrandHotAreaImgVoBean;
import com.quanoto.modules.brands.branddetail.model.ResponseAreaVosBean;
import com.quanoto.modules.brands.branddetail.ui.QuanotoHotAreaImageView;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.SkipAction;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import router.RouterInitializer;

/**
 * @desc 品牌热区图
 */
@ItemBinding(model = BrandHotAreaImgVoBean.class)
public class BrandHotAreaImgHolder extends CommViewHolder<BrandHotAreaImgVoBean> {

    private QuanotoHotAreaImageView mBackground;

    private int mPosition;
    private BrandHotAreaImgVoBean mHotAreaModel;

    public BrandHotAreaImgHolder(View itemView) {
        super(itemView);
        mBackground = (QuanotoHotAreaImageView)itemView;
        // Each guard below drops the click silently: no model, no areas, an out-of-range index or
        // a null entry.
        mBackground.setHotAreaClickListener((v, index) -> {
            if (mHotAreaModel == null || ListUtils.isEmptyCollection(mHotAreaModel.getResponseAreaVos())) {
                return;
            }
            if (index < 0 || index >= mHotAreaModel.getResponseAreaVos().size()) {
                return ;
            }
            if (mHotAreaModel.getResponseAreaVos().get(index) == null) {
                return ;
            }
            ResponseAreaVosBean areaVo = mHotAreaModel.getResponseAreaVos().get(index);
            RouterInitializer.createRouter(getContext()).url(areaVo.responseURL).putExtra("com_quanoto_modules_track_skip_action",
                    new SkipAction().startBuild().buildID(String.valueOf(mHotAreaModel.brandId)).
                            buildLocation("首页").
                            buildZone("热区").
                            buildPosition(mPosition + 1 + "-" + (index + 1)).
                            buildUTBlock("hot_zone").commit()
            ).start();
        });
    }

    @Override
    public void bindVM(BrandHotAreaImgVoBean hotAreaImgModel, int position, CommAdapterHost adapterHost) {
        // Stored before the checks, so a null bind clears the model and later clicks are ignored.
        mHotAreaModel = hotAreaImgModel;
        mPosition = position;
        if (hotAreaImgModel == null || StringHelper.isBlank(hotAreaImgModel.getBackImg())) {
            mBackground.setVisibility(View.GONE);
            return;
        }
        mBackground.setVisibility(View.VISIBLE);
        String src = mHotAreaModel.getBackImg();

        // 屏幕宽度及按图片比例算出的高度
        int screenWidth = DensityUtils.getScreenWidth();
        // Screen width divided by the image ratio; a 1080-pixel screen with ratio 1.5 gives 720.
        int screenHeight = (int) (screenWidth / (StringHelper.getImageRatio(src)));
        // Fresh params replace whatever the view had on each bind.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                screenWidth, screenHeight);
        mBackground.setLayoutParams(lp);
        mBackground.setData(mHotAreaModel);
    }

    @Keep
    public final static class _InnerType implements CommViewHolder.ValueGetter{
        @Override
        public int get() {
            return R.layout.brand_hot_area_img_holder;
        }
    }
}
