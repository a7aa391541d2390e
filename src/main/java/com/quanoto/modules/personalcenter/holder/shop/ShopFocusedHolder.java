/*
 * Binds one followed shop into a list row and handles selecting, opening and unfollowing it.
 * bindVM stores the model, position and host, then updateView redraws labels, tag icons, the shop
 * entry, the selection state, title and logo, and hides any leftover unfollow cover. While edit
 * mode is on, taps on the logo, title or entry flip the selection and send action 1; otherwise
 * they open the shop's URL. A long press outside edit mode shows a cover whose button calls the
 * static cancelFocusShop. That method posts shop ids to the gateway and maps the boolean reply to
 * the callback; on success the row sends action 2 and shows a toast.
 */
package com.quanoto.modules.personalcenter.holder.shop;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image2.ImageLoaderManager;
import app.log2.ErrorReporter;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import app.util2.ListUtils;
import app.ui.badge.TagViewFactory;
import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.personalcenter.model.shop.ShopFocusedModel;
import com.quanoto.modules.personalcenter.model.shop.ShopTagModel;
import com.quanoto.modules.track.SkipAction;

import router.RouterInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@ItemBinding(model = ShopFocusedModel.class)
public class ShopFocusedHolder extends CommViewHolder<ShopFocusedModel> implements View.OnClickListener {

    private QuanotoImageView mLogo;
    private TextView mTitle;
    private FlowLayout mLabelContainer;
    private FlowLayout mIconContainer;
    private CheckBox mCheckBox;
    private LinearLayout mStepInContainer;
    /**
     * True while the list is in edit mode; set only through changeEditStatus and read at bind and
     * gesture time.
     */
    private boolean mEditStatus;

    private ShopFocusedModel mShopModel;
    private int mPosition;
    private CommAdapterHost mAdapter;
    /**
     * The cover and its button are looked up on the first long press and stay null until then,
     * which hideCover checks.
     */
    private FrameLayout mCancelFocusContainer;
    private TextView mCancelFocusBtn;

    public static class LayoutID implements ValueGetter {

        @Override
        public int get() {
            return R.layout.item_shop_focused;
        }
    }

    public ShopFocusedHolder(View itemView) {
        super(itemView);
        if (itemView == null) {
            return;
        }
        initView(itemView);
    }

    private void initView(View itemView) {

        // Full width and content height, given as RecyclerView layout params.
        ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);

        // Cast and used at once without a null check, unlike the lazy lookups below, so this view
        // must resolve at construction.
        mCheckBox = (CheckBox) ViewUtils3.findViewByIdOrStub(itemView, R.id.shop_focused_checkbox_ll, R.id.checkbox);
        mCheckBox.setOnClickListener(this);

        mLogo = itemView.findViewById(R.id.iv_logo);

        LinearLayout llTitleContainer = itemView.findViewById(R.id.ll_title_container);
        mTitle = itemView.findViewById(R.id.tv_title);
        mLabelContainer = itemView.findViewById(R.id.fl_label_container);
        mIconContainer = itemView.findViewById(R.id.fl_icon_container);
        mLabelContainer.setIsHorizontalCenter(false);
        mIconContainer.setIsHorizontalCenter(false);

        llTitleContainer.setOnClickListener(this);
        mLogo.setOnClickListener(this);

