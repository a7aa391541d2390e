/*
 * Shows one home-page notice, either as a full-width image or as a line of text with an optional
 * "check" label and a background color. The constructor only inflates the layout and keeps the
 * item. Nothing is drawn from the item until setNoticeData calls refreshNotice, which picks the
 * image or text branch from the notice type and switches the two layouts' visibility. In image
 * mode, the height comes from a "widthxheight" pair found in the image URL and is scaled to the
 * screen width. Taps on the whole view are passed to an OnNoticeClickListener if one is set.
 */
package com.quanoto.ui.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.image.ImageLoadHelper;
import com.quanoto.meta.home.HomeNoticeItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoticeView2 extends FrameLayout implements View.OnClickListener {
    private ImageView image;

    private TextView noticeText;

    private TextView checkNotice;
    private RelativeLayout textLayout;
    private HomeNoticeItem noticeItem;

    /**
     * Pixel height used for the image notice. It starts at the default dimension and may be
     * replaced by parseImageHeight.
     */
    private int imageHeight;

    private OnNoticeClickListener listener;

    public NoticeView2(Context context, HomeNoticeItem item) {
        super(context);
        // The item passed here is not rendered yet, since refreshNotice is called only from
        // setNoticeData.
        imageHeight = context.getResources().getDimensionPixelSize(R.dimen.default_notice_image_height);
        noticeItem = item;
        initView(context);
    }

    private void refreshNotice() {
        if (noticeItem != null) {
            if (2 == noticeItem.getNoticeType()) { // 图片格式的公告
                String url = noticeItem.getNoticeImageUrl();
                // The height is reset to the default before parsing. Otherwise a size parsed from
                // an earlier notice would carry over to a URL with no size in it.
                imageHeight = getResources().getDimensionPixelSize(R.dimen.default_notice_image_height);
                parseImageHeight(url);
                // In image mode the view is exactly screen width by the computed height.
                setLayoutParams(new AbsListView.LayoutParams(DensityUtils.getScreenWidth(), imageHeight));
                textLayout.setVisibility(GONE);
                image.setVisibility(VISIBLE);
                ImageLoadHelper.displayUrl(url, DensityUtils.getScreenWidth(), imageHeight, false, image,
                        R.drawable.default_icon_640_70, R.drawable.default_icon_640_70);
            } else { // 文字格式的公告
                // In text mode the view takes the parent's width and wraps its height around the
                // text.
                setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                textLayout.setVisibility(VISIBLE);
                image.setVisibility(GONE);
                String url = noticeItem.getNoticeTargetUrl();
                // Besides null and empty, the literal text "null" also counts as no target, and in
                // those cases the check label is hidden.
                if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                    checkNotice.setVisibility(VISIBLE);
                } else {
                    checkNotice.setVisibility(GONE);
                }
                String content = noticeItem.getNoticeContent();
                noticeText.setText(TextUtils.isEmpty(content) ? "" : content);
                // Color.parseColor throws on text it cannot read. When that happens the exception
                // is caught and the previous background is kept.
                try {
                    int color = Color.parseColor(noticeItem.getNoticeBackgroundColor());
                    textLayout.setBackgroundColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initView(Context context) {
        setOnClickListener(this);
        LayoutInflater.from(context).inflate(R.layout.home_notice_view, this, true);
        textLayout = (RelativeLayout) findViewById(R.id.text_notice_layout);
        noticeText = (TextView) findViewById(R.id.notice_text);

        checkNotice = (TextView) findViewById(R.id.check_notice);
        image = (ImageView) findViewById(R.id.notice_image);
    }

    /**
     * Takes the first "digitsxdigits" run anywhere in the URL. For example, "banner_750x100.jpg"
     * on a 1080-pixel screen gives (100 / 750) * 1080 = 144. If nothing matches, or a number is
     * too big for an int, imageHeight keeps its default.
     */
    private void parseImageHeight(String url) {
        if (!TextUtils.isEmpty(url)) {
            Pattern p = Pattern.compile("(\\d+)x(\\d+)");
            Matcher m = p.matcher(url);
            try {
                if (m.find()) {
                    if (m.groupCount() >= 1) {
                        String match = m.group(0);
                        String[] width_height = match.split("x");
                        if (width_height.length >= 2) {
                            int width = Integer.parseInt(width_height[0]);
                            int height = Integer.parseInt(width_height[1]);
                            imageHeight = (int) (((float) height / (float) width) * DensityUtils.getScreenWidth());
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the notice view itself are forwarded, and only when a listener has been
        // set.
        if (v == this && listener != null) {
            listener.onNoticeClick();
        }
    }

    public void setNoticeData(HomeNoticeItem item) {
        noticeItem = item;
        refreshNotice();
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    public interface OnNoticeClickListener {
        /**
         * 点击事件
         */
        public void onNoticeClick();
    }
}
