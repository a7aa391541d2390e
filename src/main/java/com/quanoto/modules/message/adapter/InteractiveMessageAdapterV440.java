/*
 * Builds list rows for interactive messages, each with push time, a circular head image, the
 * nickname plus optional extra copy, a goods image, comment text, goods name and a small link. A
 * row's views are looked up once, captured by an anonymous binder, and the binder is stored as the
 * view tag so reused rows skip the lookups. The binder turns the message's extra JSON into
 * InteractiveExtra with the shared Gson and caches it until a different message object is bound.
 * Tapping the row routes to the message URL; tapping the small link routes to the link URL from
 * the extra data, if it has one.
 */
package com.quanoto.modules.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.message.model.MessageViewV300;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.util.TimeUtils2;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.google.gson.Gson;

public class InteractiveMessageAdapterV440 extends BaseMessageAdapter {
    /**
     * Shared by every binder this adapter creates, so one Gson serves all rows.
     */
    public Gson gson;

    static {
        ReportUtil.addClassCallTime(-136807387);
    }

    public InteractiveMessageAdapterV440(Context context) {
        super(context);
        this.gson = new Gson();
    }

    @Override
    public View getItemView(View convertView, MessageViewV300 messageInfoExtra, int position, ViewGroup parent) {
        final InteractiveItemBinder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row is not attached here and its root layout
            // attributes are not applied by the inflater.
            convertView = mInflater.inflate(R.layout.item_message_interactive, null);
            final TextView timeView = (TextView) convertView.findViewById(R.id.message_row_time);
            final QuanotoImageView headImageView = (QuanotoImageView) convertView.findViewById(R.id.message_interactive_head);
            final TextView nicknameView = (TextView) convertView.findViewById(R.id.message_interactive_nickname);
            final QuanotoImageView goodsImageView = (QuanotoImageView) convertView.findViewById(R.id.img);
            final TextView commentView = (TextView) convertView.findViewById(R.id.message_row_second_text);
            final TextView goodsNameView = (TextView) convertView.findViewById(R.id.price_view_2);
            final TextView smallLinkView = (TextView) convertView.findViewById(R.id.brand_name_2);
            final View root = convertView;
            // The binder closes over the views found above and keeps its own cached message and
            // parsed extra, so each reused row carries its own cache.
            holder = new InteractiveItemBinder() {
                private MessageViewV300 message = null;
                private InteractiveExtra extra = null;

                @Override
                public void bind(MessageViewV300 messageInfoExtra, int position) {
                    // Reference comparison: binding the same object again skips the JSON parse,
                    // while any other object, even with equal content, is parsed afresh.
                    if(message != messageInfoExtra) {
                        extra = gson.fromJson(messageInfoExtra.getExtraInfo(), InteractiveExtra.class);
                        message = messageInfoExtra;
                    }
                    timeView.setText(TimeUtils2.formatDateTime(messageInfoExtra.getPushTime()));
                    // All the image and text views below are set only when the extra data parsed
                    // to a non-null object; the time line above is set either way.
                    if(extra != null) {
                        //设置head图片
                        ImageLoadRequest build = new ImageLoadRequest();
                        build.setUrl(extra.headImgUrl);
                        build.setCircle(true);
                        build.setImageView(headImageView);
                        ImageLoader.load(build);
                        // A null or empty copywrite adds nothing, so nickName "Ann" with copywrite
                        // " liked" shows "Ann liked", and with no copywrite just "Ann".
                        nicknameView.setText(extra.nickName + (TextUtils.isEmpty(extra.copywrite) ? "" : extra.copywrite));

                        // 设置goodsImage
                        RoundingParams mRoundingParams = RoundingParams.fromCornersRadii(DensityUtils.dp2px(4), 0, 0, DensityUtils.dp2px(4));
                        // Fresco's fromCornersRadii takes top-left, top-right, bottom-right,
                        // bottom-left, so only the two left corners get the 4dp rounding.
                        ImageLoadRequest build1 = new ImageLoadRequest();
                        build1.setUrl(extra.goodsImage);
                        build1.setRoundingParams(mRoundingParams);
                        build1.setImageView(goodsImageView);
                        ImageLoader.load(build1);
                        commentView.setText(extra.commentContent);
                        goodsNameView.setText(extra.goodsName);
                        smallLinkView.setText(extra.smallLinkContent);
                    }
                    // Set again on every bind; the handler reads the binder's extra at click time,
                    // so it always follows the message bound last.
                    smallLinkView.setOnClickListener((view) -> {
                        openSmallLink(root, view);
                    });
                }

                private void openSmallLink(View root, View v) {
                    // With no parsed extra or an empty URL the tap does nothing.
                    String smallLinkUrl = extra == null ? null : extra.smallLinkUrl;
                    if(!TextUtils.isEmpty(smallLinkUrl)) {
                        Router.with(root.getContext()).url(smallLinkUrl).start();
                    }
                }
            };
            // Lets the else branch recover this binder when the list hands the view back.
            convertView.setTag(holder);
        } else {
            holder = (InteractiveItemBinder) convertView.getTag();
        }
        holder.bind(messageInfoExtra, position);
        // Replaced on every call so the tap routes to the URL of the message now shown, not one
        // bound earlier to this reused view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.with(mContext).url(messageInfoExtra.getUrl()).start();
            }
        });
        return convertView;
    }

    public interface InteractiveItemBinder {
        void bind(MessageViewV300 message, int index);
    }

    /**
     * Filled by Gson by field name from the message's extra JSON; Gson reaches the private
     * constructor reflectively.
     */
    public static class InteractiveExtra implements NotProguard {
        public String scm;
        public String copywrite;
        public String commentContent;
        public String smallLinkUrl;
        public String goodsImage;
        public String goodsName;
        public String smallLinkContent;
        public String headImgUrl;
        public String nickName;

        static {
            ReportUtil.addClassCallTime(-1413611251);
            ReportUtil.addClassCallTime(-2024340230);
        }

        private InteractiveExtra() {}
    }

}
