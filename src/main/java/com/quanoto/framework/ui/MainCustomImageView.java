/*
 * Tab cell that draws an icon and caption from a MainImageTabInfo. setData only stores the info,
 * and nothing is drawn until setSelected runs. That method picks the active or inactive image,
 * resolves it to a local file path and shows it. It falls back to a blank transparent tab when
 * there is no info, no local path, or the image fails to load.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.spring.helper.ImageUrlValidator;
import com.quanoto.spring.model.main.MainImageTabInfo;

import java.io.File;

public class MainCustomImageView extends FrameLayout {

    private MainImageTabInfo tabInfo;
    private ImageView tabImage;
    private TextView tabText;
    private View tabBackground;

    public MainCustomImageView(Context context) {
        this(context, null);
    }

    public MainCustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainCustomImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Gives the view a full-width, 60dp-high size and a transparent background, then inflates
        // the tab layout into this frame.
        removeAllViews();
        setBackgroundResource(android.R.color.transparent);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(60)));
        LayoutInflater.from(context).inflate(R.layout.main_custom_image_tab, this, true);
        tabImage = (ImageView) findViewById(R.id.tab_image);
        tabText = (TextView) findViewById(R.id.tab_txt);
        tabBackground = findViewById(R.id.tab_background);
    }
    
    private void showDefault() {
        tabImage.setVisibility(View.GONE);
        tabText.setVisibility(View.GONE);
        tabBackground.setBackgroundResource(R.drawable.tab_transparent_bg);
    }

    public void setData(MainImageTabInfo tabInfo) {
        this.tabInfo = tabInfo;
    }

    @Override
    public void setSelected(boolean selected) {
        // Without data, the default look hides both the image and the caption.
        if(tabInfo == null) {
            showDefault();
        }else {
            // The caption is set even when the fallback then hides it.
            tabText.setText(tabInfo.getContent());
            String icon = ImageUrlValidator.getLocalImagePath(selected ? tabInfo.getActiveImg() : tabInfo.getInactiveImg());
            if(TextUtils.isEmpty(icon)) {
                showDefault();
            }else {
                try {
                    tabImage.setImageURI(Uri.fromFile(new File(icon)));
                    tabImage.setVisibility(View.VISIBLE);
                    tabText.setVisibility(View.VISIBLE);
                    tabBackground.setBackgroundResource(R.drawable.tab_bg);
                }catch (Exception e) {
                    showDefault();
                }
            }
        }
        // Runs on every path so the caption's selected state follows the tab. super.setSelected is
        // not called, so the frame's own state stays unchanged.
        tabText.setSelected(selected);
    }
}
