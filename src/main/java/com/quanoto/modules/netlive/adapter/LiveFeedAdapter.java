/*
 * Turns a list of LiveFeedType items into live-feed rows, building each row's view in code from
 * its view type and filling it from the item's class. A room's rows (its picture, start reminder
 * and goods strip) are tied together by the room id, so removeRoom can drop all of them at once.
 * Clicks send a tracking call through the dot helper before opening a room, a goods page or
 * another feed. The page takes part through two public listener fields: it answers a reminder tap
 * through a callback, and it can fill a goods strip later through a weak reference to it.
 */
package com.quanoto.modules.netlive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.ui.recyclerview.BaseMultiViewTypeRecyclerAdapter;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.main.model.spring.SpringItem;
import com.quanoto.modules.main.widget.HorizontalListView;
import com.quanoto.modules.netlive.activity.LiveFeedActivity;
import com.quanoto.modules.netlive.activity.LiveRoomActivity;
import com.quanoto.modules.netlive.dot.LiveFeedDotHelper;
import com.quanoto.modules.netlive.model.feed.LiveRecView;
import com.quanoto.modules.netlive.model.feed.enc.HorizontalGoodsModel;
import com.quanoto.modules.netlive.model.feed.enc.LiveBannerModel;
import com.quanoto.modules.netlive.model.feed.enc.LiveFeedType;
import com.quanoto.modules.netlive.model.feed.enc.LiveNoticeModel;
import com.quanoto.modules.netlive.model.feed.enc.LiveSectionModel;
import com.quanoto.modules.netlive.model.feed.enc.ReservedLiveModel;
import com.quanoto.modules.netlive.widget.LiveFeedImageView;
import com.quanoto.modules.netlive.widget.LiveHorizontalGoodsView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.DensityUtils;
import app.util.TimeUtils2;

/**
 * The live feed's rows: the user's reserved rooms (opens them), each live type's title and its
 * "see more" (opens that type's feed), a room's picture (opens the room), its start reminder and
 * its goods strip (a goods opens its page, the coupon and the last tile open the room), and the
 * line between rooms. The page hears a reminder tap and a goods strip that can load more.
 */
public class LiveFeedAdapter extends BaseMultiViewTypeRecyclerAdapter<LiveFeedType> {

    /** The answer to a reminder tap: whether the reminder is set. */
    public interface ReminderCallback {
        void onResult(boolean reserved);
    }

    /**
     * The page handles the tap and must answer through the callback; only an answer of true marks
     * the notice reserved and redraws the list.
     */
    public interface OnReminderClickListener {
        void onClick(View view, LiveNoticeModel notice, ReminderCallback callback);
    }

    /**
     * Handed the strip's model and a weak reference to its view, so that goods loaded later can be
     * added to the strip without the pending load keeping the view alive.
     */
    public interface OnGoodsLoadListener {
        void onLoadGoods(HorizontalGoodsModel goodsModel, WeakReference<LiveHorizontalGoodsView> goodsViewRef);
    }

    /**
     * When null, a reminder button is bound with no click listener.
     */
    public OnReminderClickListener reminderListener;
    /**
     * When null, a strip that asks to load more gets nothing.
     */
    public OnGoodsLoadListener goodsListener;
    /**
     * Gets a tracking call for every click that opens another page.
     */
    final LiveFeedDotHelper dotHelper;

    public LiveFeedAdapter(LiveFeedDotHelper dotHelper) {
        this.dotHelper = dotHelper;
    }

    /**
     * A null item at the position reports -1 rather than a real type.
     */
    @Override
    public int getDataItemType(int itemPosition) {
        LiveFeedType item = getItem(itemPosition);
        return item == null ? -1 : item.getViewType();
    }

    /** Whether the row at this list position is a room's goods strip. */
    public boolean isGoodsRow(int position) {
        // DATA_HOLDER is added because getItemViewType reports a data row's type offset by it,
        // while getDataItemType returns the raw LiveFeedType value.
        return getItemViewType(position) == DATA_HOLDER + LiveFeedType.TYPE_HORIZONTAL_GOODS;
    }

