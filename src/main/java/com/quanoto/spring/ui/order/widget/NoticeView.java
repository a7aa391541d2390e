/*
 * Displays a single order notice either as text or as an image, chosen by the item's content type.
 * setData hides both views first, then fills and shows only the one matching the type and attaches
 * the shared click listener to it. The only constructor takes an AttributeSet, so the view is
 * built by inflation.
 */
package com.quanoto.spring.ui.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.spring.model.order.manager.NoticeItem;

public class NoticeView extends LinearLayout{
    private Context context;
    private QuanotoImageView imageView;
    private TextView textView;

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.import_notice_layout, this);
        imageView = (QuanotoImageView) view.findViewById(R.id.iv_import_notice);
        textView = (TextView) view.findViewById(R.id.tv_nomal_notice);
    }

    private void hideAll(){
        imageView.setVisibility(GONE);
        textView.setVisibility(GONE);
    }

    /**
     * Holds the last non-null item passed to setData; a null item leaves it and the display
     * unchanged.
     */
    NoticeItem noticeItem;

    /**
     * 根据通知类型显示文字或图片
     * @param item
     */
    public void setData(NoticeItem item){
        if(item != null){
            noticeItem = item;
            // Hiding both views first keeps a previous image from staying visible when a text
            // notice replaces it, and the reverse.
            hideAll();
            switch (item.getContentType()){
                case 1:
                    // 文字
                    String text = item.getText();
                    if (!TextUtils.isEmpty(text)){
                        textView.setVisibility(VISIBLE);
                        // Turns literal backslash-n sequences from the data into real line breaks.
                        text = text.replace("\\n", "\n");
                        textView.setText(text);
                        textView.setOnClickListener(clickListener);
                    } else {
                        textView.setVisibility(GONE);
                    }
                    // 背景
                    String backColor = item.getBackColor();
                    // Color.parseColor throws IllegalArgumentException on strings it cannot parse;
                    // the exception is caught and the background stays as it was.
                    if (!TextUtils.isEmpty(backColor)) {
                        try {
                            int color = Color.parseColor(backColor);
                            textView.setBackgroundColor(color);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    // 图片：宽高比取自url中的 size=宽x高
                    String imageUrl = item.getImageUrl();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        imageView.setVisibility(VISIBLE);
                        try {
                            // For "…?size=960x195" the ratio is 960/195 ≈ 4.92. A URL without
                            // "size=", or with more text after the height, such as
                            // "size=960x195&q=1", throws here, is caught, and leaves the ratio
                            // unset.
                            String str = imageUrl.split("size=")[1];
                            String[] sr = str.split("x");
                            float hv = Float.valueOf(sr[0]) / Float.valueOf(sr[1]);
                            imageView.setAspectRatio(hv);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The image still loads even if the ratio failed; default_icon_960_195
                        // shows until the image loads.
                        ImageRequest imageRequest = new ImageRequest();
                        imageRequest.url = imageUrl;
                        imageRequest.imageView = imageView;
                        imageRequest.defaultResId = R.drawable.default_icon_960_195;
                        ImageLoader.load(imageRequest);
                        imageView.setOnClickListener(clickListener);
                    } else {
                        imageView.setVisibility(GONE);
                    }
                    break;
                // Unknown content types show nothing.
                default:
                    hideAll();
                    break;
            }
        }
    }

    /**
     * One listener instance serves both the text and the image view.
     */
    private OnClickListener clickListener = new NoticeClickListener(this);


}
