/*
 * Shows a floating advertisement image; a tap records click statistics and opens
 * AdvertisePopActivity with a copy of the ad. setFloatAdvertise takes the ad or its JSON and hides
 * the view when there is no ad image. It rebinds only when a different instance arrives. Ads at
 * "right-bottom" get a height scaled to the local image's aspect ratio and a new-user-gift click
 * event. Other placements keep their layout size and log a home-page response event plus a tracker
 * event carrying the link URL.
 */
package com.quanoto.modules.main.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.base.service.IFloatAdvertiseView;
import app.util.StrictModeHelper;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.main.ImagePathUtils;
import com.quanoto.modules.main.controller.AdvertisePopActivity;
import com.quanoto.modules.main.model.advertise.FloatAdvertise;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class FloatAdvertiseView extends IFloatAdvertiseView {
    /**
     * Request code used when the pop-up is started from an Activity context.
     */
    private static final int REQUEST_ADVERTISE = 99;

    /**
     * Ad currently bound, or null while the view is hidden; compared by reference in
     * setFloatAdvertise.
     */
    private FloatAdvertise mAdvertise;

    static {
        ReportUtil.addClassCallTime(-1412248356);
    }

    public FloatAdvertiseView(Context context) {
        this(context, null);
    }

    public FloatAdvertiseView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public FloatAdvertiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setFloatAdvertise(String advertiseJson) {
        // The JSON is parsed into a FloatAdvertise and then goes through the same null and
        // empty-image check.
        setFloatAdvertise(JsonUtils.parseObject(advertiseJson, FloatAdvertise.class));
    }

    private void updateView(final FloatAdvertise advertise) {
        String position = advertise.getAdLocation();
        // Only the exact string "right-bottom" gets aspect-ratio sizing. That path loads the image
        // only when its size can be read, while other placements always attempt the load.
        if(!TextUtils.isEmpty(position)&&position.equals("right-bottom")){
            loadLocalImage(advertise.getAdImg(), this);
        }else{
            ImageLoader2.loadLocalImage(ImagePathUtils.getLocalPath(advertise.getAdImg()), this);
        }
        // Set again on each rebind; the listener captures this ad, so clicks refer to the ad bound
        // at that time.
        setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                advertiseClickTrack(advertise);
                showNewerGiftDialog(advertise);
            }
        });
    }

    private void showNewerGiftDialog(final FloatAdvertise advertise) {
        if (advertise != null) {
            // Works on a clone so the image and type changes leave the bound ad untouched. The
            // pop-up shows imgUrl instead of the floating adImg, with type 8.
            FloatAdvertise model = FloatAdvertise.cloneAdvertise(advertise);
            model.setAdImg(advertise.getImgUrl());
            model.setAdType(8);
            Intent intent = AdvertisePopActivity.createIntent(getContext(), model, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // An Activity context lets the pop-up report back under REQUEST_ADVERTISE. Any other
            // context gets the new-task flag from the helper, since Android needs it to start an
            // activity outside an Activity.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).startActivityForResult(intent, REQUEST_ADVERTISE);
            } else {
                StrictModeHelper.addNewTaskFlag(intent);
                getContext().startActivity(intent);
            }
        }
    }

    private void advertiseClickTrack(final FloatAdvertise advertise) {
        if(advertise != null) {
            String position = advertise.getAdLocation();
            // Same placement test as updateView, so the tracking branch matches the image branch.
            if(!TextUtils.isEmpty(position)&&position.equals("right-bottom")){
                BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
                Map<String,String> map = new HashMap<>();
                map.put("actionType","点击");
                baseDotBuilder.attributeMap = map;
                baseDotBuilder.clickDot("新人礼浮层");
            }else{
                Map<String,String> map = new HashMap<>();
                map.put("zone","ad");
                map.put("Structure","悬浮");
                BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
                baseDotBuilder.attributeMap = map;
                baseDotBuilder.responseDot("homePage");
                trackFenmeNixEvent(advertise);
            }
        }
    }

    public void setFloatAdvertise(FloatAdvertise advertise) {
        if (advertise == null || TextUtils.isEmpty(advertise.getAdImg())) {
            setVisibility(View.GONE);
            mAdvertise = null;
        } else {
            // Compared by reference: passing the same instance again skips the reload and listener
            // reset, while an equal but distinct object triggers a full rebind.
            if (mAdvertise == null || mAdvertise != advertise) {
                setVisibility(View.VISIBLE);
                mAdvertise = advertise;
                updateView(mAdvertise);
            }
        }
    }

    private void trackFenmeNixEvent(FloatAdvertise advertise) {
        Map<String, String> param = new HashMap<String, String>();
        // The link URL is stored as returned, null included, since HashMap accepts null values.
        param.put("目标url", advertise.getAdLinkUrl());
        StatisticsTracker.track("首页", "广告", "浮层点击", param);
    }

    private void loadLocalImage(String imageUrl, QuanotoImageView imageView) {
        if (!StringUtils.isEmpty(imageUrl) && imageView != null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // 不加载bitmap到内存中
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(ImagePathUtils.getLocalPath(imageUrl), options);
            // 根据原图比例设置高度
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // If the file can't be decoded, the sizes are not positive, and nothing is resized or
            // loaded.
            if(params != null && options.outHeight > 0 && options.outWidth > 0){
                // Height follows the image ratio. For example, width 300 with a 600x200 image
                // gives 300*200/600 = 100. Multiplying before dividing keeps integer truncation to
                // the last step.
                params.height = params.width * options.outHeight / options.outWidth;
                imageView.setLayoutParams(params);
                ImageLoader2.loadLocalImage(ImagePathUtils.getLocalPath(imageUrl), imageView);
            }
        }
    }

}
