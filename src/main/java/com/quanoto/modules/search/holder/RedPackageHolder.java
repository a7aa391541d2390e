/*
 * Search-result holder for a red packet item, paired by annotation with RedPackageWidget as its
 * view. bindVM pushes the model into the widget, keeps it in data and binds an exposure zone to
 * the item view. bindExposureTrack builds its record from that stored data. Because of this, it
 * fills in content only after bindVM or setData has run.
 */
package com.quanoto.modules.search.holder;

import android.view.View;

import com.quanoto.modules.search.model.redpackage.RedPacketInfo;
import com.quanoto.modules.search.widget.redpackage.RedPackageWidget;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = RedPacketInfo.class, view = RedPackageWidget.class)
public final class RedPackageHolder extends BaseSearchHolder<RedPacketInfo> {
    /**
     * Set by bindVM or setData and read by bindExposureTrack; it ignores that method's
     * redPacketInfo parameter.
     */
    private RedPacketInfo data;

    static {
        ReportUtil.addClassCallTime(2053451956);
    }

    public RedPackageHolder(View itemView) {
        super(itemView);
    }

    public final RedPacketInfo getData() {
        return this.data;
    }

    public final void setData(RedPacketInfo data) {
        this.data = data;
    }

    @Override
    public ExposureTrack bindExposureTrack(RedPacketInfo redPacketInfo, int adapterPost, ExposureTrack exposureTrack) {
        // Reuses the caller's track when given one, otherwise starts a new one.
        if (exposureTrack == null) {
            exposureTrack = new ExposureTrack();
        }
        // Before any bind, returns the track without action, type or content; a caller that passed
        // null gets an empty new track.
        if (this.data == null) {
            return exposureTrack;
        }
        exposureTrack.setAction("exposure");
        exposureTrack.setActionType("exposure");

        exposureTrack.setType("顶部搜索红包");
        List<ExposureItem> exposureItemList = new ArrayList<>();
        ExposureItem redPackageItem = new ExposureItem();
        redPackageItem.Zone = "顶部搜索红包";
        redPackageItem.scm = data != null ? data.getScmInfo() : null;
        // A single entry with no list position, marked "-".
        redPackageItem.position = "-";
        exposureItemList.add(redPackageItem);
        exposureTrack.setExContent(exposureItemList);
        return exposureTrack;
    }

    @Override
    public void bindVM(RedPacketInfo redPacketInfo, int position, AdapterContext searchAdapter) {
        View view = this.itemView;
        // A non-widget item view becomes null, so the widget update is skipped. The model is still
        // stored and the exposure zone is still bound.
        if (!(view instanceof RedPackageWidget)) {
            view = null;
        }
        RedPackageWidget redPackageWidget = (RedPackageWidget) view;
        if (redPackageWidget != null) {
            redPackageWidget.setData(redPacketInfo);
        }
        this.data = redPacketInfo;
        View view2 = this.itemView;
        // The zone's scm comes from the base class's getT() rather than the parameter; when getT()
        // is null, the scm passed is null.
        RedPacketInfo getT = getT();
        ExposureTracker.bindZone(view2, "top_red_envelope", "-", getT != null ? getT.getUtScm() : null);
    }
}
