/*
 * Shows a notice as either a text banner or an image banner, picked by an integer type. showNotice
 * always starts with hideAll, then reveals only the child that matches the type and has content. A
 * click listener is attached only when a non-empty hrefUrl comes with the notice. initView binds
 * both children from the constructor, so they exist before any showNotice call.
 */
package com.quanoto.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;

public class NoticeView extends LinearLayout {

    private Context context;
    private TextView noticeText;
    private QuanotoImageView imageView;
    
    NoticeViewListener noticeViewListener;

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * Resets visibility and click handling left by an earlier notice, so a notice without an
     * hrefUrl never keeps an old listener.
     */
    private void hideAll() {
        imageView.setVisibility(View.GONE);
        imageView.setOnClickListener(null);
        imageView.setClickable(false);
        noticeText.setVisibility(View.GONE);
        noticeText.setOnClickListener(null);
        noticeText.setClickable(false);
    }

    /**
     * 显示公告
     * @param type
     * @param url
     * @param content
     * @param backgroundColor
     * @param hrefUrl
     */
    public void showNotice(int type, String url, String content, String backgroundColor, String hrefUrl) {

        hideAll();
        switch (type) {
            case 1:
                if (StringUtils.isValidText(content)) {
                	
                    noticeText.setVisibility(View.VISIBLE);
                    // The literal "\\n" is a backslash followed by n, so a two-character escape
                    // stored in the content becomes a real line break when shown.
                    noticeText.setText(content.replace("\\n", "\n"));
                    
                    if (StringUtils.isValidText(hrefUrl)) {
					    	noticeText.setOnClickListener(new NoticeCloseListener(this));
					}
                    
                } else {
                    noticeText.setVisibility(View.GONE);
                }
                // The colour is applied even when the content is empty. Color.parseColor accepts
                // strings like "#FF0000" and throws on bad input; the catch leaves the old
                // background in place.
                if (StringUtils.isValidText(backgroundColor)) {
                    try {
                        int color = Color.parseColor(backgroundColor);
                        noticeText.setBackgroundColor(color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 2:
                if (StringUtils.isValidText(url)) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setAspectRatio(4.92F);
                    QuanotoImageLoader.displayImageWithPlaceholder(url, imageView, R.drawable.default_icon_960_195);
                    
                    if (StringUtils.isValidText(hrefUrl)) {
						    imageView.setOnClickListener(new NoticeClickListener(this));
				    }
                    
                } else {
                    imageView.setVisibility(View.GONE);
                }
                break;
            default:
                // Any type other than 1 or 2 ends with both children hidden; hideAll already ran
                // at the top, so this call only repeats it.
                hideAll();
                break;
        }
    }

    /**
     * 初始化
     */
    public void initView(Context context) {
        // Uses the context field, which the constructor sets before calling this method, as the
        // inflater's source.
        View view = LayoutInflater.from(this.context).inflate(R.layout.import_notice_layout, this);
        imageView = (QuanotoImageView) view.findViewById(R.id.iv_import_notice); // 跨境商品声明显示的图片控件
        noticeText = (TextView) view.findViewById(R.id.tv_nomal_notice); // 公告显示控件
    }
    
    public void setNoticeViewListener(NoticeViewListener listener){
	    	this.noticeViewListener = listener;
    }
    
    
    public interface NoticeViewListener{
	    	public void onAction();
    }
}
