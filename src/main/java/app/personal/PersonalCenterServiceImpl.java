package app.personal;

import android.text.TextUtils;

import account.AccountService;
import account.FootprintService;
import account.ServiceRegistry;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.personalcenter.PersonalCenterDelegateFragment;
import com.quanoto.modules.personalcenter.model.FootprintFlag;

import app.util.PreferenceUtils;

import favorite.FavorGoodsRequest;

import footprint.FootprintApi;

import personalcenter.UserProfileApi;

import personalcenter2.PersonalCenterInfo;

import user.UserInfoHelper;

/**
 * The personal centre's service: its tab page, its red dot, goods favourites, the user profile and
 * the browsing footprints, each handed to the request class of that area.
 */
public class PersonalCenterServiceImpl implements FootprintService {

    /** The "pageType" asked of the footprint flag API. */
    public static final int FOOTPRINT_PAGE_TYPE = 1;

    public final FootprintApi footprintApi = new FootprintApi();

    /** The page of the personal tab; the count is not needed to pick it. */
    @Override
    public Class getFootprintClass(int count) {
        return PersonalCenterDelegateFragment.class;
    }

    /**
     * The personal tab shows its red dot for an unread coupon, or, when signed in, for the
     * certification point of this account (the key RedDotManager keeps per nickname).
     */
    @Override
    public boolean hasFootprints() {
        if (PreferenceUtils.getBoolean("exist_unread_coupon", false)) {
            return true;
        }
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        if (accountService == null || !accountService.isLogin()) {
            return false;
        }
        String key = "personal_point_red_dot_certification_";
        String nickName = accountService.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            key += nickName.hashCode();
        }
        return PreferenceUtils.getBoolean(key, false);
    }

    /**
     * Adds one goods to the favourites; status 1 is "favoured". The interface names its arguments
     * pageOffset/pageSize, but its only callers (the long-press layer of TwoGoodsWithActionView and
     * SearchTwoGoodsWithActionView) pass (goodsId, 1), then set islike to 1 and toast "收藏成功";
     * the footprint list itself is paged by FootprintManager with date anchors, not by this service.
     */
    @Override
    public void queryFootprintPage(long goodsId, int status, CallbackHolder.Callback2<Object> callback) {
        FavorGoodsRequest.addFavor(goodsId, status, callback);
    }

    @Override
    public void loadFootprintList(CallbackHolder.Callback2<PersonalCenterInfo> callback) {
        UserProfileApi.fetchUserProfile(callback);
    }

    @Override
    public void loadFootprintFlags(CallbackHolder.Callback2<FootprintFlag> callback) {
        footprintApi.fetchFlag(FOOTPRINT_PAGE_TYPE, callback);
    }

    /** Records that the goods with this id was viewed. */
    @Override
    public void setFootprintSource(String goodsId) {
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }
        footprintApi.addFootprint(goodsId);
    }

    /** Reloads the profile (after a VIP purchase, say) and stores it in the account. */
    @Override
    public void refreshFootprints() {
        UserProfileApi.fetchUserProfile(new CallbackHolder.Callback2<PersonalCenterInfo>() {
            @Override
            public void onSuccess(PersonalCenterInfo result) {
                UserInfoHelper.applyUserInfo(result);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }
}
