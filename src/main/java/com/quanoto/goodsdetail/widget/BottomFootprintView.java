/*
 * Shows a footprint icon on the goods detail page once the list has scrolled far enough and the
 * user qualifies, and opens the footprint page on tap. setData decides whether the entry applies
 * and, if so, loads footprint flags asynchronously and installs the click handler.
 * setBottomFootprintVisible is called as the list moves and combines that decision, the loaded
 * flag, login state and the first visible item. Visibility goes through a cached last state, so
 * repeated identical outcomes do nothing.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import account.FootprintService;
import com.quanoto.modules.brick.component.CallbackHolder;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.brick.component.Callbacks.CouponExchangeCallback;
import com.quanoto.modules.personalcenter.model.FootprintFlag;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class BottomFootprintView extends AppCompatImageView implements View.OnClickListener {
    private GoodsDetail mGoodsDetail;
    private boolean mNeedShowBottomFootprint;
    private LinearLayoutManager mManager;
    /**
     * Last visibility applied by the private setter; it starts false to match the GONE set in
     * initView.
     */
    private boolean mLastBottomFootprintShow = false;
    /**
     * Stays null until the asynchronous load succeeds, which keeps the icon hidden and makes taps
     * do nothing.
     */
    private FootprintFlag mFootprintFlag;

    public BottomFootprintView(Context context) {
        this(context, null);
    }

    public BottomFootprintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomFootprintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setImageResource(GoodsDetailResources.DrawableRes.footprint);
        setVisibility(GONE);
    }

    public void setData(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        }
        mGoodsDetail = goodsDetail;
        mNeedShowBottomFootprint = mGoodsDetail.needShowBottomFootprint();
        if (mNeedShowBottomFootprint) {
            // The flag arrives after setData returns, so scroll checks made before then hide the
            // icon.
            ServiceRegistry.getService(FootprintService.class).loadFootprintFlags(new CallbackHolder.Callback2<FootprintFlag>() {
                @Override
                public void onSuccess(final FootprintFlag result) {
                    FootprintFlag flag = result;
                    // Results are dropped when the hosting screen is gone, so a late callback does
                    // not touch a finished page.
                    if (ActivityUtils.isAlive(getContext())) {
                        mFootprintFlag = flag;
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (ActivityUtils.isAlive(getContext())) {
                        setVisibility(GONE);
                    }
                }
            });
            setOnClickListener(this);
        }
    }

    /**
     * Checks run in order: entry not wanted, no flag or a zero show flag, logged out, no list, or
     * no layout manager each hide the icon. Otherwise it shows once the first visible index
     * reaches locationPosition: with locationPosition 3 it shows at first visible 3 or 4 and hides
     * at 2.
     */
    public void setBottomFootprintVisible(RecyclerView recyclerView, int locationPosition) {
        if (!mNeedShowBottomFootprint) {
            setBottomFootprintVisible(false);
            return;
        }
        if (mFootprintFlag == null || mFootprintFlag.getShowFlag() == 0 || !ServiceRegistry.getService(AccountService.class).isLogin()) {
            setBottomFootprintVisible(false);
            return;
        }
        if (recyclerView == null) {
            setBottomFootprintVisible(false);
            return;
        }
        if (mManager == null) {
            // Cached on first use and cast to LinearLayoutManager, so the list must use that type.
            mManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        if (mManager == null) {
            setBottomFootprintVisible(false);
            return;
        }
        if (mManager.findFirstVisibleItemPosition() >= locationPosition) {
            setBottomFootprintVisible(true);
        } else {
            setBottomFootprintVisible(false);
        }
    }

    private void setBottomFootprintVisible(boolean isBottomShow) {
        if (isBottomShow != mLastBottomFootprintShow) {
            mLastBottomFootprintShow = isBottomShow;
            if (mLastBottomFootprintShow) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (null != mFootprintFlag) {
            // goodsId comes from the detail saved in setData, which runs before this listener is
            // installed.
            Router.with(getContext()).toPage("myStepPage").put("ApiTail", mFootprintFlag.getApiTail()).put("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID(String.valueOf(mGoodsDetail.goodsId)).buildNextType("myStepPage").buildZone("足迹").buildUTBlock("footprint").builderUTPosition("-").commit()).start();
        }
    }
}
