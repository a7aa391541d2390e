/*
 * Cycles through live-broadcast items one at a time with enter and exit animations. setData
 * cancels pending switches, stores the list and shows an item at once. Each switch fills the
 * hidden child view, shows it, and posts MSG_SHOW_NEXT to the MessageHandler, whose handleMessage
 * starts the next switch. mCurrentIndex counts the switches, and both switchView and onClick
 * reduce it modulo the list size. stopSwitchView ends the loop until setData is called again.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.quanoto.R;
import com.quanoto.base.handler.MessageHandler;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.DiscoveryLiveBroadcastItem;

import java.util.List;
import java.util.Random;

public class ZDMLiveBroadcastSwitcher extends ViewSwitcher implements View.OnClickListener, ViewSwitcher.ViewFactory, MessageHandler.MessageCallback {
    private static final long SWITCH_INTERVAL = 3000L;
    private static final int MSG_SHOW_NEXT = 1;

    private MessageHandler mHandler;
    OnSwitcherItemClickListener mListener;
    private List<DiscoveryLiveBroadcastItem> mLiveBroadcastList;
    /**
     * Number of items shown so far. setData never resets it, so a new list continues from the old
     * count modulo the new size.
     */
    private int mCurrentIndex;

    public ZDMLiveBroadcastSwitcher(Context context) {
        super(context);
        initView();
    }

    public ZDMLiveBroadcastSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The factory must be set before showNext, because ViewSwitcher creates its two child
        // views through makeView.
        setFactory(this);
        mHandler = new MessageHandler(this);

        Animation enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.be);
        Animation exitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bq);

        setInAnimation(enterAnim);
        setOutAnimation(exitAnim);

        setOnClickListener(this);
    }

    private void switchView(long delay) {
        // With 3 items and mCurrentIndex 4, index is 1.
        int index = mCurrentIndex % mLiveBroadcastList.size();
        DiscoveryLiveBroadcastItem item = mLiveBroadcastList.get(index);
        mCurrentIndex++;

        // getNextView returns the hidden child, which is filled before showNext animates it in.
        View view = getNextView();
        updateSwitcherItemView(view, item);
        showNext();
        Random random = new Random();
        // Adds 0 to 1999 ms of jitter. The first call from setData uses a delay of 0, and later
        // calls use 3000 to 4999 ms.
        long r = delay + random.nextInt(2000);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_NEXT, r);
    }

    private void updateSwitcherItemView(View view, DiscoveryLiveBroadcastItem model) {
        // The holder is kept in the view's tag, so each of the two child views looks up its
        // subviews only once.
        ItemViewHolder tag = (ItemViewHolder) view.getTag();
        if (tag == null) {
            tag = new ItemViewHolder();
            tag.icon = (QuanotoImageView) view.findViewById(R.id.ehy);
            tag.title = (TextView) view.findViewById(R.id.ei1);
            tag.desc = (TextView) view.findViewById(R.id.ei2);
            tag.tips = (TextView) view.findViewById(R.id.ei0);
            view.setTag(tag);
        }
        //类型为 3 的条目不显示提示标签。
        if (3 == model.getType() || TextUtils.isEmpty(model.getTips())) {
            tag.tips.setVisibility(GONE);

        } else {
            tag.tips.setVisibility(VISIBLE);
        }

        // The tips text is set even when the view is hidden.
        tag.tips.setText(model.getTips());
        tag.title.setText(model.getTitle());
        tag.desc.setText(model.getDesc());
        ImageRequest imageRequest = new ImageRequest();
        imageRequest.mImgUrl = model.getIcon();
        imageRequest.mImageView = tag.icon;
        // The icon is requested at 30dp square.
        ImageLoader.bindImage(imageRequest, DensityUtils.dpToPx(30), DensityUtils.dpToPx(30));
    }

    @Override
    public void handleMessage(Message msg) {
        // Any non-null message advances the switcher, and MSG_SHOW_NEXT is the only message ever
        // sent.
        if (msg != null) {
            switchView(SWITCH_INTERVAL);
        }
    }

    @Override
    public View makeView() {
        // The view is not attached here, because ViewSwitcher adds it itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.aru, this, false);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // mCurrentIndex minus one is the item on screen. For example, after 5 switches over 3
            // items, the position is 1.
            int index = (mCurrentIndex - 1) % mLiveBroadcastList.size();
            mListener.onClick(index, v);
        }
    }

    public void setData(List<DiscoveryLiveBroadcastItem> list) {
        if (CollectionUtils.isEmpty(list)) {
            // An empty list only stops the loop, and the previous list and view stay in place.
            mHandler.removeMessages(MSG_SHOW_NEXT);
        } else {
            if (mHandler != null) {
                // Clearing every pending message stops a second loop from running alongside the
                // new one.
                mHandler.removeCallbacksAndMessages(null);
            }
            mLiveBroadcastList = list;
            switchView(0L);
        }
    }

    public void setOnSwitcherItemClickListener(OnSwitcherItemClickListener listener) {
        this.mListener = listener;
    }

    public void stopSwitchView() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SHOW_NEXT);
        }
    }

    public interface OnSwitcherItemClickListener {
        void onClick(int position, View v);
    }

    private static final class ItemViewHolder {
        QuanotoImageView icon;
        TextView title;
        TextView desc;
        TextView tips;
    }
}
