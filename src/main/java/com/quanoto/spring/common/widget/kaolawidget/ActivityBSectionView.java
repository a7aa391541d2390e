/*
 * Shows two side-by-side images from an ActivityBSection in one horizontal row and opens the
 * matching link when one is tapped. The constructors build both child views once through
 * initViews. setData then stores the section and loads the images of its first two items into
 * those views. onClick reads the same stored section, so setData must run before a tap can resolve
 * a link. Both image loading and click handling need the item list to hold at least two entries,
 * and any exception is caught and printed.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.quanoto.common.utils.LinkUtil;
import app.util.DensityUtils;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.activity.ActivityBSection;
import com.quanoto.modules.main.model.spring.ImageModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityBSectionView extends LinearLayout implements View.OnClickListener {

    /**
     * Set by setData and null until then, so loadImages and onClick both end in their catch blocks
     * if called earlier.
     */
    private ActivityBSection section;

    /**
     * Pixel size shared by both children and passed to the thumbnail loader; initViews computes it
     * once from the screen width.
     */
    private int imageWidth;
    private int imageHeight;

    private QuanotoImageItemView firstView;
    private QuanotoImageItemView secondView;

    public ActivityBSectionView(Context context) {
        this(context, null);
    }

    public ActivityBSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityBSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void loadImages() {
        try
        {
            // Index 0 feeds firstView and index 1 feeds secondView. A list with fewer than two
            // entries throws at get and the catch below absorbs it, possibly after the first image
            // has already been requested.
            List<ImageModule> imageItems = this.section.getItemList();

            ImageModule firstItem = imageItems.get(0);
            QuanotoImageLoader.displayThumbnail(firstItem.getImgUrl(), this.imageWidth, this.imageHeight, false, this.firstView.getmQuanotoImageLayoutView());

            ImageModule secondItem = imageItems.get(1);
            QuanotoImageLoader.displayThumbnail(secondItem.getImgUrl(), this.imageWidth, this.imageHeight, false, this.secondView.getmQuanotoImageLayoutView());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initViews(Context context){

        removeAllViews();

        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(android.R.color.white);
        // AbsListView params let this view act as a list row: width fills the list and height
        // wraps the children.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        // Example: a 1080 px wide screen gives 540 by 270 px per image, so the two children
        // together fill the width and each is twice as wide as it is tall.
        int width = DensityUtils.getScreenWidth();
        this.imageWidth = width / 2;
        this.imageHeight = (int)(width * 0.25f);

        // One LayoutParams instance serves both children because they are the same size.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.imageWidth, this.imageHeight);
        this.firstView = new QuanotoImageItemView(context);
        this.firstView.setLayoutParams(lp);
        this.firstView.setOnClickListener(this);
        addView(this.firstView, lp);

        this.secondView = new QuanotoImageItemView(context);
        this.secondView.setLayoutParams(lp);
        this.secondView.setOnClickListener(this);
        addView(this.secondView, lp);
    }

    @Override
    public void onClick(View view) {

        if (view == null){
            return;
        }

        // Stays empty when no section is set or the item is missing. No link is opened then.
        String linkUrl = "";

        try {
            // The tapped view is matched by identity against the two children, which picks both
            // the item index and the slot label sent with the tracking event.
            List<ImageModule> imageItems = this.section.getItemList();
            if (view == this.firstView) {
                linkUrl = imageItems.get(0).getLinkUrl();

                Map<String, String> params = new HashMap<String, String>();
                params.put("目标活动",linkUrl);
                SessionState.trackEventWithParams("首页", "B区", "活动结构4-1", params);
            } else if (view == this.secondView) {
                linkUrl = imageItems.get(1).getLinkUrl();

                Map<String, String> params = new HashMap<String, String>();
                params.put("目标活动",linkUrl);
                SessionState.trackEventWithParams("首页", "B区", "活动结构4-2", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception returns before openLink, so a failed lookup never reaches the link
            // call.
            return;
        }

        // Runs after a successful lookup with the tapped item's link, or with the empty default if
        // the view matched neither child.
        LinkUtil.openLink(getContext(),linkUrl);
    }

    /**
     * Replaces the shown section and reloads both images at once; calling it again reuses the same
     * two child views.
     */
    public void setData(ActivityBSection section) {
        this.section = section;
        loadImages();
    }
}
