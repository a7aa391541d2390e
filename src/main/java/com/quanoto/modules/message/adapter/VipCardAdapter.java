/*
 * Shows membership-card messages in a list, each row with push time, title, a second title,
 * content, a bottom-left caption and an optional cover image sized to keep the image's aspect
 * ratio. A new row's views are captured by an anonymous binder stored as the view tag; the binder
 * parses the extra JSON into VipExtra with the shared Gson, caching it until another message
 * object is bound. The cover height comes from a width/height pair read from the icon URL, from
 * fixed sizes for some desType values when that pair has a zero, or, failing both, from the
 * dimensions of the fetched bitmap. Empty title, second title and content views are hidden, and
 * tapping the row routes to the message URL.
 */
package com.quanoto.modules.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.message.model.MessageViewV300;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import com.quanoto.core.center.router.Router;
import app.log.KLog;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.google.gson.Gson;

public class VipCardAdapter extends BaseMessageAdapter {
    /**
     * Shared by every binder this adapter creates.
     */
    public Gson gson;

    static {
        ReportUtil.addClassCallTime(-2144465631);
    }

    public VipCardAdapter(Context context) {
        super(context);
        gson = new Gson();
    }

    @Override
    public View getItemView(View view, MessageViewV300 message, int position, ViewGroup parent) {
        VipCardBinder holder;
        if(view == null) {
            // Inflated against the parent without attaching, so the XML root's layout params suit
            // the list.
            view = mInflater.inflate(R.layout.item_message_vip_card, parent, false);
            final TextView timeView = (TextView) view.findViewById(R.id.message_row_time);
            final TextView titleView = (TextView) view.findViewById(R.id.title);
            final QuanotoImageView coverView = (QuanotoImageView) view.findViewById(com.quanoto.R.id.img);
            // Starts hidden; bind hides it again and shows it only once a height is known.
            coverView.setVisibility(View.GONE);
            final TextView secondTitleView = (TextView) view.findViewById(R.id.message_row_second_text);
            final TextView contentView = (TextView) view.findViewById(R.id.head_iv);
            final TextView leftSmallView = (TextView) view.findViewById(R.id.message_vip_left_text);
            holder = new VipCardBinder() {
                private MessageViewV300 message = null;
                private VipExtra extra = null;

                // Lets the asynchronous bitmap callbacks check that the row still shows the
                // message they were started for.
                private boolean isBound(MessageViewV300 m) {
                    return this.message == m;
                }

                @Override
                public void bind(final MessageViewV300 message, int position) {
                    // Reference comparison: the same object skips parsing; any other object is
                    // parsed afresh and becomes the one isBound checks against.
                    if(this.message != message) {
                        extra = gson.fromJson(message.getExtraInfo(), VipExtra.class);
                        this.message = message;
                    }
                    timeView.setText(TimeUtils2.formatDateTime(message.getPushTime()));

                    titleView.setText(message.getTitle());
                    secondTitleView.setText(extra != null ? extra.secondTitle : "");
                    contentView.setText(message.getContent());
                    // When the JSON omits leftSmallContent, Gson keeps the field's initial
                    // caption; with no extra at all the caption is empty.
                    leftSmallView.setText(extra != null ? extra.leftSmallContent : "");
                    String iconImage = message.getIconImage();
                    // Hidden first so a recycled row never shows a previous message's cover while
                    // this one is still being sized.
                    coverView.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(iconImage)) {
                        // wh[0] and wh[1] are used as width and height; a zero in either means the
                        // size is not known.
                        float[] wh = StringUtils.parseImageSize(iconImage);

                        // Fallback sizes when the URL gives none: desType 31, 32 or 33 uses 100 by
                        // 100, desType 30 uses 960 by 432, and other types keep the zero.
                        if(extra != null && (wh[0] == 0 || wh[1] == 0)) {
                            int desType = extra.desType;
                            if(desType == 31 || desType == 32 || desType == 33) {
                                wh[0] = 100;
                                wh[1] = 100;
                            }
                            if(desType == 30) {
                                wh[0] = 960;
                                wh[1] = 432;
                            }
                        }
                        // 限定w/h，才直接尝试计算高度显示
                        if(wh[0] != 0 && wh[1] != 0) {
                            KLog.info("app", "VipCardAdapter", "w/h: " + wh[0] + "/" + wh[1]);

                            // Before layout the view reports width 0, so the screen width less
                            // 57dp stands in for it.
                            int coverViewWidth = coverView.getWidth();
                            if(coverViewWidth == 0) {
                                coverViewWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(57);
                            }
                            // Height keeps the aspect ratio: 960 by 432 at a width of 1000 gives
                            // 432 / 960 * 1000 = 450.
                            int height = (int) (wh[1] * 1.0f / wh[0] * coverViewWidth);
                            coverView.getLayoutParams().height = height;
                            coverView.setVisibility(View.VISIBLE);
                            ImageLoadRequest build = new ImageLoadRequest();
                            build.setUrl(iconImage);
                            build.setImageView(coverView);
                            // Loading at the computed size matches the decoded image to the space
                            // set above.
                            ImageLoader.loadWithSize(build, coverViewWidth, height);
                        } else {
                            // No usable size: the bitmap is fetched first and the height is worked
                            // out from its real dimensions.
                            KLog.info("app" , "VipCardAdapter", iconImage);
                            ImageLoader.fetchBitmap(message.getIconImage(), new ImageLoader.BitmapCallback() {
                                @Override
                                public void onFailure() {
                                    // If the row was rebound meanwhile, the failure is ignored so
                                    // it cannot hide the newer message's cover.
                                    if(!isBound(message)) {
                                        return;
                                    }
                                    coverView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onSuccess(Bitmap result) {
                                    if(!isBound(message)) {
                                        return;
                                    }
                                    int coverViewWidth = coverView.getWidth();
                                    if(coverViewWidth == 0) {
                                        coverViewWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(57);
                                    }
                                    // Same ratio as above, taken from the bitmap: 480 by 240 at a
                                    // width of 1000 gives 500.
                                    int height = (int) (result.getHeight() * 1.0f / result.getWidth() * coverViewWidth);
                                    coverView.getLayoutParams().height = height;
                                    coverView.setImageBitmap(result);
                                    coverView.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                    // Runs after the texts are set, so each view's visibility follows the text it
                    // now holds.
                    titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
                    secondTitleView.setVisibility(TextUtils.isEmpty(secondTitleView.getText()) ? View.GONE : View.VISIBLE);
                    contentView.setVisibility(TextUtils.isEmpty(contentView.getText()) ? View.GONE : View.VISIBLE);
                }
            };
            view.setTag(holder);
        } else {
            holder = (VipCardBinder) view.getTag();
        }
        // Bind happens on every call, for new and recycled rows alike, before the click listener
        // is reset.
        holder.bind( message, position);
        // Replaced on every call so the tap routes to the current message, not one bound earlier
        // to this reused view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.with(mContext).url(message.getUrl()).start();
            }
        });
        return view;
    }

    public interface VipCardBinder {
        /**
         * The adapter passes the row position as the second argument.
         */
        void bind(MessageViewV300 message, int messageType);
    }

    /**
     * Filled by Gson by field name; desType here, not the message's own desType, chooses the
     * fallback cover size.
     */
    public static class VipExtra implements NotProguard {
        public String scm;
        public String leftSmallContent = "查看详情";
        public String secondTitle;
        public int desType;

        static {
            ReportUtil.addClassCallTime(1084132918);
            ReportUtil.addClassCallTime(-2024340230);
        }

        private VipExtra() {}
    }
}
