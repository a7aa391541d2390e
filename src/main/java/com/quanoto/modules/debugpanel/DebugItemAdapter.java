/*
 * Feeds a RecyclerView with the debug panel's rows, using a fixed list of DebugItem objects that
 * the constructor builds once, with TitledItem rows starting each section. Each row's kind field
 * is its view type: kind 1 gets a header TextView styled in code, and kind 2 gets the inflated
 * switch layout. Binding wires three controls back into the item: a tap on the title calls show2
 * with the context and the AdapterUpdateListener, a toggle of the switch calls onCheckedChanged,
 * and a tap on the summary calls showInfo. Nothing here changes the list after construction, so
 * positions and the count stay stable.
 */
package com.quanoto.modules.debugpanel;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.button.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import debugpanel.AppDebugSwitchItem;
import app.debugpanel.AppInfoItem;
import app.debugpanel.ApmStartupPopup;
import app.debugpanel.ButtonStyleDemo;
import app.debugpanel.CacheSwitch;
import app.debugpanel.CartFaasDebugItem;
import app.debugpanel.ClearEvneLorMock;
import app.debugpanel.CommentFlutterSwitchSetting;
import app.debugpanel.ContainerNameSwitch;
import app.debugpanel.CrashTestItem;
import app.debugpanel.CustomConfigQuery;
import app.debugpanel.DebugItem;
import app.debugpanel.DialogTestEntry;
import app.debugpanel.FaasDebugItem;
import app.debugpanel.FlutterDebugItem;
import app.debugpanel.FlutterDxPreviewItem;
import app.debugpanel.FlutterSkuFloatSwitchItem;
import app.debugpanel.FloatLayerToolItem;
import app.debugpanel.GatewayEnvDebugItem;
import app.debugpanel.GoodsDetailContainerDebugItem;
import app.debugpanel.GoodsDetailNewApiDebugItem;
import app.debugpanel.HavanaSwitch;
import app.debugpanel.HomeDataCapture;
import app.debugpanel.HomeVersionSwitch;
import app.debugpanel.HttpsSwitchItem;
import app.debugpanel.ImageSizeSwitchItem;
import app.debugpanel.JsBridgeTestItem;
import app.debugpanel.JsBridgeTestItem2;
import app.debugpanel.KwtMockItem;
import app.debugpanel.LikeGrayItem;
import app.debugpanel.LikePlayerSwitchItem;
import app.debugpanel.MagicApiSwitch;
import app.debugpanel.MtopEnvSwitchItem;
import app.debugpanel.NativeDxPreviewItem;
import app.debugpanel.NativePayDebugItem;
import debugpanel.NetworkDebugOptionItem;
import debugpanel.NetworkEnvOptionItem;
import app.debugpanel.OpenGoodsDetailById;
import app.debugpanel.OrderDetailContainerDebugItem;
import app.debugpanel.EvneLorConsoleAutoOpen;
import app.debugpanel.RestartApp;
import app.debugpanel.SharePreferenceViewer;
import app.debugpanel.ShareDeviceId;
import app.debugpanel.TinkerPatchItem;
import app.debugpanel.TitledItem;
import app.debugpanel.TriggerEvneLor;
import app.debugpanel.UltronCartItem;
import app.debugpanel.UltronWatermarkItem;
import app.debugpanel.UtQaCheckItem;
import app.debugpanel.UtTrackTestItem;
import app.debugpanel.WebViewCookiesItem;
import app.debugpanel.WebViewDebugItem;
import app.debugpanel.WindVaneDebugItem;
import app.debugpanel.WrapperTestDebugItem;
import app.debugpanel.DynamicRenderSwitch;
import app.util.DensityUtils;
import app.util.StringHelper;

/**
 * Raw RecyclerView.Adapter, so onBindViewHolder casts each holder according to its view type.
 */