    /** The room closed: its rows go. */
    public void removeRoom(long roomId) {
        // The iterator's remove is used so rows can be dropped while the list is being walked. A
        // plain loop over dataList would throw a ConcurrentModificationException.
        boolean removed = false;
        for (Iterator<LiveFeedType> it = dataList.iterator(); it.hasNext(); ) {
            if (roomOf(it.next()) == roomId) {
                it.remove();
                removed = true;
            }
        }
        // The whole list is refreshed only when at least one row went, since the removed rows need
        // not be next to each other.
        if (removed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Only picture, reminder and goods-strip rows carry a room. Every other row gives -1.
     */
    static long roomOf(LiveFeedType item) {
        if (item instanceof LiveBannerModel) {
            return ((LiveBannerModel) item).getRoomId();
        }
        if (item instanceof LiveNoticeModel) {
            return ((LiveNoticeModel) item).getRoomId();
        }
        if (item instanceof HorizontalGoodsModel) {
            return ((HorizontalGoodsModel) item).getLiveRecView().getRoomId();
        }
        return -1L;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int type) {
        Context context = parent.getContext();
        View view;
        // The type here is the raw LiveFeedType value, with no DATA_HOLDER offset.
        switch (type) {
            case LiveFeedType.TYPE_LIVE_BANNER:
                view = new LiveFeedImageView(context);
                break;
            case LiveFeedType.TYPE_HORIZONTAL_GOODS:
                view = new LiveHorizontalGoodsView<SpringItem>(context);
                break;
            case LiveFeedType.TYPE_DIVIDER_LINE:
                view = new View(context);
                // The divider is a bare grey view 10 dp high. Its own layout params survive the
                // check below.
                view.setBackgroundColor(Color.parseColor("#F5F5F5"));
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(10)));
                break;
            case LiveFeedType.TYPE_LIVE_NOTICE:
                // bindNotice finds the time at child 0 and the button at child 1, so this order
                // must not change.
                LinearLayout row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(8), DensityUtils.dpToPx(15), DensityUtils.dpToPx(8));
                TextView time = new TextView(context);
                // Width 0 with weight 1 lets the time take the space the button leaves over.
                time.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                row.addView(time);
                TextView button = new TextView(context);
                button.setPadding(DensityUtils.dpToPx(12), DensityUtils.dpToPx(4), DensityUtils.dpToPx(12), DensityUtils.dpToPx(4));
                row.addView(button);
                view = row;
                break;
            // Section titles, "see more" and reserved rows share a plain text view. Only the last
            // two are centred.
            default:
                TextView text = new TextView(context);
                text.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), DensityUtils.dpToPx(15), DensityUtils.dpToPx(10));
                text.setTextColor(Color.parseColor("#333333"));
                if (type == LiveFeedType.TYPE_CHECK_MORE || type == LiveFeedType.TYPE_RESERVED_LIVE) {
                    text.setGravity(Gravity.CENTER);
                }
                view = text;
                break;
        }
        // Views built without layout params get full width and wrap-content height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final LiveFeedType item = getItem(position);
        final View view = viewHolder.itemView;
        final Context context = view.getContext();
        // The casts rely on the item's class matching the view built for its view type.
        if (item instanceof LiveBannerModel) {
            final LiveBannerModel banner = (LiveBannerModel) item;
            ((LiveFeedImageView) view).setData(banner);
            ((LiveFeedImageView) view).setOnBannerClickListener(v -> {
                // The tracking call goes out before the room opens.
                dotHelper.dotLiveBanner(banner.getLiveType(), banner.getRoomId(), banner.getLocation(), liveTypeName(context, banner.getLiveType()), banner.getLiveRecView().getModuleId());
                LiveRoomActivity.launchActivity(context, banner.getRoomId());
            });
        } else if (item instanceof HorizontalGoodsModel) {
            bindGoods((LiveHorizontalGoodsView<SpringItem>) view, (HorizontalGoodsModel) item);
        } else if (item instanceof LiveNoticeModel) {
            bindNotice((LinearLayout) view, (LiveNoticeModel) item);
        } else if (item instanceof ReservedLiveModel) {
            final ReservedLiveModel reserved = (ReservedLiveModel) item;
            ((TextView) view).setText(context.getString(R.string.live_feed_reserved, reserved.getFavorCount()));
            view.setOnClickListener(v -> {
                dotHelper.dotReservedLive(reserved.getLocation());
                // The reserved row opens the living feed with its boolean set to true.
                LiveFeedActivity.launchActivity(context, LiveFeedType.LIVE_TYPE_LIVING, true);
            });
        } else if (item instanceof LiveSectionModel) {
            final LiveSectionModel section = (LiveSectionModel) item;
            // A section model stands for both a type's title and its "see more" row. Its view type
            // decides which one.
            if (section.getViewType() == LiveFeedType.TYPE_CHECK_MORE) {
                ((TextView) view).setText(R.string.live_feed_check_more);
                view.setOnClickListener(v -> {
                    dotHelper.dotCheckMore(section.getLiveType(), section.getLocation());
                    LiveFeedActivity.launchActivity(context, section.getLiveType(), false);
                });
            } else {
                ((TextView) view).setText(liveTypeName(context, section.getLiveType()));
            }
        }
    }

    /**
     * Builds the strip's tiles with the room's coupon (when it has one) first and then the room's
     * goods. A tap on a goods opens its page; a tap on the coupon, on any non-goods tile or on a
     * tile flagged last opens the room.
     */
    final void bindGoods(final LiveHorizontalGoodsView<SpringItem> goodsView, final HorizontalGoodsModel model) {
        final LiveRecView room = model.getLiveRecView();
        final String tab = liveTypeName(goodsView.getContext(), room.getLiveType());
        List<SpringItem> tiles = new ArrayList<>();
        if (room.getCoupon() != null) {
            tiles.add(room.getCoupon());
        }
        goodsView.setData(tiles);
        // The item list is copied into a new list before it is handed to the strip.
        if (!CollectionUtils.isEmpty(room.getItemList())) {
            goodsView.addData(new ArrayList<SpringItem>(room.getItemList()));
        }
        goodsView.setOnItemClickListener(new HorizontalListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SpringItem item, int position, boolean flag, int width) {
                Context context = view.getContext();
                // For example, the coupon is not a ListSingleGoods, so tapping it counts as last:
                // the tracking call gets a null goods id and the room opens.
                boolean last = flag || !(item instanceof ListSingleGoods);
                ListSingleGoods goods = last ? null : (ListSingleGoods) item;
                dotHelper.dotGoods(room.getLiveType(), goods != null ? goods.getGoodsId() : null, room.getRoomId(), model.getLocation(), position, tab, room.getModuleId(), last);
                if (goods == null) {
                    LiveRoomActivity.launchActivity(context, room.getRoomId());
                } else {
                    // The tile's width is passed twice, as both the image's width and its height.
                    GoodsDetailActivity.preloadLaunchGoodsActivity(context, goods.getSpecialGoodsType(), String.valueOf(goods.getGoodsId()), "", goods.getImgUrl(), goods.getTitle(), String.valueOf(goods.getCurrentPrice()), width, width, false);
                }
            }
        });
        // A load is asked for on every bind while the model still wants more goods.
        if (model.isShouldLoadMore() && goodsListener != null) {
            goodsListener.onLoadGoods(model, new WeakReference<>(goodsView));
        }
    }

    /**
     * Shows the start time and a remind button. A notice that is not yet reserved shows an enabled
     * button; a tap goes to the page, and an answer of true sets the status to reserved and
     * rebinds, which shows the button as reminded and disabled. An answer of false changes
     * nothing.
     */
    final void bindNotice(final LinearLayout row, final LiveNoticeModel notice) {
        TextView time = (TextView) row.getChildAt(0);
        final TextView button = (TextView) row.getChildAt(1);
        // Start time shown as month-day hour:minute.
        time.setText(row.getContext().getString(R.string.live_feed_start_time, TimeUtils2.formatDate(notice.getLiveStartTime(), "MM-dd HH:mm")));
        final boolean reserved = notice.getReminderStatus() == LiveNoticeModel.REMINDER_STATUS_RESERVED;
        button.setText(reserved ? R.string.live_feed_reminded : R.string.live_feed_remind);
        button.setEnabled(!reserved);
        // The button gets no listener when the notice is reserved or no page listener is set.
        button.setOnClickListener(reserved || reminderListener == null ? null : v -> reminderListener.onClick(v, notice, result -> {
            if (result) {
                notice.setReminderStatus(LiveNoticeModel.REMINDER_STATUS_RESERVED);
                notifyDataSetChanged();
            }
        }));
    }

    /**
     * Maps the three live types to their string resources. Any other type gives an empty title.
     */
    static String liveTypeName(Context context, int liveType) {
        switch (liveType) {
            case LiveFeedType.LIVE_TYPE_RESERVING:
                return context.getString(R.string.a73);
            case LiveFeedType.LIVE_TYPE_LIVING:
                return context.getString(R.string.a71);
            case LiveFeedType.LIVE_TYPE_REPLAYING:
                return context.getString(R.string.a72);
            default:
                return "";
        }
    }
}
