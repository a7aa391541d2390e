package com.quanoto.modules.seeding.tab.viewholder;

import android.os.Message;
import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.tab.widget.SeedingItemView;

import router.RouteRequest;

import app.handler.ForwardingHandler;

public class BaseWaterfallViewHolder<T> extends BaseViewHolder implements ForwardingHandler.MessageListener, View.OnAttachStateChangeListener {

    public String mark;
    public T item2;
    public boolean enabled;
    public ForwardingHandler handler;
    /** Told of a click on the item and of the route it is about to open (see bindExtra). */
    public OnItemActionListener<T> actionListener;

    /** The item's click and the jump it prepares, as a host list wants to hear of them. */
    public interface OnItemActionListener<T> {
        void onItemClick(int position, T itemData, String showScm, boolean isShare);

        void onPrepareJump(int position, T itemData, String showScm, boolean isShare, RouteRequest build);
    }

    public BaseWaterfallViewHolder(View itemView) {
        super(itemView);
        if (null != itemView.getLayoutParams()) {
            // getItemWidth runs from the constructor, so an override runs before subclass fields
            // are assigned. Subclasses may overwrite this width afterwards.
            itemView.getLayoutParams().width = getItemWidth();
        }
        handler = new ForwardingHandler(this);
    }

    public int getItemWidth() {
        return SeedingItemView.WIDTH;
    }

    @Override
    public void bindItem(int position) {

    }

    /**
     * Hook for subclasses. request may be null, as BarrageViewHolder passes it.
     */
    public void bindExtra(int position, T model, String mark, boolean enabled, RouteRequest request) {
        // The host's listener hears of the click and may add extras to the route before it starts.
        if (actionListener != null) {
            actionListener.onItemClick(position, model, mark, enabled);
            if (request != null) {
                actionListener.onPrepareJump(position, model, mark, enabled, request);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    public void bindItemData(int position, T model, String mark, boolean enabled) {
        this.item2 = model;
        this.mark = mark;
        this.enabled = enabled;
        // Removing first keeps a single listener registration across repeated binds.
        itemView.removeOnAttachStateChangeListener(this);
        itemView.addOnAttachStateChangeListener(this);

    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Message 0 fires 500 ms after attach, and detach drops it along with anything pending.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        handler.removeCallbacksAndMessages(null);
    }
}
