/*
 * Shows one of several recommendation strips in a list row, choosing the strip by the model's
 * strageType. The constructor maps type codes to handlers, with keys 2 and 4 sharing one
 * NewerGiftCouponHandler. bindVM hides every handler whose key differs from the type, then shows
 * and binds the matching one. Tapping the close view sends action 11, saves a per-day preference
 * flag, records a click event and calls destory on the active handler. bindExposureTrack builds a
 * fresh exposure track whose position label and extra fields depend on the same type code.
 */
package com.quanoto.modules.personalcenter.holderb.userrecommend;

import android.view.View;

import com.quanoto.base.util.DateFormatter;
import app.util.PreferenceUtils;
import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.UserRecommendModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@ItemBinding(model = UserRecommendModel.class)
public class PCUserRecommendHolder extends BaseViewHolder<UserRecommendModel> {
    /**
     * Keyed by strageType. The constructor fills keys 1 to 4, and the map is not changed
     * afterwards.
     */
    private Map<Integer, RecommendTypeHandler> mTypeMapping = new HashMap(8);
    private View mViewClose;

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return AppResources.layout.personal_center_recycler_user_recommend;
        }
    }

    public PCUserRecommendHolder(View view) {
        super(view);
        // One instance serves both keys 2 and 4, so showing or hiding it for either type affects
        // the same views.
        NewerGiftCouponHandler newerGiftCouponHandler = new NewerGiftCouponHandler(this);
        this.mTypeMapping.put(2, newerGiftCouponHandler);
        this.mTypeMapping.put(4, newerGiftCouponHandler);
        this.mTypeMapping.put(3, new VipCardHandler(this));
        this.mTypeMapping.put(1, new ProductHandler(this));
        this.mViewClose = view.findViewById(AppResources.id.view_placeholder_close);
    }

    @Override
    public void bindVM(UserRecommendModel userRecommendModel, int i, AdapterContext adapterContext) {
        for (Integer num : this.mTypeMapping.keySet()) {
            // Hides each handler not keyed by the current type. Because two keys share a handler,
            // the one about to be shown can be hidden here too.
            if (userRecommendModel.strageType != num.intValue()) {
                this.mTypeMapping.get(num).setGone();
            }
        }
        // This must stay after the loop. For type 2, key 4 points to the same handler and the loop
        // has just hidden it, so this call makes it visible again. A strageType outside 1 to 4
        // makes get return null, and this line then throws a NullPointerException.
        this.mTypeMapping.get(Integer.valueOf(userRecommendModel.strageType)).setVisible();
        this.mTypeMapping.get(Integer.valueOf(userRecommendModel.strageType)).bind(userRecommendModel, adapterContext);
        // The listener is replaced on every bind, so a click always uses this bind's context,
        // position and model.
        this.mViewClose.setOnClickListener(view -> onCloseClicked(adapterContext, i, userRecommendModel, view));
    }

    final void onCloseClicked(AdapterContext adapterContext, int i, UserRecommendModel userRecommendModel, View view) {
        // Action code 11 is sent before the flag is saved and the click is tracked.
        sendAction(adapterContext, i, 11);
        long now = DateFormatter.getCurrentTimeMillis();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(now);
        instance.add(5, 0);
        Date time = instance.getTime();
        // The key is the fixed prefix followed by the current date in yyyy-MM-dd form, so each
        // calendar day gets its own flag.
        PreferenceUtils.saveBoolean("personal_user_recom_close_" + new SimpleDateFormat("yyyy-MM-dd").format(time), true);
        TrackHelper.track(this.mItemView.getContext(), new ClickAction().startBuild().buildZone("我的订单下方推品横条").buildPosition("不再提醒").buildScm(userRecommendModel.scmInfo).commit());
        // Runs last, after the click tracking above has read the model's scm info.
        this.mTypeMapping.get(Integer.valueOf(userRecommendModel.strageType)).destory();
    }

    @Override
    protected ExposureTrack bindExposureTrack(UserRecommendModel userRecommendModel, int i, ExposureTrack exposureTrack) {
        // Always builds a new track and ignores the one passed in.
        ExposureTrack exposureTrack2 = new ExposureTrack();
        exposureTrack2.setAction("exposure");
        exposureTrack2.setActionType("曝光");
        exposureTrack2.setType("personalPage");
        ArrayList arrayList = new ArrayList();
        ExposureItem exposureItem = new ExposureItem();
        HashMap hashMap = new HashMap();
        String str = "";
        // Types 2 and 4 store whether the benefit was received as the text true or false. Type 3
        // stores a label chosen by rightsType, which is empty if rightsType is neither 1 nor 2.
        // Type 1 only sets the position label. Any other type leaves the position empty and the
        // extra map empty.
        if (userRecommendModel.strageType == 2) {
            hashMap.put("benefit_claimed", userRecommendModel.strageNewerGift.receive ? "true" : "false");
            str = "新人礼";
        } else if (userRecommendModel.strageType == 4) {
            hashMap.put("benefit_claimed", userRecommendModel.strageCouponScheme.receive ? "true" : "false");
            str = "优惠券";
        } else if (userRecommendModel.strageType == 3) {
            String str2 = "";
            if (userRecommendModel.strageVipBuyCardInfo.rightsType == 1) {
                str2 = "免费领取";
            } else if (userRecommendModel.strageVipBuyCardInfo.rightsType == 2) {
                str2 = "￥9.9兑换";
            }
            hashMap.put("redcard_benefit_type", str2);
            str = "红卡";
        } else if (userRecommendModel.strageType == 1) {
            str = "推品";
        }
        exposureItem.position = str;
        exposureItem.actionType = "exposure";
        exposureItem.Zone = "我的订单下方推品横条";
        exposureItem.scm = userRecommendModel.scmInfo;
        exposureItem.extraMap = hashMap;
        arrayList.add(exposureItem);
        exposureTrack2.setExContent(arrayList);
        return exposureTrack2;
    }
}
