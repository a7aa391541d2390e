/*
 * Shows a horizontal strip of ExcludeRangeItem cards through a MultiTypeAdapter that knows two
 * holder types: goods cards and a trailing "check more" card. setData stores the model, and
 * updateView rebuilds the adapter's list from it. The whole widget is hidden when the list is
 * missing or empty, and an ExcludeRangeCheckMore entry is appended when the model has a total url.
 * Clicks return through the adapter's ActionCallback, which dispatches on holder type to
 * startCheckMoreRange or startExcludeRangePage. Both send a click track and then open a url
 * through Router with a skip-action extra attached.
 */
package com.quanoto.modules.personalcenter.viewholder.excluderange;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeCheckMore;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeItem;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeModel;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.personalcenter.viewholder.excluderange.PCExcludeRangeGoodsHolder;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ExcludeRangeWidget extends FrameLayout {
    /**
     * Built once in the constructor; updateView only replaces its items and notifies it.
     */
    private MultiTypeAdapter adapter;
    /**
     * Model from setData. The click handlers read it when a click happens, so they always use the
     * latest model.
     */
    private ExcludeRangeModel excludeRangeModel;

    static {
        ReportUtil.addClassCallTime(1161929752);
    }

    public ExcludeRangeWidget(Context context) {
        // Mask 6 sets bits 2 and 4, so the attribute set and the style both take their defaults,
        // null and 0.
        this(context, null, 0, 6, null);
    }

    public ExcludeRangeWidget(Context context, AttributeSet attributeSet) {
        // Mask 4 sets only bit 4, so the given attribute set is kept and the style defaults to 0.
        this(context, attributeSet, 0, 4, null);
    }

    // Default-arguments constructor: bit 2 of the mask defaults the attribute set, bit 4 the style.
    public ExcludeRangeWidget(Context context, AttributeSet attributeSet, int i, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : i);
    }

    public ExcludeRangeWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        View.inflate(context, R.layout.ao0, this);
        BaseSafetyRecyclerView baseSafetyRecyclerView = (BaseSafetyRecyclerView) findViewById(R.id.horizontal_goods_title);
        // Orientation 0 is RecyclerView's horizontal constant, and false means the items are not
        // laid out in reverse.
        baseSafetyRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(context, 0, false));
        ((BaseSafetyRecyclerView) findViewById(R.id.horizontal_goods_title)).addItemDecoration(new ItemSpacingDecoration());
        HolderTypeRegistry itemTypeRegistry = new HolderTypeRegistry();
        // Registers the two holder classes the list can contain; the check-more holder declares
        // ExcludeRangeCheckMore as its model.
        itemTypeRegistry.register(PCExcludeRangeGoodsHolder.class);
        itemTypeRegistry.register(PCExcludeRangeCheckMoreHolder.class);
        this.adapter = new MultiTypeAdapter(itemTypeRegistry);
        this.adapter.actionCallback = new ActionCallback() {

            @Override
            public void onBindAction(BaseViewHolder<?> itemModel, int position) {
            }

            @Override
            public void onAfterAction(BaseViewHolder<?> itemModel, int position, int action) {
                // updateView appends the check-more entry last, so a goods holder's position is
                // also its index in the model's data list, which startExcludeRangePage relies on.
                if (itemModel instanceof PCExcludeRangeCheckMoreHolder) {
                    // true selects the position label used for the in-list card.
                    ExcludeRangeWidget.this.startCheckMoreRange(true);
                } else if (itemModel instanceof PCExcludeRangeGoodsHolder) {
                    ExcludeRangeWidget.this.startExcludeRangePage(position);
                }
            }
        };
        BaseSafetyRecyclerView baseSafetyRecyclerView2 = (BaseSafetyRecyclerView) findViewById(R.id.horizontal_goods_title);
        baseSafetyRecyclerView2.setAdapter(this.adapter);
    }

    private final void updateView() {
        List<ExcludeRangeItem> dataList;
        ExcludeRangeModel excludeRangeModel2 = this.excludeRangeModel;
        // Hides the strip when there is no model or when its list is missing or empty.
        if (excludeRangeModel2 == null
                || ((dataList = excludeRangeModel2.getDataList()) == null || true == dataList.isEmpty())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ExcludeRangeModel excludeRangeModel4 = this.excludeRangeModel;
        // Copies the model's list so that appending the check-more entry leaves the model's own
        // list unchanged.
        ArrayList arrayList2 = new ArrayList(excludeRangeModel4 != null ? excludeRangeModel4.getDataList() : null);
        // A trailing "check more" entry is shown when the model links to the full list.
        boolean appendCheckMore = true;
        // No entry is appended when the total url is empty, or when the list already ends with an
        // ExcludeRangeCheckMore, so at most one trailing card appears.
        if (TextUtils.isEmpty(this.excludeRangeModel != null ? this.excludeRangeModel.getTotalUrl() : null) || (arrayList2.get(arrayList2.size() - 1) instanceof ExcludeRangeCheckMore)) {
            appendCheckMore = false;
        }
        if (appendCheckMore) {
            arrayList2.add(new ExcludeRangeCheckMore());
        }
        MultiTypeAdapter multiTypeAdapter2 = this.adapter;
        // The whole list is replaced and then the adapter is notified, so every visible card
        // rebinds.
        multiTypeAdapter2.items = arrayList2;
        multiTypeAdapter2.notifyDataChanged();
    }

    public final void setData(ExcludeRangeModel excludeRangeModel2) {
        this.excludeRangeModel = excludeRangeModel2;
        updateView();
    }

    public final void startCheckMoreRange(boolean z) {
        // The flag only picks which of the two position labels goes into both tracking records.
        String position = z ? "查看更多" : "右上角查看更多";
        // The click is tracked before navigation starts.
        TrackUtils.track(getContext(), new ClickAction().startBuild().buildActionType("点击").buildZone("我的专属榜单").buildPosition(position).commit());
        Router navigator = Router.with(getContext());
        ExcludeRangeModel excludeRangeModel2 = this.excludeRangeModel;
        RouterBuilder request = navigator.url(excludeRangeModel2 != null ? excludeRangeModel2.getTotalUrl() : null);
        // The skip extra takes its scm from PersonalCenterConfigMgr, not from any single item.
        request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildActionType("点击").buildZone("我的专属榜单").buildScm(PersonalCenterConfigMgr.getScmInfo()).buildPosition(position).commit());
        request.start();
    }

    public final void startExcludeRangePage(int position) {
        ExcludeRangeItem excludeRangeItem;
        ExcludeRangeItem excludeRangeItem2;
        List<ExcludeRangeItem> dataList;
        List<ExcludeRangeItem> dataList2;
        List<ExcludeRangeItem> dataList3;
        List<ExcludeRangeItem> dataList4;
        ExcludeRangeModel excludeRangeModel2 = this.excludeRangeModel;
        // Returns early only when the list exists and is empty. A null model or list falls through
        // to the bounds check below, where the size counts as 0, so nothing happens.
        if (excludeRangeModel2 != null && (dataList = excludeRangeModel2.getDataList()) != null && true == dataList.isEmpty()) {
            return;
        }
        if (position >= 0) {
            ExcludeRangeModel excludeRangeModel3 = this.excludeRangeModel;
            // Positions outside 0 to size - 1 are ignored silently, with no tracking and no
            // navigation.
            if (position < ((excludeRangeModel3 != null && (dataList2 = excludeRangeModel3.getDataList()) != null) ? dataList2.size() : 0)) {
                // Reported positions are 1-based, so index 0 is tracked as "1".
                TrackUtils.track(getContext(), new ClickAction().startBuild().buildActionType("点击").buildZone("我的专属榜单").buildPosition(String.valueOf(position + 1)).commit());
                Router navigator = Router.with(getContext());
                ExcludeRangeModel excludeRangeModel4 = this.excludeRangeModel;
                String url = (excludeRangeModel4 == null || (dataList3 = excludeRangeModel4.getDataList()) == null
                        || (excludeRangeItem2 = dataList3.get(position)) == null) ? null : excludeRangeItem2.getUrl();
                RouterBuilder routeRequest = navigator.url(url);
                BaseAction.ActionBuilder skipBuilder = new SkipAction().startBuild().buildActionType("点击").buildZone("我的专属榜单");
                ExcludeRangeModel excludeRangeModel5 = this.excludeRangeModel;
                // Goods clicks use the item's own scm, unlike the check-more path, which uses the
                // config value.
                String scmInfo = (excludeRangeModel5 == null || (dataList4 = excludeRangeModel5.getDataList()) == null
                        || (excludeRangeItem = dataList4.get(position)) == null) ? null : excludeRangeItem.getScmInfo();
                routeRequest.putExtra("com_quanoto_modules_track_skip_action", skipBuilder.buildScm(scmInfo).buildPosition(String.valueOf(position + 1)).commit());
                routeRequest.start();
            }
        }
    }
}
