/*
 * Shows one recommendation strip in a list row, chosen by the model's strageType, and hands the
 * drawing to a strategy object registered for that type code. The constructor fills the type map
 * once, bindVM hides every other strategy and shows and binds the chosen one, and the close view
 * saves a close flag keyed by today's date, sends a click event and tears the strategy down.
 * bindExposureTrack builds the exposure record, with a position label and extra fields that depend
 * on the same type code.
 */
package com.quanoto.modules.personalcenter.holder.userrecommend;

import android.content.Context;
import android.view.View;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ItemBinding(model = UserRecommendModel.class)
public class UserRecommendHolder extends BaseViewHolder<UserRecommendModel> {

    /**
     * Keys are the type codes 1 to 4, and two of them point at the same strategy instance, so a
     * strategy is not unique per key.
     */
    private Map<Integer, UserRecommendStrategy> mTypeMapping = new HashMap<>(8);

    private View mViewClose;

    public UserRecommendHolder(View itemView) {
        super(itemView);

        // One gift strategy serves both type 2 and type 4, so whatever state it holds is shared by
        // the two types.
        GiftRecommendStrategy giftRecommendStrategy = new GiftRecommendStrategy(UserRecommendHolder.this);
        mTypeMapping.put(2, giftRecommendStrategy);
        mTypeMapping.put(4, giftRecommendStrategy);

        mTypeMapping.put(3, new VipCardRecommendStrategy(UserRecommendHolder.this));

        mTypeMapping.put(1, new ProductRecommendStrategy(UserRecommendHolder.this));

        mViewClose = itemView.findViewById(AppResources.id.view_placeholder_close);

    }

    @Override
    public void bindVM(final UserRecommendModel model, final int position, final AdapterContext context) {
        // For type 2 this loop also hides key 4, which is the same gift instance as key 2, so the
        // strategy is hidden here and shown again below.
        for (int type : mTypeMapping.keySet()) {
            if (model.strageType != type) {
                mTypeMapping.get(type).hide();
            }
        }

        // Showing after the hide loop is what keeps a shared strategy visible; reversing the two
        // steps would leave types 2 and 4 hidden. strageType is expected to be one of the four
        // mapped keys.
        mTypeMapping.get(model.strageType).setVisible();
        mTypeMapping.get(model.strageType).bindData(model, context);

        // The close tap sends action code 11 with the row position, stores the per-day close flag,
        // records the click, and only then destroys the strategy bound above.
        mViewClose.setOnClickListener(view -> {
            sendAction(context, position, 11);

            //记录当天已关闭
            PreferenceUtils.saveBoolean("personal_user_recom_close_" + UserRecommendDateUtils.getCurrentDate(), true);

            //埋点
            Context ctx = mItemView.getContext();
            String scmInfo = model.scmInfo;
            ClickAction clickAction = new ClickAction()
                    .startBuild()
                    .buildZone("我的订单下方推品横条")
                    .buildPosition("不再提醒")
                    .buildScm(scmInfo);
            TrackHelper.track(ctx, clickAction.commit());

            // Looks the strategy up again through the captured model, so it is the same one that
            // bindVM made visible.
            mTypeMapping.get(model.strageType).destory();
        });
    }

    @Override
    protected ExposureTrack bindExposureTrack(UserRecommendModel userRecommendModel, ExposureTrack base) {
        // Each of the four known type codes gets its own position label; any other code leaves the
        // position empty and the extra map empty.
        ExposureTrack track = new ExposureTrack();
        track.setAction("exposure");
        track.setActionType("曝光");
        track.setType("personalPage");
        List<ExposureItem> exContent = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();

        String position = "";
        Map<String, String> extraMap = new HashMap<>();
        // Types 2 and 4 read their own sub-model's receive flag, so that sub-model must be present
        // for the type. Type 3 maps rightsType 1 and 2 to labels, and any other value gives an
        // empty benefit type.
        if (userRecommendModel.strageType == 2) {
            position = "新人礼";
            extraMap.put("benefit_claimed", userRecommendModel.strageNewerGift.receive ? "true" : "false");
        } else if (userRecommendModel.strageType == 4) {
            position = "优惠券";
            extraMap.put("benefit_claimed", userRecommendModel.strageCouponScheme.receive ? "true" : "false");
        } else if (userRecommendModel.strageType == 3) {
            position = "红卡";
            String benefit_type = "";
            int rightsType = userRecommendModel.strageVipBuyCardInfo.rightsType;
            if (rightsType == 1) {
                benefit_type = "免费领取";
            } else if (rightsType == 2) {
                benefit_type = "￥9.9兑换";
            }
            extraMap.put("redcard_benefit_type", benefit_type);
        } else if (userRecommendModel.strageType == 1) {
            position = "推品";
        }

        exposureItem.position = position;
        exposureItem.actionType = "exposure";
        exposureItem.Zone = "我的订单下方推品横条";
        exposureItem.scm = userRecommendModel.scmInfo;
        exposureItem.extraMap = extraMap;
        exContent.add(exposureItem);
        track.setExContent(exContent);
        return track;
    }

    /**
     * Supplies the layout resource that the adapter inflates for this holder.
     */
    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return AppResources.layout.personal_center_user_recommend;
        }
    }

}
