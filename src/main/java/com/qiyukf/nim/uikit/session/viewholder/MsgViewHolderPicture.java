/*
 * Displays an image message as a thumbnail through the thumbnail base class, sized from the
 * attachment's width and height. An optional button is read from the message extension's "action"
 * object. Binding runs the base first, then sets the button's label and visibility and the
 * webJumpUrl that the click listener and setLayoutParamer read. Tapping the image collects each
 * image message in the adapter and opens a preview route at the tapped one's position.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.basesdk.utils.JSONHelper;
import com.qiyukf.nim.uikit.session.helper.CustomURLSpan;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.util.media.ImageUtil;
import com.quanoto.R;
import com.qiyukf.unicorn.api.msg.MsgTypeEnum;
import com.qiyukf.unicorn.api.msg.attachment.ImageAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.module.service.util.ListJsonUtil;
import app.core.navigation.router.api.Router;
import app.core.navigation.router.api.RouteRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 图片消息
 */
public class MsgViewHolderPicture extends MsgViewHolderThumbBase {

    public TextView tvNimMessageItemThumbButton;
    public String webJumpUrl;

    /**
     * Opens webJumpUrl through CustomURLSpan, passing empty strings for the other text arguments.
     * It is attached only while that URL is non-empty.
     */
    public View.OnClickListener webJumpListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CustomURLSpan.onURLClick(context, webJumpUrl, "", message, "");
        }
    };

    static {
        ReportUtil.addClassCallTime(1581448373);
    }

    @Override
    public String thumbFromSourceFile(String path) {
        return path;
    }

    @Override
    public int getContentResId() {
        return 2131495033;
    }

    @Override
    public int leftBackground() {
        return 2131231679;
    }

    @Override
    public int rightBackground() {
        return 2131231679;
    }

    @Override
    public void inflateContentView() {
        super.inflateContentView();

        tvNimMessageItemThumbButton = (TextView) findViewById(R.id.tv_nim_message_item_thumb_button);
    }

    @Override
    public void bindContentView() {
        super.bindContentView();

        setWebJumbBtnVisiable();
    }

    @Override
    public int[] getBounds() {
        // Assumes the attachment is an ImageAttachment; the cast throws otherwise.
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        return new int[]{attachment.getWidth(), attachment.getHeight()};
    }

    @Override
    public void onItemClick() {
        ArrayList<IMMessage> imageMessageList = new ArrayList<>();
        // 收集会话中的图片消息，用于图片浏览
        int imageIndex = 0;
        for (IMMessage imMessage : getAdapter().getItems()) {
            if (imMessage.getMsgType() == MsgTypeEnum.image) {
                if (imMessage.isTheSame(message)) {
                    imageIndex = imageMessageList.size();
                }
                imageMessageList.add(imMessage);
            }
        }

        // The preview receives the list as JSON, long press disabled, and the start position.
        RouteRequest request = Router.with(context).to("http://www.mall.example/preview/bigImagePreview.html");
        request.put("image_url_list", ListJsonUtil.toJson(imageMessageList));
        request.put("need_long_press", Boolean.FALSE);
        request.put("position", imageIndex);
        request.open();
    }

    @Override
    public void setLayoutParamer(ImageUtil.ImageSize imageSize) {
        // Without a jump URL, the thumbnail is centered vertically and the cover matches the image
        // size. With one, the thumbnail is pinned to the top, the cover grows by 152, and the
        // button is given a height of 152. A 200x300 image thus yields a 200x452 cover and a
        // 200x152 button.
        if (TextUtils.isEmpty(webJumpUrl)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            thumbnail.setLayoutParams(params);
            setLayoutParams(imageSize.width, imageSize.height, cover);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;

            thumbnail.setLayoutParams(params);
            setLayoutParams(imageSize.width, imageSize.height + 152, cover);
            setLayoutParams(imageSize.width, 152, tvNimMessageItemThumbButton);
        }
    }

    private void setWebJumbBtnVisiable() {
        // With no action object, the URL is cleared and the button hidden. With one, the label
        // defaults to 知道了 when empty, and the button stays visible but ignores clicks when no URL
        // is given.
        JSONObject object = JSONHelper.getJSONObject(message.getExtension(), "action");
        if (object != null) {
            tvNimMessageItemThumbButton.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(JSONHelper.getString(object, "label"))) {
                tvNimMessageItemThumbButton.setText(JSONHelper.getString(object, "label"));
            } else {
                tvNimMessageItemThumbButton.setText("知道了");
            }

            webJumpUrl = JSONHelper.getString(object, "url");

            if (!TextUtils.isEmpty(webJumpUrl)) {
                tvNimMessageItemThumbButton.setOnClickListener(webJumpListener);
            } else {
                tvNimMessageItemThumbButton.setOnClickListener(null);
            }
        } else {
            webJumpUrl = null;
            tvNimMessageItemThumbButton.setOnClickListener(null);
            tvNimMessageItemThumbButton.setVisibility(View.GONE);
        }
    }
}
