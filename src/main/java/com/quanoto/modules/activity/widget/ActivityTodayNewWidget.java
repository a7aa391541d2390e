/*
 * Banner widget that shows one large image on the left and two stacked images on the right, sized
 * from the screen width. setData stores a LeftOneRightTwoImgView and loads its item images, but
 * only when the model holds exactly three items. A click on an image passes its zero-based
 * position to the ItemClickListener. It also records the one-based position and a structure tag
 * with the module id in BaseDotBuilder.jumpAttributeMap. setStyleType switches the bottom divider
 * between a thin gray line and a white gap.
 */
package com.quanoto.modules.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.ImageModule2;
import com.quanoto.modules.main.model.spring.LeftOneRightTwoImgView;
import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.List;

/**
 * 进活动页--今日新品banner view
 *
 */
public class ActivityTodayNewWidget extends LinearLayout implements View.OnClickListener {

    private LeftOneRightTwoImgView mEverydayNew;
    private QuanotoImageView mTodayNewImage;
    private QuanotoImageView mNationalPavilionImage;
    private QuanotoImageView mHotSaleImage;
    private ItemClickListener mItemClickListener;

    public ActivityTodayNewWidget(Context context) {
        this(context, null);
    }

    public ActivityTodayNewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityTodayNewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.widget_activity_today_new, this, true);
        int screenWidth = DensityUtils.getScreenWidth();

        View rootView = findViewById(R.id.activity_today_new_root);
        // The root's height is half the screen width, so a 1080 px wide screen gives a 1080x540
        // banner.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);
        rootView.setLayoutParams(layoutParams);
        mTodayNewImage = (QuanotoImageView)findViewById(R.id.activity_today_new_left_image);
        mNationalPavilionImage = (QuanotoImageView)findViewById(R.id.activity_today_new_top_image);
        mHotSaleImage = (QuanotoImageView)findViewById(R.id.activity_today_new_bottom_image);

        mTodayNewImage.setOnClickListener(this);
        mNationalPavilionImage.setOnClickListener(this);
        mHotSaleImage.setOnClickListener(this);
    }

    private void updateView(){
        if(mEverydayNew != null) {
            List<ImageModule2> itemList = mEverydayNew.getItemList();
            // A null list or any count other than three leaves the images as they were.
            if(itemList != null && 3 == itemList.size()){
                int screenWidth = DensityUtils.getScreenWidth();
                // Before each load, the target view is set on request and the URL on the object
                // setSize returns. With 1080 px, the left image is requested at 540x540 and each
                // right image at 540x270.
                ImageLoadRequest request = new ImageLoadRequest();
                request.imageView = mTodayNewImage;
                ImageLoadRequest leftRequest = request.setSize(screenWidth / 2, screenWidth / 2);
                leftRequest.mImgUrl = itemList.get(0).getImageUrl();
                ImageLoader.load(leftRequest);
                request.imageView = mNationalPavilionImage;
                ImageLoadRequest topRequest = request.setSize(screenWidth / 2, screenWidth / 4);
                topRequest.mImgUrl = itemList.get(1).getImageUrl();
                ImageLoader.load(topRequest);
                request.imageView = mHotSaleImage;
                ImageLoadRequest bottomRequest = request.setSize(screenWidth / 2, screenWidth / 4);
                bottomRequest.mImgUrl = itemList.get(2).getImageUrl();
                ImageLoader.load(bottomRequest);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a click neither notifies anyone nor records any attribute.
        if(mItemClickListener != null){
            // The listener receives a zero-based position, while the recorded "position" attribute
            // is one-based, so the top image gives 1 and "2".
            int position = 0;
            switch (v.getId()){
                case R.id.activity_today_new_left_image:
                    position = 0;
                    mItemClickListener.onItemClick(v, position);
                    BaseDotBuilder.jumpAttributeMap.put("position","1");
                    break;
                case R.id.activity_today_new_top_image:
                    position = 1;
                    mItemClickListener.onItemClick(v, position);
                    BaseDotBuilder.jumpAttributeMap.put("position","2");
                    break;
                case R.id.activity_today_new_bottom_image:
                    position = 2;
                    mItemClickListener.onItemClick(v, position);
                    BaseDotBuilder.jumpAttributeMap.put("position","3");
                    break;
            }

            // Structure is recorded only when a model has been set.
            // Structure is recorded even when the view id matches no case.
            if(mEverydayNew != null){
                // For example, a module id of 12 records "pictureL1R2-12".
                BaseDotBuilder.jumpAttributeMap.put("Structure", "pictureL1R2-" + mEverydayNew.getModuleId());
            }
        }
    }

    public void setData(LeftOneRightTwoImgView model){
        // Passing null clears the model, but updateView then does nothing, so the old images stay
        // on screen.
        mEverydayNew = model;
        updateView();
    }

    public void setOnItemClickListener(ItemClickListener listener){
        mItemClickListener = listener;
    }

    /**
     * 设置样式
     */
    public void setStyleType(int type){
        // Type 1 gives a gray line and type 0 gives a white band common_padding_small high; any
        // other value leaves the divider unchanged.
        View divider = findViewById(R.id.activity_today_new_bottom_line);
        if(1 == type){
            // The height is 2 pixels, because LayoutParams sizes are in pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
            divider.setLayoutParams(layoutParams);
            divider.setBackgroundColor(getResources().getColor(R.color.light_gray_occupy_line));
        }else if(0 == type){
            int size = getResources().getDimensionPixelOffset(R.dimen.common_padding_small);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, size);
            divider.setLayoutParams(layoutParams);
            divider.setBackgroundColor(Color.WHITE);
        }
    }
}
