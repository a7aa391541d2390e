/*
 * Backs a RecyclerView debug panel with one fixed list of BaseItem2 entries, built in the
 * constructor, where each entry's type field chooses between a plain title row and an interactive
 * row. getItemViewType reads that type, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills it from the entry at the same position. Interactive rows pass title taps,
 * switch toggles and message taps back to the entry, which does the work; the adapter only records
 * the click through ClickTracker first. The DebugPanelCallback is never invoked here, only handed
 * to each entry's onTitleClick.
 */
package com.quanoto.modules.debugpanel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.button.SwitchButton;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.debugpanel.items.AppActionItem;
import com.quanoto.modules.debugpanel.items.AppStartItem;
import com.quanoto.modules.debugpanel.items.ApiItem;
import com.quanoto.modules.debugpanel.items.BaseItem2;
import com.quanoto.modules.debugpanel.items.BridgeItem;
import com.quanoto.modules.debugpanel.items.BuriedPointItem;
import com.quanoto.modules.debugpanel.items.CacheClearItem;
import com.quanoto.modules.debugpanel.items.CacheItem;
import com.quanoto.modules.debugpanel.items.CategoryItem2;
import com.quanoto.modules.debugpanel.items.ConfigItem2;
import com.quanoto.modules.debugpanel.items.CpuItem;
import com.quanoto.modules.debugpanel.items.CrashItem;
import com.quanoto.modules.debugpanel.items.DailyActivityItem;
import com.quanoto.modules.debugpanel.items.DataBoardItem;
import com.quanoto.modules.debugpanel.items.DebugModeItem;
import com.quanoto.modules.debugpanel.items.DeviceItem;
import com.quanoto.modules.debugpanel.items.ExposureItem2;
import com.quanoto.modules.debugpanel.items.FeedItem;
import com.quanoto.modules.debugpanel.items.FloatLayerItem;
import com.quanoto.modules.debugpanel.items.FpsItem;
import com.quanoto.modules.debugpanel.items.GoodsDetailItem;
import com.quanoto.modules.debugpanel.items.HeaderItem;
import com.quanoto.modules.debugpanel.items.HomeItem;
import com.quanoto.modules.debugpanel.items.ImageItem;
import com.quanoto.modules.debugpanel.items.ImageLoadItem;
import com.quanoto.modules.debugpanel.items.KeyItem;
import com.quanoto.modules.debugpanel.items.LikeItem;
import com.quanoto.modules.debugpanel.items.ListItem;
import com.quanoto.modules.debugpanel.items.LocationItem;
import com.quanoto.modules.debugpanel.items.LogSwitchItem;
import com.quanoto.modules.debugpanel.items.LoginItem;
import com.quanoto.modules.debugpanel.items.MemoryItem;
import com.quanoto.modules.debugpanel.items.MiniCacheItem;
import com.quanoto.modules.debugpanel.items.MiniDebugItem;
import com.quanoto.modules.debugpanel.items.MiniLogItem;
import com.quanoto.modules.debugpanel.items.MiniProgramItem;
import com.quanoto.modules.debugpanel.items.MiniReloadItem;
import com.quanoto.modules.debugpanel.items.MiniShareItem;
import com.quanoto.modules.debugpanel.items.MonitorItem;
import com.quanoto.modules.debugpanel.items.NetworkEnvItem;
import com.quanoto.modules.debugpanel.items.NetworkItem;
import com.quanoto.modules.debugpanel.items.NimItem;
import com.quanoto.modules.debugpanel.items.OrderDetailItem;
import com.quanoto.modules.debugpanel.items.PermissionItem;
import com.quanoto.modules.debugpanel.items.PersonalCenterItem;
import com.quanoto.modules.debugpanel.items.EvneLorItem;
import com.quanoto.modules.debugpanel.items.EvneLorSwitchItem;
import com.quanoto.modules.debugpanel.items.ProfileItem;
import com.quanoto.modules.debugpanel.items.PushItem;
import com.quanoto.modules.debugpanel.items.ReportItem;
import com.quanoto.modules.debugpanel.items.ReportSwitchItem;
import com.quanoto.modules.debugpanel.items.RouterItem;
import com.quanoto.modules.debugpanel.items.ScreenItem;
import com.quanoto.modules.debugpanel.items.SearchItem;
import com.quanoto.modules.debugpanel.items.ShopListItem;
import com.quanoto.modules.debugpanel.items.SmartItem;
import com.quanoto.modules.debugpanel.items.SpeedItem;
import com.quanoto.modules.debugpanel.items.SpeedSwitchItem;
import com.quanoto.modules.debugpanel.items.SwitchItem;
import com.quanoto.modules.debugpanel.items.ThemeItem;
import com.quanoto.modules.debugpanel.items.ThreadItem;
import com.quanoto.modules.debugpanel.items.ToastItem;
import com.quanoto.modules.debugpanel.items.TrackItem;
import com.quanoto.modules.debugpanel.items.TrackSwitchItem;
import com.quanoto.modules.debugpanel.items.UrlItem;
import com.quanoto.modules.debugpanel.items.UrlSwitchItem;
import com.quanoto.modules.debugpanel.items.WebCacheItem;
import com.quanoto.modules.debugpanel.items.WebDebugItem;
import com.quanoto.modules.debugpanel.items.WebItem;
import com.quanoto.modules.debugpanel.items.WebLogItem;
import com.quanoto.modules.debugpanel.items.WebSwitchItem;
import com.quanoto.modules.debugpanel.items.WeexCacheItem;
import com.quanoto.modules.debugpanel.items.WeexDebugItem;
import com.quanoto.modules.debugpanel.items.WeexItem;
import com.quanoto.modules.debugpanel.items.WeexLogItem;
import com.quanoto.modules.debugpanel.items.WeexReloadItem;
import com.quanoto.modules.debugpanel.items.WeexSwitchItem;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class DebugPanelAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes compared against each BaseItem2's type field; entries must carry one of
     * these two values, since onCreateViewHolder builds a holder for no other.
     */
    private static final int HEADER = 1;
    private static final int ITEM = 2;

    /**
     * Used to create row views, to resolve the header background colour and to pass to entries
     * when they are clicked; held for the adapter's lifetime.
     */
    private Context mContext;

    /**
     * Rows in display order, headers included; filled only in the constructor, so positions stay
     * the same for the adapter's lifetime and getItemCount is its size.
     */
    private List<BaseItem2> items;

    private DebugPanelCallback callback;

    static {
        ReportUtil.addClassCallTime(-525278537);
    }

    /**
     * Supplied by whoever creates the adapter and passed through to each entry's onTitleClick, so
     * an entry can ask for a refresh or report a result; this class calls neither method itself.
     */
    public interface DebugPanelCallback {
        void updateAdapter();

        void reqSuccessCallback(String appAbi, String package_);
    }

    /**
     * The order of the add calls is the on-screen order: each HeaderItem is followed by the
     * entries added after it, up to the next HeaderItem, so moving an add call moves its row. Only
     * the entries built with mContext get a Context here; the rest receive it later through the
     * click methods.
     */
    public DebugPanelAdapter(Context mContext, DebugPanelCallback callback) {
        this.mContext = mContext;
        this.callback = callback;
        items = new ArrayList<>();
        items.add(new HeaderItem("网络环境"));
        items.add(new NetworkEnvItem());
        items.add(new AppStartItem());
        items.add(new DailyActivityItem());
        items.add(new DebugModeItem());
        items.add(new LogSwitchItem());
        items.add(new PushItem());

        items.add(new HomeItem());
        items.add(new HeaderItem("今日活动页"));
        items.add(new FloatLayerItem());
        items.add(new CacheItem());

        items.add(new HeaderItem("视觉浮层"));
        items.add(new ProfileItem());

        items.add(new HeaderItem("Like"));
        items.add(new LikeItem());
        items.add(new SearchItem());
        items.add(new CategoryItem2());

        items.add(new HeaderItem("首页"));
        items.add(new ShopListItem());
        items.add(new ImageItem());
        items.add(new ListItem());
        items.add(new FeedItem());

        items.add(new HeaderItem("个人中心"));
        items.add(new PersonalCenterItem());

        items.add(new HeaderItem("端智能"));
        items.add(new SmartItem());

        items.add(new HeaderItem("商品详情页"));
        items.add(new GoodsDetailItem());

        items.add(new HeaderItem("订单详情页"));
        items.add(new OrderDetailItem());

        items.add(new HeaderItem("app基本操作"));
        items.add(new AppActionItem(mContext));
        items.add(new CacheClearItem(mContext));
        items.add(new ToastItem());
        items.add(new ThemeItem());

        items.add(new PermissionItem());
        items.add(new ScreenItem(mContext));
        items.add(new ApiItem());
        items.add(new DeviceItem());
        items.add(new LoginItem());
        items.add(new KeyItem());
        items.add(new WeexItem());

        items.add(new ImageLoadItem());
        items.add(new WebItem(mContext));
        items.add(new TrackItem());

        items.add(new RouterItem());
        items.add(new ReportItem(mContext));
        items.add(new UrlItem());
        items.add(new ConfigItem2());
        items.add(new LocationItem());
        items.add(new NetworkItem());
        items.add(new MonitorItem());
        items.add(new SpeedItem());
        items.add(new ThreadItem());
        items.add(new MemoryItem());
        items.add(new CrashItem());
        items.add(new CpuItem());
        items.add(new FpsItem());

        items.add(new HeaderItem("网络相关开关"));
        items.add(new SwitchItem());
        items.add(new WeexSwitchItem(mContext));
        items.add(new WebSwitchItem(mContext));


        items.add(new HeaderItem("weex相关开关"));
        items.add(new WeexDebugItem());
        items.add(new WeexCacheItem());
        items.add(new WeexReloadItem());
        items.add(new BridgeItem());
        items.add(new WeexLogItem());

        items.add(new HeaderItem("web相关开关"));
        items.add(new WebCacheItem());
        items.add(new WebDebugItem());
        items.add(new WebLogItem());

        items.add(new ReportSwitchItem());
        items.add(new MiniProgramItem());
        items.add(new BuriedPointItem());
        items.add(new TrackSwitchItem());
        items.add(new ExposureItem2());

        items.add(new HeaderItem("埋点相关开关"));
        items.add(new SpeedSwitchItem());
        items.add(new UrlSwitchItem());


        items.add(new HeaderItem("小程序分享开关"));
        items.add(new MiniShareItem());
        items.add(new MiniCacheItem());
        items.add(new MiniLogItem());
        items.add(new MiniDebugItem());
        items.add(new MiniReloadItem());

        items.add(new HeaderItem("Evnelor"));
        items.add(new EvneLorItem());
        items.add(new EvneLorSwitchItem());

        items.add(new HeaderItem("Nim"));
        items.add(new NimItem());

        items.add(new HeaderItem("数据看板"));
        items.add(new DataBoardItem());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set by one of the two cases; the type code it receives comes from getItemViewType, that
        // is, from the entry's own type field.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HEADER:
                // Header rows need no layout file: a bare TextView built from mContext is the
                // whole row, and TitleViewHolder styles it once, so binding only has to set text.
                TextView titleText = new TextView(mContext);
                holder = new TitleViewHolder(titleText);

                break;
            case ITEM:
                // Interactive rows inflate R.layout.p0, which must contain the three views
                // ItemViewHolder looks up by id.
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.p0, null);
                holder = new ItemViewHolder(itemView);
                break;
        }
        return holder;
    }

    /**
     * Inner rather than static so it can read the adapter's mContext for the background colour;
     * all styling is applied once per created view, not on every bind.
     */
    private final class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView;
            // Padding of 10 dp left and right and 20 dp top and bottom, converted to pixels for
            // the current screen density.
            titleTv.setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(20),
                    DensityUtils.dpToPx(10), DensityUtils.dpToPx(20));
            titleTv.setBackgroundColor(mContext.getResources().getColor(R.color.iq));
            // COMPLEX_UNIT_DIP makes the 20 scale with screen density only, not with the user's
            // font-size setting as sp units would.
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            // Full width so the header background spans the whole row; the TextView was created in
            // code, so it has no layout params until these are set.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleTv.setLayoutParams(params);
        }
    }

    /**
     * Holds the three child views found once when the row is created, so each bind reuses them
     * instead of searching the view tree again.
     */
    private final class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        SwitchButton switchButton;
        TextView shortMsgView;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.bfl);
            switchButton = (SwitchButton) itemView.findViewById(R.id.bfm);
            shortMsgView = (TextView) itemView.findViewById(R.id.bfn);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Re-reads the entry's type so the cast below matches the holder that onCreateViewHolder
        // built for that same type.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case HEADER:
                TitleViewHolder mTitleViewHolder = (TitleViewHolder) holder;
                TextView titleTv = mTitleViewHolder.titleTv;
                BaseItem2 item2 = items.get(position);
                // Text is only set when the header entry has a non-null title.
                if (item2.title != null) {
                    titleTv.setText(items.get(position).title);
                }

                break;
            case ITEM:
                ItemViewHolder mItemViewHolder = (ItemViewHolder) holder;
                final TextView titleText = mItemViewHolder.titleText;
                titleText.setText(items.get(position).title);
                // A new listener replaces the one from any earlier bind of this recycled view; it
                // uses the position captured at bind time and, after tracking the click, runs that
                // entry's onTitleClick with the adapter's Context and callback.
                titleText.setOnClickListener(new View.OnClickListener() {
                    @AutoDataInstrumented
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        items.get(position).onTitleClick(mContext, callback);
                    }
                });

                final SwitchButton switchButton = mItemViewHolder.switchButton;
                // Both branches set visibility because holders are recycled: without the GONE
                // branch, a row whose entry has no switch could still show a switch left from the
                // entry it was last bound to.
                if (items.get(position).hasSwitch) {
                    switchButton.setVisibility(View.VISIBLE);
                    // Applies the entry's stored switchChecked before the new listener is
                    // attached; later toggles reach that entry's onSwitchChanged with the new
                    // checked state.
                    switchButton.setCheckedNoEvent(items.get(position).switchChecked);
                    switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @AutoDataInstrumented
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            ClickTracker.trackClick(buttonView);
                            items.get(position).onSwitchChanged(isChecked);
                        }
                    });
                } else {
                    switchButton.setVisibility(View.GONE);
                }

                final TextView shortMsgView = mItemViewHolder.shortMsgView;
                // Follows the same recycling rule as the switch: the message view gets text and a
                // click handler only for a non-empty shortMsg and is hidden otherwise, so no
                // earlier entry's text stays visible. Taps call onShortMsgClick with the Context
                // only, without the callback.
                if (StringUtils.isNotEmpty(items.get(position).shortMsg)) {
                    shortMsgView.setVisibility(View.VISIBLE);
                    shortMsgView.setText(items.get(position).shortMsg);
                    shortMsgView.setOnClickListener(new View.OnClickListener() {
                        @AutoDataInstrumented
                        @Override
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            items.get(position).onShortMsgClick(mContext);
                        }
                    });
                } else {
                    shortMsgView.setVisibility(View.GONE);
                }

                break;
        }

    }

    @Override
    public int getItemViewType(int position) {

        // Leaves the view type to each entry, so a new row needs no change here as long as its
        // type is HEADER or ITEM.
        return items.get(position).type;
    }


    @Override
    public int getItemCount() {
        // Counts headers and entries alike; the list does not change after construction.
        return items.size();
    }


}
