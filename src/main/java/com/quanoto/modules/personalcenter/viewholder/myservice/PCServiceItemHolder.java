/*
 * Binds a ServiceModel's list of service entries into a PersonalCenterServiceView, reports
 * exposure for the block and its entries, and turns taps into routed navigation. bindVM hands the
 * model to the view and installs two callbacks: one registers exposure per entry, the other sends
 * taps to handleItemClick. A tap on an entry that needs login while signed out starts login first,
 * and it is routed only in handleLoginResult on RESULT_OK. Other taps are tracked and routed at
 * once. Click and per-entry exposure tracking number entries from 1, adding 4 when the model is
 * not the first one.
 */
package com.quanoto.modules.personalcenter.viewholder.myservice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.personalcenter.model.ServiceModel;
import com.quanoto.modules.personalcenter.viewholder.myservice.view.PersonalCenterServiceView;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ItemBinding(model = ServiceModel.class)
public class PCServiceItemHolder extends BaseViewHolder<ServiceModel> {

    static {
        ReportUtil.addClassCallTime(1188731296);
        ReportUtil.addClassCallTime(-934042020);
    }

    /**
     * Read once per holder in the constructor, then attached as scm to every exposure item this
     * holder builds.
     */
    private String mScmInfo;


    public PCServiceItemHolder(View itemView) {
        super(itemView);

        mScmInfo = PersonalCenterConfigMgr.getScmInfo();
    }

    @Override
    public ExposureTrack bindExposureTrack(ServiceModel model, int position, ExposureTrack track) {
        // With no model or an empty list, the base class decides the track. Otherwise the list
        // holds one zone-wide item plus one item per entry whose serviceItemType is 2, so three
        // entries with one of type 2 yield two items.
        if (model != null && !CollectionUtils.isEmpty(model.getItemList())) {
            track.setAction("exposure");
            track.setType("personalPage");
            track.setActionType("曝光");
            List<ExposureItem> list = new ArrayList<>();
            ExposureItem item = new ExposureItem();
            item.Zone = "我的服务";
            item.scm = mScmInfo;
            list.add(item);
            for (PersonalCenterModel.PersonalCenterServiceItemListBean mine : model.getItemList()) {
                if (mine.getServiceItemType() == 2) {
                    item = new ExposureItem();
                    item.Zone = "我的服务";
                    item.position = "钱包";
                    item.trackid = mine.getResId();
                    item.scm = mScmInfo;
                    list.add(item);
                }
            }
            track.setExContent(list);
        } else {
            return super.bindExposureTrack(model, position, track);
        }
        return track;
    }

    @Override
    public void bindVM(ServiceModel model, int position, AdapterContext callback) {
        // The bound layout must contain a PersonalCenterServiceView under this id, or the cast or
        // the calls below throw.
        final PersonalCenterServiceView serviceView = (PersonalCenterServiceView) itemView.findViewById(R.id.a8z);
        serviceView.setOnBindDataListener(new PersonalCenterServiceView.OnBindDataListener() {
            @Override
            public void onBindData(View view, int position, PersonalCenterModel.PersonalCenterServiceItemListBean bean) {
                // An exception while registering exposure for one entry is printed and swallowed,
                // so it does not stop binding. Entry index 2 gets position "3" in the first model
                // and "7" in a later one.
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("resId", bean.getResId());
                    TrackUtils.bindBlockExposure(view, "myservice", String.valueOf(position + 1 + (model.isFirst() ? 0 : 4)), bean.utScm, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        serviceView.setData(model);
        // The lambda captures this bind's model and callback, which handleItemClick uses to look
        // up the tapped entry by index.
        serviceView.setItemClickListener(itemPosition -> handleItemClick(model, callback, itemPosition));
    }

    private void handleItemClick(ServiceModel model, AdapterContext callback, int position) {
        // Out-of-range indexes such as -1, an empty list, or a missing model make the tap a no-op.
        if (model == null || CollectionUtils.isEmpty(model.getItemList()) || position <= -1 || position >= model.getItemList().size()) {
            return;
        }
        PersonalCenterModel.PersonalCenterServiceItemListBean serviceItemListBean = model.getItemList().get(position);
        if (serviceItemListBean == null) {
            return;
        }
        AccountService loginService = ServiceRegistry.getService(AccountService.class);
        // isLogin is consulted only for entries flagged as needing login, so other entries route
        // without touching login state.
        if (serviceItemListBean.isNeedLogin() && !loginService.isLogin()) {
            sendAction(callback, position, 1);
            // The result callback gets the same captured index, model and entry, so a successful
            // login opens the entry that was tapped.
            loginService.login(getContext(), null, 23, (requestCode, resultCode, data) -> {
                handleLoginResult(position, model, serviceItemListBean, requestCode, resultCode, data);
            });
            // The sign-in screen takes no jump tracking, so the click's SkipAction is reported here.
            TrackUtils.trackAction(getContext(), new SkipAction().startBuild()
                    .buildUTBlock("myservice")
                    .builderUTPosition(String.valueOf(position + 1 + (model.isFirst() ? 0 : 4)))
                    .buildUTScm(serviceItemListBean.utScm)
                    .buildUTKey("resId", serviceItemListBean.getResId())
                    .buildResId(serviceItemListBean.getResId())
                    .commit());
            return;
        }
        // On the direct path, click tracking is sent before navigation starts, with the same
        // block, position, scm and resId as the jump record attached below.
        TrackUtils.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("myservice")
                .builderUTPosition(String.valueOf(position + 1 + (model.isFirst() ? 0 : 4)))
                .buildUTScm(serviceItemListBean.utScm)
                .buildUTKey("resId", serviceItemListBean.getResId())
                .buildResId(serviceItemListBean.getResId())
                .commit());
        RouterBuilder request = Router.with(getContext()).url(serviceItemListBean.getActionUrl());
        // Attaches the jump tracking record to the route request under the skip-action key before
        // the route starts.
        request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                .buildUTBlock("myservice")
                .builderUTPosition(String.valueOf(position + 1 + (model.isFirst() ? 0 : 4)))
                .buildUTScm(serviceItemListBean.utScm)
                .buildUTKey("resId", serviceItemListBean.getResId())
                .buildResId(serviceItemListBean.getResId())
                .commit());
        request.start();
        // Reported after routing starts. The same tracker answers shouldShowHint in
        // PersonalCenterServiceItemView.setData.
        ServiceTrack.tracker.onItemClicked(serviceItemListBean);
    }

    /**
     * Any result other than RESULT_OK does nothing, and no click is tracked. On success the item
     * opens through the router, without the SkipAction extra that the direct path adds.
     */
    private void handleLoginResult(int position, ServiceModel model, PersonalCenterModel.PersonalCenterServiceItemListBean serviceItemListBean, int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        TrackUtils.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("myservice")
                .builderUTPosition(String.valueOf(position + 1 + (model.isFirst() ? 0 : 4)))
                .buildUTScm(serviceItemListBean.utScm)
                .buildUTKey("resId", serviceItemListBean.getResId())
                .buildResId(serviceItemListBean.getResId())
                .commit());
        Router.with(getContext()).url(serviceItemListBean.getActionUrl()).start();
        ServiceTrack.tracker.onItemClicked(serviceItemListBean);
    }

    /**
     * Layout inflated for this row; it must hold the PersonalCenterServiceView that bindVM looks
     * up.
     */
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-244638583);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.goodsdetail_banner_all_layout417;
        }
    }
}
