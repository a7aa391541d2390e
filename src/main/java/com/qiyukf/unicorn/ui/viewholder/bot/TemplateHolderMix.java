/*
 * Renders a mixed template as a vertical stack of views rebuilt on each bind: width-fitted images,
 * single-line buttons or links, HTML rich text, and plain text as the fallback. Every item gets a
 * 12dp top margin and is appended in list order. Button taps send a custom text message from the
 * item's target, params and label, and link taps open the target URL. Either tap also fires the
 * handler registered under event key 10086 when one exists.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.qiyukf.nim.uikit.ImageLoaderKit;
import com.qiyukf.nim.uikit.session.helper.ClickMovementMethod;
import com.quanoto.R;
import com.qiyukf.unicorn.UnicornImpl;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.protocol.attach.bot.notification.MixTemplate;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;
import com.qiyukf.unicorn.util.HtmlEx;
import com.qiyukf.unicorn.utils.EventData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class TemplateHolderMix extends TemplateHolderBase {

    private LinearLayout mixContainer;

    static {
        ReportUtil.addClassCallTime(-1167615166);
    }

    @Override
    public void bindContent() {
        // Cleared first because a reused holder still holds the views of the message it showed
        // before.
        mixContainer.removeAllViews();
        // Content width that images scale to: maxWidth minus the container's horizontal padding,
        // captured final so the asynchronous load callback can read it.
        final int width = maxWidth - mixContainer.getPaddingLeft() - mixContainer.getPaddingRight();
        MixTemplate template = (MixTemplate) message.getAttachment();
        for (int i = 0; i < template.getMixItemList().size(); i++) {
            final MixTemplate.MixItem mixItem = (MixTemplate.MixItem) template.getMixItemList().get(i);
            View view;
            if (mixItem.isImage()) {
                final ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.ysf_item_img_view, mixContainer, false);
                view = imageView;
                ImageLoaderKit.loadBitmap(mixItem.getImage(), new ImageLoaderListener() {
                    private static final long serialVersionUID = -3145421231377001874L;

                    @Override
                    public void onLoadComplete(Bitmap bitmap) {
                        // Keeps the bitmap's aspect ratio at the content width; an 800x400 bitmap
                        // with width 600 gets (400/800)*600 = 300. The float cast avoids integer
                        // division, which would yield 0 for any bitmap wider than tall.
                        int height = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * width);
                        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).height = height;
                        imageView.requestLayout();
                        imageView.setImageBitmap(bitmap);
                    }

                    // A failed load leaves the image view at its inflated size with no bitmap set.
                    @Override
                    public void onLoadFailed(Throwable e) {
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview opens with just this one image, at index 0.
                        ArrayList<String> list = new ArrayList<>(1);
                        list.add(mixItem.getImage());
                        UrlImagePreviewActivity.start(context, list, 0);
                    }
                });
            } else if (mixItem.isButton() || mixItem.isLink()) {
                TextView tv = new TextView(context);
                view = tv;
                tv.setGravity(Gravity.CENTER);
                tv.setMaxLines(1);
                tv.setTextSize(14);
                tv.setTextColor(Color.parseColor("#7294e8"));
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(30)));
                tv.setBackground(context.getResources().getDrawable(R.drawable.ysf_bg_template_comment));
                tv.setText(mixItem.getLabel());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An item that reports both button and link takes the button path, since
                        // isButton is checked first here and in the branch above.
                        if (mixItem.isButton()) {
                            sendCustomTextMessage(mixItem.getTarget(), mixItem.getParams(), mixItem.getLabel());
                        } else {
                            onClickUrl(mixItem.getTarget());
                        }
                        // The options, their event holder, the map and the entry are each checked,
                        // so the event is only built and sent when a handler for key 10086 is
                        // present.
                        if (UnicornImpl.getOptions().sdkEvents != null && UnicornImpl.getOptions().sdkEvents.eventMap != null && UnicornImpl.getOptions().sdkEvents.eventMap.get(10086) != null) {
                            EventData eventData = new EventData();
                            eventData.eventId = 1;
                            eventData.data = mixItem.getTarget();
                            eventData.mIMMessage = message;
                            eventData.eventText = mixItem.getLabel();
                            UnicornImpl.getOptions().sdkEvents.eventMap.get(10086).onEvent(eventData, context, null);
                        }
                    }
                });
            } else if (mixItem.isRichText()) {
                // The label is rendered as HTML with the session id, and the touch listener lets
                // links inside the text react to taps.
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_list_item_view, mixContainer, false);
                view = tv;
                int textSize = (int) tv.getResources().getDimension(R.dimen.ysf_text_size_item);
                HtmlEx.displayHtmlText(tv, mixItem.getLabel(), textSize, message.getSessionId());
                tv.setOnTouchListener(ClickMovementMethod.newInstance());
            } else {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_list_item_view, mixContainer, false);
                view = tv;
                tv.setText(mixItem.getLabel());
            }

            // Each branch has given its view LinearLayout params by now, either by inflating with
            // the container as parent or by setting them directly, so this cast holds.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0, DensityUtils.dp2px(12), 0, 0);
            mixContainer.addView(view, params);
        }
    }

    @Override
    public void inflateContentView() {
        mixContainer = (LinearLayout) findViewById(R.id.ll_mix_container);
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_message_item_mix;
    }
}