public class DebugItemAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Passed into each item's show2, so an item can call updateAdapter on the host.
     */
    public final AdapterUpdateListener listener;
    /**
     * Display order is insertion order: position i in the RecyclerView is items.get(i).
     */
    public final List<DebugItem> items;

    /**
     * Builds every row in display order, so moving an add moves that row, and each non-title item
     * shows under the nearest TitledItem added before it. KwtMockItem, AppInfoItem and
     * ImageSizeSwitchItem are the only items constructed with the context.
     */
    public DebugItemAdapter(Context context, AdapterUpdateListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<DebugItem>();
        items.add(new TitledItem("网络环境"));
        items.add(new GatewayEnvDebugItem());
        items.add(new MtopEnvSwitchItem());
        items.add(new HttpsSwitchItem());
        items.add(new NetworkEnvOptionItem());
        items.add(new NetworkDebugOptionItem());
        items.add(new FaasDebugItem());
        items.add(new KwtMockItem(context));
        items.add(new HavanaSwitch());
        items.add(new ApmStartupPopup());

        items.add(new TitledItem("视觉浮层"));
        items.add(new FloatLayerToolItem());

        //NativePayDebugItem
        items.add(new TitledItem("支付"));
        items.add(new NativePayDebugItem());

        // like debugItem
        items.add(new TitledItem("Like"));
        items.add(new FlutterDebugItem());
        items.add(new LikeGrayItem());
        items.add(new LikePlayerSwitchItem());

        // 首页
        items.add(new TitledItem("首页"));
        items.add(new HomeVersionSwitch());
        items.add(new NativeDxPreviewItem());
        items.add(new FlutterDxPreviewItem());
        items.add(new HomeDataCapture());

        // 商品详情页
        items.add(new TitledItem("商品详情页"));
        items.add(new OpenGoodsDetailById());
        items.add(new GoodsDetailNewApiDebugItem());
        items.add(new DynamicRenderSwitch());
        items.add(new CacheSwitch());
        items.add(new GoodsDetailContainerDebugItem());
        items.add(new FlutterSkuFloatSwitchItem());

        // 订单详情页
        items.add(new TitledItem("订单详情页"));
        items.add(new UltronWatermarkItem());
        items.add(new UltronCartItem());
        items.add(new CommentFlutterSwitchSetting());
        items.add(new MagicApiSwitch());
        items.add(new OrderDetailContainerDebugItem());

        items.add(new TitledItem("app基本操作"));
        items.add(new AppInfoItem(context));
        items.add(new ShareDeviceId());
        items.add(new SharePreferenceViewer());
        items.add(new RestartApp());
        items.add(new DialogTestEntry());
        items.add(new WrapperTestDebugItem());
        items.add(new ButtonStyleDemo());
        items.add(new ImageSizeSwitchItem(context));
        items.add(new CustomConfigQuery());
        items.add(new TinkerPatchItem());
        items.add(new CrashTestItem());
        items.add(new UtTrackTestItem());
        items.add(new AppDebugSwitchItem());

        items.add(new TitledItem("网络相关开关"));
        items.add(new CartFaasDebugItem());

        items.add(new TitledItem("web相关开关"));
        items.add(new WebViewDebugItem());
        items.add(new WebViewCookiesItem());
        items.add(new JsBridgeTestItem2());
        items.add(new JsBridgeTestItem());
        items.add(new WindVaneDebugItem());
        items.add(new ContainerNameSwitch());

        items.add(new TitledItem("埋点相关开关"));
        items.add(new UtQaCheckItem());
        // Evnelor
        items.add(new TitledItem("Evnelor"));
        items.add(new EvneLorConsoleAutoOpen());
        items.add(new ClearEvneLorMock());
        items.add(new TriggerEvneLor());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is the item's kind, so the cast below must match the holder that
        // onCreateViewHolder built for that kind; a kind other than 1 or 2 binds nothing.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 1:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // A header whose title is null keeps whatever text the recycled TextView showed
                // last.
                if( items.get(position).title != null){
                    titleViewHolder.titleView.setText(items.get(position).title);
                }
                break;
            case 2:
                SwitchViewHolder switchViewHolder = (SwitchViewHolder) holder;
                TextView titleTextView = switchViewHolder.titleView;
                titleTextView.setText(items.get(position).title);
                // The click listeners are replaced on every bind, so a recycled holder acts on its
                // current row's item.
                titleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // show2 receives the listener, so the item can call updateAdapter after it
                        // acts.
                        items.get(position).show2(context, listener);
                    }
                });
                SwitchButton switchBtn = switchViewHolder.switchButton;
                // Items that are not checkable hide the switch with GONE, so the row reserves no
                // space for it.
                if (items.get(position).checkable) {
                    switchBtn.setVisibility(View.VISIBLE);
                    // The state comes from the item's checked field, and this row's listener is
                    // attached only after the state is set.
                    switchBtn.setCheckedNoEvent(items.get(position).checked);
                    switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Forwards the user's new state to the item; the adapter never writes
                            // checked itself.
                            items.get(position).onCheckedChanged(isChecked);
                        }
                    });
                } else {
                    switchBtn.setVisibility(View.GONE);
                }
                TextView actionTextView = switchViewHolder.actionView;
                // The action view is shown only when summary passes StringHelper.isValidString;
                // otherwise it is hidden, so a handler left over from an earlier row cannot be
                // tapped.
                if (StringHelper.isValidString(items.get(position).summary)) {
                    actionTextView.setVisibility(View.VISIBLE);
                    actionTextView.setText(items.get(position).summary);
                    actionTextView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            items.get(position).showInfo(context);
                        }
                    });
                } else {
                    actionTextView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 or 2, so every item's kind is expected to be
        // one of these two values.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                // The header view is created in code; TitleViewHolder then applies its padding,
                // colour, text size and full width.
                holder = new TitleViewHolder(new TextView(context));
                break;
            case 2:
                // Inflated with a null parent, so the layout params on the XML root are not
                // applied.
                View itemWithSwitchView = LayoutInflater.from(context).inflate(R.layout.item_debugitem_with_switch, null);
                holder = new SwitchViewHolder(itemWithSwitchView);
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The callback that items receive through show2; updateAdapter is the host's hook for
     * refreshing the list.
     */
    public interface AdapterUpdateListener {
        void updateAdapter();
    }

    /**
     * Header holder: the styling runs only when the view is a TextView, and otherwise titleView
     * stays null.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof TextView) {
                titleView = (TextView) itemView;
                // Padding is 10 horizontally and 20 vertically, each value passed through
                // DensityUtils.scaleInt before use.
                titleView.setPadding(DensityUtils.scaleInt(10), DensityUtils.scaleInt(20), DensityUtils.scaleInt(10), DensityUtils.scaleInt(20));
                int color = itemView.getResources().getColor(R.color.fk);
                titleView.setBackgroundColor(color);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                // The view is made full-width and content-height here because it is created
                // without a parent.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Holds the three child views of item_debugitem_with_switch, looked up once per holder so that
     * binding does no findViewById.
     */
    public static class SwitchViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public SwitchButton switchButton;
        public TextView actionView;

        public SwitchViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.debug_item_title_textview);
            switchButton = (SwitchButton) itemView.findViewById(R.id.debug_item_switch);
            actionView = (TextView) itemView.findViewById(R.id.debug_item_action_view);
        }
    }

    /**
     * Both the view type and the choice of holder depend on this kind value.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).kind;
    }
}