        // Each view gets its own listener instance, but all share the same edit-mode check.
        llTitleContainer.setOnLongClickListener(buildLongClickListener());
        mLogo.setOnLongClickListener(buildLongClickListener());
    }

    private View.OnLongClickListener buildLongClickListener() {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mEditStatus) {
                    // Returning false in edit mode leaves the long press unconsumed and shows no
                    // cover.
                    return false;
                }
                showCancelFocusLabel();
                return true;
            }
        };
    }

    private void showCancelFocusLabel() {
        if (mCancelFocusContainer == null) {
            mCancelFocusContainer = (FrameLayout) ViewUtils3.findViewByIdOrStub(mItemView, R.id.shop_cancel_focus_container_rl, R.id.shop_cancel_focus_container_fl);
            // When the cover can't be found nothing is shown and the next long press tries again.
            if (mCancelFocusContainer == null) {
                return;
            }
            mCancelFocusContainer.setOnClickListener(this);
        }
        if (mCancelFocusContainer.getVisibility() != View.VISIBLE) {
            mCancelFocusContainer.setVisibility(View.VISIBLE);
        }
        // The button is resolved after the cover is shown; a tap on the cover outside the button
        // still hides it through onClick.
        if (mCancelFocusBtn == null) {
            mCancelFocusBtn = (TextView) ViewUtils3.findViewByIdOrStub(mItemView, R.id.shop_cancel_focus_container_rl, R.id.tv_cancel_focus);
            if (mCancelFocusBtn == null) {
                return;
            }
            mCancelFocusBtn.setOnClickListener(this);
        }
    }

    public void hideCover(boolean animation) {
        // Does nothing before the first long press has created the cover, or when the cover is
        // already GONE; the animated path hands hiding to ViewUtils3.hideView.
        if (mCancelFocusContainer != null) {
            if (View.GONE != mCancelFocusContainer.getVisibility()) {
                if (animation) {
                    ViewUtils3.hideView(mCancelFocusContainer, true, 100);
                } else {
                    mCancelFocusContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void bindVM(ShopFocusedModel baseItem, int position, CommAdapterHost adapter) {
        // No null check here: updateView hides the whole row for a null model.
        mShopModel = baseItem;
        mPosition = position;
        mAdapter = adapter;
        updateView();
        itemView.setTag(R.id.comm_tag_viewholder, this);
    }

    private void updateView() {

        // Visibility is restored on the next non-null bind, since a recycled row may have been
        // hidden.
        if (mShopModel == null) {
            mItemView.setVisibility(View.GONE);
            return;
        }
        if (mItemView.getVisibility() != View.VISIBLE) {
            mItemView.setVisibility(View.VISIBLE);
        }

        showShopLabel();

        showShopIcon();

        // The entry is shown before updateSelectedView, which hides it again in edit mode so
        // checkbox and entry never appear together.
        showStepInShopLabel();

        updateSelectedView();

        // Hidden without animation so a recycled row never shows the previous shop's unfollow
        // cover.
        hideCover(false);

        mTitle.setText(mShopModel.getShopName());

        ImageLoaderManager.displayImageSized(new ImageOptions2(mLogo, mShopModel.getLogoUrl()), DensityUtils.scaleInt(60), DensityUtils.scaleInt(60));
    }

    private void showStepInShopLabel() {
        // Resolved once per holder; listeners and the entry text are set only on this first
        // lookup, and if the lookup fails the row shows no entry.
        if (mStepInContainer == null) {
            mStepInContainer = (LinearLayout) ViewUtils3.findViewByIdOrStub(itemView, R.id.ll_shop, R.id.rl_shop);
            if (mStepInContainer == null) {
                return;
            }
            mStepInContainer.setOnClickListener(this);
            mStepInContainer.setOnLongClickListener(buildLongClickListener());

            TextView tvEntryShop = mStepInContainer.findViewById(R.id.tv_shop);
            tvEntryShop.setText(getContext().getResources().getString(R.string.personal_shop_info));
        }
        if (mStepInContainer.getVisibility() != View.VISIBLE) {
            mStepInContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showCheckBox() {
        if (mStepInContainer != null) {
            mStepInContainer.setVisibility(View.GONE);
        }
        // The checked state is taken from the model on every show, so recycled rows reflect their
        // own selection.
        mCheckBox.setChecked(mShopModel.getSelected());
        mCheckBox.setVisibility(View.VISIBLE);
    }

    private void hideCheckBox() {
        if (mStepInContainer != null) {
            mStepInContainer.setVisibility(View.VISIBLE);
        }
        mCheckBox.setVisibility(View.GONE);
    }

    private void updateSelectedView() {
        if (mItemView == null) {
            return;
        }
        if (mEditStatus) {
            showCheckBox();
        } else {
            hideCheckBox();
        }
    }

    private void showShopIcon() {
        List<Integer> tagTypes = mShopModel.getTagType();
        //没有标签并且没有优惠券标签时直接隐藏
        if (ListUtils.isEmptyCollection(tagTypes) && 1 != mShopModel.getHasCouponTag()) {
            mIconContainer.setVisibility(View.GONE);
            return;
        }
        mIconContainer.removeAllViews();
        if (!ListUtils.isEmptyCollection(tagTypes)) {
            // Only the first tag type is drawn, together with the model's tag count.
            View tagView = TagViewFactory.createTagView(getContext(),
                    tagTypes.get(0), mShopModel.getTagCount());
            if (tagView != null) {
                mIconContainer.addView(tagView);
            }
        }
        if (1 == mShopModel.getHasCouponTag()) {
            View discountTag = TagViewFactory.createTagView(getContext(), 256, 0);
            if (discountTag != null) {
                mIconContainer.addView(discountTag);
            }
        }
        // The factory may return null, so the container is hidden when no chip was added even
        // though one was asked for.
        if (mIconContainer.getChildCount() <= 0) {
            mIconContainer.setVisibility(View.GONE);
        } else {
            mIconContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showShopLabel() {
        // A null or empty list hides the labels; otherwise every non-null tag is inflated afresh
        // on each bind.
        if (ListUtils.isEmptyCollection(mShopModel.getShopTagInfoList())) {
            mLabelContainer.setVisibility(View.GONE);
        } else {
            mLabelContainer.removeAllViews();
            for (ShopTagModel shopTagModel : mShopModel.getShopTagInfoList()) {
                if (shopTagModel == null) {
                    continue;
                }
                LinearLayout shopItemTagLayout = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.shop_item_tag, null);
                TextView tvTag = shopItemTagLayout.findViewById(R.id.shop_item_tag_tv);
                QuanotoImageView kivTag = shopItemTagLayout.findViewById(R.id.shop_item_tag_kiv);
                // Title and logo are shown independently, so a tag may show text, a 10-unit image,
                // both or neither.
                if (TextUtils.isEmpty(shopTagModel.getTitle())) {
                    tvTag.setVisibility(View.GONE);
                } else {
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText(shopTagModel.getTitle());
                }
                if (TextUtils.isEmpty(shopTagModel.getLogo())) {
                    kivTag.setVisibility(View.GONE);
                } else {
                    kivTag.setVisibility(View.VISIBLE);
                    ImageLoaderManager.displayImageSized(new ImageOptions2(kivTag, shopTagModel.getLogo()),
                            DensityUtils.scaleInt(10), DensityUtils.scaleInt(10));
                }
                mLabelContainer.addView(shopItemTagLayout);
            }
            // If every entry was null, no child was added and the container is hidden.
            if (mLabelContainer.getChildCount() <= 0) {
                mLabelContainer.setVisibility(View.GONE);
            } else {
                mLabelContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        // The checkbox toggles selection directly; it is only visible in edit mode.
        if (id == R.id.checkbox) {
            changeSelectedStatus();
        } else if (id == R.id.iv_logo || id == R.id.ll_title_container) {
            startShopActivity();
        } else if (id == R.id.rl_shop) {
            startShopActivity();
        } else if (id == R.id.shop_cancel_focus_container_fl) {
            hideCover(false);
        } else if (id == R.id.tv_cancel_focus) {
            // The cover is hidden at once, before the request answers.
            cancelFocusShop();
            hideCover(false);
        }
    }

    private void cancelFocusShop() {

        // Copied into finals so the callback acts on the row that was tapped, even if the holder
        // is rebound before the response arrives.
        final ShopFocusedModel shopModel = mShopModel;
        final int position = mPosition;
        final CommAdapterHost adapter = mAdapter;
        List<ShopFocusedModel> shopList = new ArrayList<>();
        shopList.add(shopModel);
        cancelFocusShop(shopList, new CallbackHolder.Callback2<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Skips the flag change, the action and the toast when the holder's activity is no
                // longer alive.
                if (!ActivityStack.isActivityAlive(getContext())) {
                    return;
                }
                shopModel.setIsFocus(0);
                sendAction(adapter, position, 2);
                ToastUtils.showTextToast(getContext().getString(R.string.cancel_focus_success));
            }

            @Override
            public void onFail(int status, String message) {
                if (!ActivityStack.isActivityAlive(getContext())) {
                    return;
                }
                // An empty message fails silently; a false server result arrives here with status
                // -1 and a fixed retry text.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showTextToast(message);
                }
            }
        });
    }

    private void changeSelectedStatus() {
        // Flips the model's flag, redraws the checkbox and tells the host with action 1.
        mShopModel.setSelected(!mShopModel.getSelected());
        updateSelectedView();
        sendAction(mAdapter, mPosition, 1);
    }

    private void startShopActivity() {
        if (mEditStatus) {
            changeSelectedStatus();
        } else {
            RouterInitializer.createRouter(getContext()).withUrl(mShopModel.getShopUrl())
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildUTBlock("list")
                            .builderUTPosition(String.valueOf(mPosition + 1))
                            .buildUTScm(mShopModel.utScm)
                            .buildID("店铺")
                            .buildZone("列表")
                            .buildNextType("shop")
                            .buildNextUrl(mShopModel.getShopUrl())
                            .buildLocation(String.valueOf(mPosition + 1))
                            .commit())
                    .start();
        }
    }

    public void changeEditStatus(boolean close) {
        // Stores the flag as given, with true turning edit mode on; the checkbox and entry change
        // only at the next bind.
        mEditStatus = close;
    }

    public static void cancelFocusShop(List<ShopFocusedModel> shopList, final CallbackHolder.Callback2<Void> callback) {

        // A null or empty list returns without sending anything or calling the callback, so
        // callers get neither success nor failure for it.
        if (ListUtils.isEmptyCollection(shopList)) {
            return;
        }
        List<Long> shopIdList = new ArrayList<>();
        for (ShopFocusedModel shopFocusedModel : shopList) {
            // Null entries are skipped; a list holding only nulls still posts an empty id list.
            if (shopFocusedModel == null) {
                continue;
            }
            shopIdList.add(shopFocusedModel.getShopId());
        }

        RequestBuilder request = new RequestBuilder<Boolean>();
        request.setParser(new JsonResponseParser<Boolean>() {

            @Override
            public Boolean onSimpleParse(String response) throws Exception {
                // An empty or unparsable reply yields null, which onSuccess2 treats as failure.
                if (TextUtils.isEmpty(response)) {
                    return null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean gives false when "result" is missing, so such replies also fail.
                    return jsonObject.optBoolean("result");
                } catch (Exception e) {
                    ErrorReporter.printIfDebug(e);
                }
                return null;
            }
        });

        request.setCallback(new QuanotoRequestEngine.ResponseCallback<Boolean>() {

            @Override
            public void onError(int errorCode, String errorMessage, Object extraData) {
                // Errors pass their code and message to the callback unchanged.
                if (callback != null) {
                    callback.onFail(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess2(Boolean result) {

                // Example: a reply of {"result":true} calls onSuccess(null), while false or null
                // ends in onFail(-1, ...).
                boolean successTag = result != null ? result.booleanValue() : false;

                if (callback != null) {
                    if (successTag) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFail(-1, "操作失败，请重试");
                    }
                }
            }
        });

        QuanotoRequestEngine engine = new QuanotoRequestEngine();

        // The ids are nested as {shopIdList: [...]} under the shopIdListJson parameter and posted
        // to the gateway's cancel path.
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("shopIdList", shopIdList);

        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("shopIdListJson", jsonParams);

        request.setParams(urlParams);
        request.setHost(ApiHosts.getGatewayHost());
        request.setPath("/gw/user/focusShop/cancel");

        engine.post(request);
    }
}
