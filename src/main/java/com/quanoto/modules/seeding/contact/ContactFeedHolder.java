/*
 * Binds a feed card with a thumbnail, an optional title and a description whose line limit depends
 * on how many lines the title takes. The title's line count is only known after layout, so a
 * global-layout listener sets the description's max lines; it is kept in mTitleLayoutListener and
 * replaced on each bind. A tap notifies the adapter with a Message and opens the model's jump URL.
 * When the adapter provides a dot builder, the tap also records a page-jump dot with a 1-based
 * position.
 */
package com.quanoto.modules.seeding.contact;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ObjectUtils;
import app.util.DensityUtils;
import router.RouterInitializer;
import com.quanoto.modules.statistics.DotParamsCallback;
import app.image2.ImageLoaderManager;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.image.ImageOptions2;

import java.util.Map;

@ItemBinding(model = ContactFeedModel.class)
public class ContactFeedHolder extends BaseViewHolder<ContactFeedModel> {
    static {
        ReportUtil.addClassCallTime(19858246);
    }

    /**
     * Listener registered by the latest bind; held so the next bind can unregister it, which stops
     * a recycled card from sizing its description for an old title.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mTitleLayoutListener;

    public ContactFeedHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(final ContactFeedModel model, final int position, final AdapterContext holderAdapter) {
        final QuanotoImageView view = (QuanotoImageView) getView(R.id.contact_circle_iv);
        final TextView titleView = (TextView) getView(R.id.contact_circle_title);
        final TextView descView = (TextView) getView(R.id.contact_circle_desc);
        if (mTitleLayoutListener != null) {
            titleView.getViewTreeObserver().removeOnGlobalLayoutListener(mTitleLayoutListener);
            mTitleLayoutListener = null;
        }

        // Thumbnail is requested at 150 dp square.
        ImageLoaderManager.displayImageSized(new ImageOptions2(view, model.getThumbnail()), DensityUtils.dpToPx(150), DensityUtils.dpToPx(150));

        // With no title, the description may use all 3 lines.
        if (TextUtils.isEmpty(model.getTitle())) {
            titleView.setVisibility(View.GONE);
            descView.setMaxLines(3);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(model.getTitle());
            mTitleLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A listener from an earlier bind (added while the card was detached, so the
                    // removal in bindVM missed it) removes itself instead of acting.
                    if (mTitleLayoutListener != this) {
                        titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    // The description gets the lines the title leaves out of 3: a 1-line title
                    // gives it 2 and a 2-line title gives it 1, while 3 or more title lines keep
                    // the earlier limit. The listener stays registered and repeats this on every
                    // layout pass.
                    int line = titleView.getLineCount();
                    switch (line) {
                        case 0:
                            descView.setMaxLines(3);
                            break;
                        case 1:
                            descView.setMaxLines(2);
                            break;
                        case 2:
                            descView.setMaxLines(1);
                            break;
                        default:
                    }
                }
            };
            titleView.getViewTreeObserver().addOnGlobalLayoutListener(mTitleLayoutListener);
        }

        descView.setText(model.getDesc());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送消息
                Message message = Message.obtain();
                // Tagged with the image view's id; arg2 is the 1-based position, so position 0
                // sends 1.
                message.what = view.getId();
                message.arg1 = model.getOuterPosition();
                message.arg2 = position + 1;
                sendMessage(holderAdapter, message);

                RouterInitializer.createRouter(getContext()).url(model.getJumpUrl()).start();

                // The dot is sent only when the adapter, its item listener and that listener's dot
                // builder are all non-empty.
                if (ObjectUtils.isNotEmpty(holderAdapter) && ObjectUtils.isNotEmpty(holderAdapter.getItemListener())
                        && ObjectUtils.isNotEmpty(holderAdapter.getItemListener().getDotBuilder())) {
                    holderAdapter.getItemListener().getDotBuilder().pageJumpDot(new DotParamsCallback() {
                        @Override
                        public void fillParams(Map<String, String> params) {
                            super.fillParams(params);
                            params.put("zone", "热门用户");
                            params.put("position", String.valueOf(position + 1));
                            // Structure ends with the 1-based position, e.g.
                            // "communityR1C4-null-3" for position 2.
                            params.put("Structure", "communityR1C4-null-" + String.valueOf(position + 1));
                        }
                    });
                }
            }
        });
    }

    @Keep
    public final static class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-631715537);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.contact_feed_holder_layout;
        }
    }
}
