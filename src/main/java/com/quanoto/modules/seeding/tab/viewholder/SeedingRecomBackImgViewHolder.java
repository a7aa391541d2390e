/*
 * Shows a full-width banner background image whose height follows the image's ratio, or collapses
 * the view to zero height when there is no image. The size is written into the view's layout
 * params before the image load, and the same width and height are passed to the loader.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;
import android.view.ViewGroup;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.tab.model.header.BannerBackgroundVo;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingRecomBackImgViewHolder extends BaseViewHolder {
   public static final int TAG;
   public BaseDotBuilder mBaseDotBuilder;

   static {
       ReportUtil.addClassCallTime(-1940645023);
       // the view type is the negated layout id
       TAG = -R.layout.seeding_recom_back_img;
   }

   public SeedingRecomBackImgViewHolder(View view) {
       super(view);
   }

   @Override
   public final void bindItem(int position) {
       final BannerBackgroundVo backgroundVo = (BannerBackgroundVo) item;
       QuanotoImageView backImage = (QuanotoImageView) itemView;

       // Without an image the recycled view is collapsed and its click listener dropped.
       if (backgroundVo == null || StringUtils.isEmpty(backgroundVo.getBannerBackImg())) {
           ViewGroup.LayoutParams emptyParams = backImage.getLayoutParams();
           if (emptyParams != null) {
               // Only the height is zeroed; the width stays as the last filled bind left it.
               emptyParams.height = 0;
           }
           backImage.setOnClickListener(null);
           return;
       }

       int width = DensityUtils.getScreenWidth();
       // Height is the width divided by the ratio StringUtils.getRatio reads from the image
       // string, truncated to int; e.g. a width of 1080 and a ratio of 2.0 give 540.
       int height = (int) (width / StringUtils.getRatio(backgroundVo.getBannerBackImg()));

       ViewGroup.LayoutParams layoutParams = backImage.getLayoutParams();
       layoutParams.width = width;
       layoutParams.height = height;

       ImageRequestBuilder requestBuilder = new ImageRequestBuilder(backImage, backgroundVo.getBannerBackImg());
       ImageLoader.load(requestBuilder, width, height);

       // A new listener holding this holder and the current model is set on every filled bind,
       // replacing the one from the previous item.
       backImage.setOnClickListener(new BannerClickListener(this, backgroundVo));
   }
}
