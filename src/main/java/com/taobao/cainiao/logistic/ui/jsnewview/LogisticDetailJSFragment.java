/*
 * Hosts a logistics package detail page: a custom RecyclerView whose rows come from a presenter,
 * optionally layered over a map with a goods header, a red-packet view and a floating ad.
 * onViewCreated takes the JS manager and map manager from the hosting LogisticDetailActivity,
 * builds the presenter with this fragment as its ILogisticDetailFragmentView, prepares the list in
 * initView, and only then hands the fragment arguments to the presenter. updateContentView picks
 * map mode or plain mode for each package result. In map mode, scroll callbacks from the list set
 * the mask, toolbar and header alpha. Touches forwarded by the activity feed a shared
 * VelocityTracker that picks a scroll speed when the finger lifts.
 */
package com.taobao.cainiao.logistic.ui.jsnewview;

import android.graphics.Color;
import com.quanoto.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.cainiao.logistic.constant.LogisticDetailScrollVelocityEnum;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.listener.LogisticDetailDisPatchTouchEventListener;
import com.taobao.cainiao.logistic.listener.LogisticDetailLoadMoreListener;
import com.taobao.cainiao.logistic.listener.LogisticDetailRecommendListener;
import com.taobao.cainiao.logistic.listener.LogisticDetailRecycleOnTouchEvent;
import com.taobao.cainiao.logistic.listener.LogisticDetailTotalScrollListener;
import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.track.LogisticLog;
import com.taobao.cainiao.logistic.ui.LogisticDetailMapManager;
import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleAdapter;
import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleViewLayoutManager;
import com.taobao.cainiao.logistic.ui.view.ILogisticDetailFragmentView;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailActivity;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailFloatingView;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailRecycleView;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailRedPacketView;
import com.taobao.cainiao.logistic.ui.view.component.LogisticActionBar;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailGoodsAlphaView;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailTipsView;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailJSFragmentPresenter;
import com.taobao.cainiao.logistic.util.LogisticDetailAdvertiseReportManager;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.logistic.util.UsrLogisticStatus;
import com.taobao.cainiao.service.EnvironmentService;
import com.taobao.cainiao.service.business.LogisticDetailRecommendBusiness;
import com.taobao.cainiao.service.entity.LdAdsInfoBean;
import com.taobao.cainiao.service.manager.ContainerServiceManager;
import com.taobao.cainiao.service.support.EnvironmentSupport;
import com.taobao.cainiao.service.support.RouterSupport;
import app.util.DensityUtils;
import com.taobao.cainiao.util.ImmersiveUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogisticDetailJSFragment extends Fragment implements ILogisticDetailFragmentView {
    /**
     * Map view supplied by the map manager; stays null until the first map-mode update adds it to
     * the root layout.
     */
    private View mLogisticMapView;
    private View mLogisticMapMaskView;
    /**
     * The ViewStub fields are inflated on first use only, because a ViewStub can be inflated once;
     * the resulting views are cached in the matching view fields and reused.
     */
    private ViewStub mLogisticMapGoodsViewStub;
    private ViewStub mLogisticMapViewStub;
    private ViewStub mLogisticMapTipsViewStub;
    private ViewStub mLogisticRedPacketViewStub;

    private View mOpenglWeatherView;
    private ViewStub mOpenglWeatherViewStub;
    private View mWeatherView;
    private ViewStub mWeatherViewStub;

    /**
     * No statement in this class assigns mLogisticMapTipsView, so the plain-mode branch of
     * updateContentView only hides it when something else has set it.
     */
    private LogisticDetailTipsView mLogisticMapTipsView;
    private LogisticDetailGoodsAlphaView mLogisticGoodsView;
    private LogisticDetailRedPacketView mLogisticRedPacketView;
    private LogisticDetailMapManager mMapManager;
    private LogisticDetailRecycleView mLogisticRecycleView;
    private LogisticDetailRecycleAdapter mLogisticDetailRecycleAdapter;
    private LogisticDetailJsManager mJsManager;
    private FrameLayout mRootLayout;
    private View mToolbarAlphaBg;
    private LogisticDetailJSFragmentPresenter mPresent;
    private LogisticActionBar mActivityActionBar;
    private LogisticDetailActivity mActivity;
    /**
     * Obtained on the first dispatched touch event and recycled in onDestroy; shared by every
     * gesture that the activity forwards.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Y position of the previous touch event, compared with the current one to tell the list which
     * way the finger is moving.
     */
    private float lastMoveY;
    private LogisticDetailFloatingView mFloatingView;
    /**
     * Latches to true after the first global layout in which the presenter has list tags, so the
     * show report in initView is sent once per fragment instance.
     */
    private boolean isCheckedViewShow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_logistic_detail_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The JS manager is read before the presenter is built; updateLogisticData fetches it
        // again if it is still null.
        mJsManager = ((LogisticDetailActivity) getActivity()).getJSManager();
        mPresent = new LogisticDetailJSFragmentPresenter(this);
        if ((getActivity() instanceof LogisticDetailActivity)) {
            mActivity = (LogisticDetailActivity) getActivity();
            // When the activity has no map manager, mMapManager stays null and updateContentView
            // always takes the plain, no-map branch.
            if(mActivity.getMapManager()!=null){
                mMapManager = mActivity.getMapManager();
            }

        }
        ((LogisticDetailActivity) getActivity()).setBackground(Color.parseColor("#FFFFFF"));

        // initView runs before setData so the list view, its layout manager and the item
        // decoration exist before the presenter receives the arguments and starts filling the
        // list.
        initView(view);
        mPresent.setData(getArguments());
        // The page show event is logged after the data hand-off, and the activity's loading view
        // is switched off right after it.
        MilavanStatistics.ctrlShow("Page_CNMailDetail", "new_logistics_templete_page");

        ((LogisticDetailActivity) getActivity()).showLoadingLogisticsView(false);
    }



    /**
     * Looks up every view and stub, then sets up the list layout from the presenter's recommend
     * business. Called once, from onViewCreated.
     */
    private void initView(View view) {
        mRootLayout = view.findViewById(R.id.logistic_decode_root_layout);
        mToolbarAlphaBg = view.findViewById(R.id.logi_toolbar_view);
        mLogisticRecycleView = view.findViewById(R.id.logistic_recycle_view);
        mLogisticMapViewStub = view.findViewById(R.id.map_layout_view_stub);
        mLogisticMapGoodsViewStub = view.findViewById(R.id.logistic_map_state_view_stub);
        mLogisticRedPacketViewStub = view.findViewById(R.id.logistic_red_packet_view_stub);
        mLogisticMapMaskView = view.findViewById(R.id.logistic_map_cover_view);
        mLogisticMapTipsViewStub = view.findViewById(R.id.logistic_map_tips_view_stub);

        mWeatherViewStub = view.findViewById(R.id.weather_view_stub);
        mOpenglWeatherViewStub = view.findViewById(R.id.opengl_weather_view_stub);
        // Defaults to one span when the presenter has no recommend business; otherwise the
        // business chooses the span count and may add an item decoration.
        int spanCount = 1;
        if(mPresent.getRecommendBusiness() != null) {
            spanCount =  mPresent.getRecommendBusiness().getSpanCount();
        }
        mLogisticRecycleView.setLayoutManager(new LogisticDetailRecycleViewLayoutManager(spanCount, RecyclerView.VERTICAL).setRecyclerView_2(mLogisticRecycleView));
        if(mPresent.getRecommendBusiness() != null) {
            RecyclerView.ItemDecoration
                    itemDecoration =  mPresent.getRecommendBusiness().getItemDecoration(getActivity());
            if(itemDecoration != null) {
                mLogisticRecycleView.addItemDecoration(itemDecoration);
            }
        }

        // The three overlay stubs get the immersive top-bar treatment before they are inflated, so
        // the views they later create take their positions from it.
        ImmersiveUtil.setTopBarImmersion(mLogisticMapGoodsViewStub);
        ImmersiveUtil.setTopBarImmersion(mLogisticMapTipsViewStub);
        ImmersiveUtil.setTopBarImmersion(mLogisticRedPacketViewStub);

        // This listener fires on every layout pass and is never removed; isCheckedViewShow keeps
        // the advert show report to the first pass where the presenter already has tags.
        mLogisticRecycleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isCheckedViewShow) {
                    List<Object> tags = null;
                    if(mPresent.getListItemTag() != null) {
                        tags   = mPresent.getListItemTag();
                    }

                    if (tags != null) {
                        isCheckedViewShow = true;
                        // Marks the page as loaded before reporting, then reports with null
                        // arguments, so the report manager sees a loaded page when the list first
                        // lays out with data.
                        LogisticDetailAdvertiseReportManager.getInstance().setPageLoaded(true);
                        LogisticDetailAdvertiseReportManager.getInstance().reportShow(null);
                    }
                }
            }
        });


        // Only in the Taobao container, the list stops its child views from taking focus
        // (FOCUS_BLOCK_DESCENDANTS).
        if (EnvironmentSupport.getInstance().getContainerType() == EnvironmentService.CONTAINER_TYPE.TAOBAO) {
            mLogisticRecycleView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /**
     * Entry point for a new package result. It clears the page-loaded flag before the presenter
     * processes the data. isCheckedViewShow is not reset, so the global-layout listener in
     * initView does not set the flag back to true.
     */
    public void updateLogisticData(LogisticsPackageDO result) {
        if (mPresent != null) {
            LogisticDetailAdvertiseReportManager.getInstance().setPageLoaded(false);
            mPresent.updateLogisticData(result);
        }

        if (mJsManager == null) {
            mJsManager = ((LogisticDetailActivity) getActivity()).getJSManager();
        }


    }

    /**
     * Refreshes the presenter, then redraws a single row if ContainerServiceManager holds a
     * pending item type. The pending type is set back to null afterwards, so each request is used
     * once.
     */
    @Override
    public void refreshPage() {
        if (mPresent != null) {
            mPresent.refreshPage();
            LogisticDetailRecycleAdapter.LogisticListItemType itemType = ContainerServiceManager.getInstance().getNeedRefreshItemType();
            if (itemType != null && mPresent.getListItemTag() != null) {
                // The row position is the type's index in the presenter's tag list, because tags
                // and row data share the same order.
                int position = mPresent.getListItemTag().indexOf(itemType);
                mLogisticDetailRecycleAdapter.notifyItemChanged(position);
                ContainerServiceManager.getInstance().setNeedRefreshItemType(null);
            }
        }
    }

    @Override
    public LogisticDetailRecycleAdapter getAdapter() {
        return mLogisticDetailRecycleAdapter;
    }

    @Override
    public LogisticDetailJsManager getJSManager() {
        return mJsManager;
    }

    /**
     * The adapter is created only once, with the JS manager attached if one exists by then; later
     * calls only push the presenter's current data and tags through updateData. Nothing happens
     * while either list is null.
     */
    @Override
    public void setRecycleViewAdapter() {

        if (mPresent.getListItemData() != null && mPresent.getListItemTag() != null) {
            if (mLogisticDetailRecycleAdapter == null) {
                mLogisticDetailRecycleAdapter = new LogisticDetailRecycleAdapter(getActivity(), mPresent.getListItemData(), mPresent.getListItemTag(), mLogisticRecycleView, mPresent.getRecommendBusiness());
                if (mJsManager != null) {
                    mLogisticDetailRecycleAdapter.setJSManager(mJsManager);
                }
                mLogisticRecycleView.setAdapter(mLogisticDetailRecycleAdapter);
            } else {
                mLogisticDetailRecycleAdapter.updateData(mPresent.getListItemData(), mPresent.getListItemTag());
            }
        }
    }

    /**
     * Chooses between two layouts for each result. Map mode needs the data util to allow the map
     * and a map manager that supports a map view. Plain mode shows the activity's action bar and
     * hides every map element. The list listeners at the end are installed in both modes. A null
     * result changes nothing.
     */
    @Override
    public void updateContentView(LogisticsPackageDO logisticResultDO, long peopleCount) {

        if (logisticResultDO == null) {
            return;
        }

        if (LogisticDetailDataUtil.isShowMap(logisticResultDO) && mMapManager != null && mMapManager.isSupportMapView()) {
            mToolbarAlphaBg.setVisibility(View.VISIBLE);
            mToolbarAlphaBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.logistic_map_toolbar_bg));
            // The map view is added only once, at index 0 and full size, so it sits under every
            // other child of the root layout.
            if (mLogisticMapView == null && mMapManager != null) {
                mLogisticMapView = mMapManager.getMapView();
                if (mLogisticMapView != null) {
                    mRootLayout.addView(mLogisticMapView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            if (mLogisticMapView != null) {
                mLogisticMapView.setVisibility(View.VISIBLE);
            }

            if (mMapManager != null) {
                mMapManager.loadMapData(logisticResultDO);
            }

            setLogisticMapListener();

            // The goods header stub is inflated on the first map-mode update only; later updates
            // reuse the cached view and swap its data.
            if (mLogisticGoodsView == null) {
                View view = mLogisticMapGoodsViewStub.inflate();
                mLogisticGoodsView = view.findViewById(R.id.logistic_map_statue_layout);
            }

            mLogisticGoodsView.setVisibility(View.VISIBLE);
            mLogisticGoodsView.swapData(logisticResultDO, peopleCount);
            // In map mode the goods header takes the place of the activity's action bar, so that
            // bar is hidden.
            if (getActivity() instanceof LogisticDetailActivity) {
                mActivityActionBar = ((LogisticDetailActivity) getActivity()).getCustomerActionBar();
                if (mActivityActionBar != null) {
                    mActivityActionBar.setVisibility(View.GONE);
                }
            }

            // A package whose status code maps to SIGN gets the HIGH_STATUS default margin; every
            // other status, or a null status, gets NORMAL_STATUS.
            if (logisticResultDO.status != null && UsrLogisticStatus.get(logisticResultDO.status.statusCode) == UsrLogisticStatus.SIGN) {
                mLogisticRecycleView.setDefaultMargin(LogisticDetailRecycleView.HIGH_STATUS);
            } else {
                mLogisticRecycleView.setDefaultMargin(LogisticDetailRecycleView.NORMAL_STATUS);
            }
            // Only map mode lets the list handle its own touch logic and installs the scroll
            // listener; plain mode switches this off below.
            mLogisticRecycleView.needHanleTouchEvent(true);
            setRecycleViewScrollListener();
        } else {
            mToolbarAlphaBg.setVisibility(View.GONE);
            if (getActivity() instanceof LogisticDetailActivity) {
                ((LogisticDetailActivity) getActivity()).inflateActionBar();
                mActivityActionBar = ((LogisticDetailActivity) getActivity()).getCustomerActionBar();
                if (mActivityActionBar != null) {
                    mActivityActionBar.setVisibility(View.VISIBLE);
                    mActivityActionBar.setData(logisticResultDO, peopleCount);
                    mActivityActionBar.hideTitle();
                    mActivityActionBar.setBgColor(Color.parseColor("#FFFFFF"));
                }
            }
            if (mLogisticGoodsView != null) {
                mLogisticGoodsView.setVisibility(View.GONE);
            }
            // Plain mode puts the list back to its no-map margin and resets the overlays to their
            // top-of-page state: opaque mask, plain toolbar background, fully visible header
            // title.
            mLogisticRecycleView.setDefaultMargin(LogisticDetailRecycleView.NO_MAP_NORMAL_STATUS);

            mLogisticRecycleView.needHanleTouchEvent(false);
            mLogisticMapMaskView.setAlpha(1);
            setToolbarBgAlpha(false);
            if (mLogisticGoodsView != null) {
                mLogisticGoodsView.setTitleLayoutAlpha(1);
            }
            if (mLogisticMapView != null) {
                mLogisticMapView.setVisibility(View.GONE);
            }
            if (mLogisticMapTipsView != null) {
                mLogisticMapTipsView.setVisibility(View.GONE);
            }
        }

        // The three listeners below each look up the presenter and its recommend business when the
        // event arrives, and do nothing if either is null at that moment.
        mLogisticRecycleView.setLoadMoreListener(new LogisticDetailLoadMoreListener() {
            @Override
            public void loadMore() {
                LogisticDetailJSFragmentPresenter logisticDetailJSFragmentPresenter = getPresenter();
                if (logisticDetailJSFragmentPresenter != null) {
                    LogisticDetailRecommendBusiness logisticDetailRecommendBusiness = logisticDetailJSFragmentPresenter.getRecommendBusiness();
                    if (logisticDetailRecommendBusiness != null) {
                        logisticDetailRecommendBusiness.loadMore();
                    }
                }
            }
        });

        mLogisticRecycleView.setLogisticDetailRecommendListener(new LogisticDetailRecommendListener() {
            @Override
            public void showRewardView(RecyclerView recyclerView) {
                LogisticDetailJSFragmentPresenter logisticDetailJSFragmentPresenter = getPresenter();
                if (logisticDetailJSFragmentPresenter != null) {
                    LogisticDetailRecommendBusiness logisticDetailRecommendBusiness = logisticDetailJSFragmentPresenter.getRecommendBusiness();
                    if (logisticDetailRecommendBusiness != null) {
                        logisticDetailRecommendBusiness.showRewardView(recyclerView);
                    }
                }
            }
        });

        mLogisticRecycleView.setOnTouch(new LogisticDetailRecycleOnTouchEvent() {
            @Override
            public void onRecycleViewOnTouch() {
                LogisticDetailJSFragmentPresenter logisticDetailJSFragmentPresenter = getPresenter();
                if (logisticDetailJSFragmentPresenter != null) {
                    LogisticDetailRecommendBusiness logisticDetailRecommendBusiness = logisticDetailJSFragmentPresenter.getRecommendBusiness();
                    if (logisticDetailRecommendBusiness != null) {
                        logisticDetailRecommendBusiness.onTouch();
                    }
                }
            }
        });
        // Logged after the list listeners are installed, whichever mode was chosen.
        MilavanStatistics.ctrlShow("Page_CNMailDetail", "rv_init_success");
    }

    /**
     * Installs the map-mode scroll and touch handling. It is called from updateContentView after
     * the goods header has been inflated, which is why the callbacks use mLogisticGoodsView
     * without a null check.
     */
    private void setRecycleViewScrollListener() {
        int scrollViewTopMargin = DensityUtils.dip2px(getActivity(), 10);
        final int mapHeightMax = LogisticDetailRecycleView.HIGH_STATUS;
        final int mapTopMargin = LogisticDetailRecycleView.TOPEST_STATUS;
        // Length of the scroll range over which the mask fades. Over the range that scrolling()
        // checks, from TOPEST_STATUS plus the margin up to HIGH_STATUS, (mapHeightMax - scrollY) /
        // totalScroll runs linearly from 1 down to 0.
        final int totalScroll = mapHeightMax - scrollViewTopMargin -mapTopMargin;

        mLogisticRecycleView.setLogisticDetailScrollListener(new LogisticDetailTotalScrollListener() {
            @Override
            public void finishScroll(int scrollY) {
                // When the list settles at TOPEST_STATUS the map is fully covered. When it settles
                // anywhere else, the map rect follows scrollY, the mask becomes transparent and
                // the header title is hidden.
                if (scrollY == LogisticDetailRecycleView.TOPEST_STATUS) {
                    mLogisticMapMaskView.setAlpha(1);
                    setToolbarBgAlpha(false);

                } else {
                    if (mMapManager != null) {
                        mMapManager.setCurrentMapRect(scrollY, true);
                    }
                    setToolbarBgAlpha(true);
                    mLogisticMapMaskView.setAlpha(0);

                    if (mLogisticGoodsView != null) {
                        mLogisticGoodsView.setTitleLayoutAlpha(0);
                    }

                }
            }

            @Override
            public void scrolling(int scrollY) {
                // Title alpha is (160 - scrollY) / 100, capped at 1. For example, scrollY 110
                // gives 0.5, any value of 60 or less gives 1, and values above 160 give 0.
                if (scrollY >= LogisticDetailRecycleView.TOPEST_STATUS && scrollY <= 160) {
                    if (mLogisticGoodsView != null) {
                        mLogisticGoodsView.setTitleLayoutAlpha(Math.min(1f, (160 - scrollY) / 100f));
                    }
                } else {
                    if (scrollY > 160) {
                        mLogisticGoodsView.setTitleLayoutAlpha(0);
                    }
                }

                if (scrollY <= LogisticDetailRecycleView.HIGH_STATUS && scrollY >= LogisticDetailRecycleView.TOPEST_STATUS + scrollViewTopMargin) {

                    if (mToolbarAlphaBg != null) {
                        // Past 256 the goods header root is hidden and the toolbar switches to the
                        // map background; at 256 or below the header shows and the toolbar uses
                        // the plain background.
                        if (scrollY <= 256) {
                            setToolbarBgAlpha(false);
                            mLogisticGoodsView.setRootLayoutAlpha(1);
                        } else {
                            mLogisticGoodsView.setRootLayoutAlpha(0);
                            setToolbarBgAlpha(true);
                        }
                    }
                    // Computed only inside the checked range, so the alpha stays between 0 and 1.
                    // Outside the range the mask keeps its last value.
                    mLogisticMapMaskView.setAlpha((float) (mapHeightMax - scrollY) / totalScroll);
                }
            }
        });

        // The activity forwards raw touch events to this listener, which works out the finger
        // direction and release speed and passes them to the list.
        if (getActivity() instanceof LogisticDetailActivity) {
            ((LogisticDetailActivity) getActivity()).registerOnTouchListener(this, new LogisticDetailDisPatchTouchEventListener() {
                @Override
                public void dispatchTouchEvent(MotionEvent event) {
                    if (mVelocityTracker == null) {
                        mVelocityTracker = VelocityTracker.obtain();
                    }
                    mVelocityTracker.addMovement(event);
                    float curMoveY = event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastMoveY = curMoveY;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A rising y means the finger is moving down the screen. For example,
                            // lastMoveY 300 and curMoveY 320 give -20, so scrolling down is true.
                            mLogisticRecycleView.setScrollingDown((lastMoveY - curMoveY) < 0);
                            lastMoveY = curMoveY;
                            break;
                        case MotionEvent.ACTION_UP:
                            VelocityTracker tracker = mVelocityTracker;
                            // A unit of 1 makes the tracker report velocity in pixels per
                            // millisecond; that value is what the velocity enum turns into the
                            // list's scroll speed.
                            tracker.computeCurrentVelocity(1);
                            mLogisticRecycleView.startScroll(LogisticDetailScrollVelocityEnum.getVelocityEnum(tracker.getYVelocity()));
                            break;
                    }
                }
            });
        }


        // Starting state once the listener is installed: header title hidden, toolbar on the map
        // background and mask transparent. This matches what finishScroll sets for any position
        // other than the top.
        if (mLogisticGoodsView != null) {
            mLogisticGoodsView.setTitleLayoutAlpha(0);
        }
        setToolbarBgAlpha(true);
        mLogisticMapMaskView.setAlpha(0);

    }


    private void setLogisticMapListener() {
    }

    /**
     * True selects the map toolbar drawable. False selects the plain detail toolbar drawable and
     * also sets the view's alpha back to 1.
     */
    private void setToolbarBgAlpha(boolean alpha) {
        if (mToolbarAlphaBg != null) {
            if (alpha) {
                mToolbarAlphaBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.logistic_map_toolbar_bg));
            } else {
                mToolbarAlphaBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.logistic_detail_bg_toolbar));
                mToolbarAlphaBg.setAlpha(1);
            }
        }
    }

    /**
     * Redraws the map's bubble markers through the map manager; does nothing without one.
     */
    @Override
    public void updateMapAdMarker() {
        if (mMapManager != null) {
            mMapManager.renderBubble();
        }
    }

    /**
     * Any red-packet view shown earlier is hidden first, so a null or empty list, or a null first
     * item, leaves it hidden. Only the first bean in the list is shown.
     */
    @Override
    public void updateAdsInfo(List<LdAdsInfoBean> ldAdsInfoBeanList, LogisticsPackageDO logisticsPackageDO) {
        if (mLogisticRedPacketView != null) {
            mLogisticRedPacketView.setVisibility(View.GONE);
        }
        if (ldAdsInfoBeanList != null && ldAdsInfoBeanList.size() > 0) {
            LdAdsInfoBean redPacketBean = ldAdsInfoBeanList.get(0);
            if (redPacketBean != null) {
                if (mLogisticRedPacketView == null) {
                    View view = mLogisticRedPacketViewStub.inflate();
                    mLogisticRedPacketView = view.findViewById(R.id.logistic_red_packet_layout);
                }
                mLogisticRedPacketView.setVisibility(View.VISIBLE);
                mLogisticRedPacketView.swapData(redPacketBean);
            }
        }
    }

    /**
     * Removes one row by its item type and keeps the tag list and data list aligned by index. The
     * call returns early if the type is absent or either list is null or empty.
     */
    @Override
    public void deleteRVItemPage(LogisticDetailRecycleAdapter.LogisticListItemType logisticListItemType) {
        if(mPresent != null && logisticListItemType != null && mPresent.getListItemTag() != null) {
            int position = mPresent.getListItemTag().indexOf(logisticListItemType);
            if(position < 0 ) return;

            List<Map<String, Object>> listData =mPresent.getListItemData();
            if(listData == null || listData.size() < 1) return;
            List<Object> tagData = mPresent.getListItemTag();
            if(tagData == null || tagData.size() < 1) return;
            // The argument is typed LogisticListItemType, so this calls remove(Object) and drops
            // the first equal tag, the one indexOf found, rather than removing by index.
            tagData.remove(logisticListItemType);
            listData.remove(position);
            // The trimmed lists go to both the presenter and the adapter before the removal is
            // notified, so the adapter's item count already reflects the removal.
            mPresent.setRecycleAdapterData(listData, tagData);
            mLogisticDetailRecycleAdapter.setData(listData, tagData);
            mLogisticDetailRecycleAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * Builds the floating ad view on the first call only. Its show event and initFloatingView run
     * only while the activity is alive and not finishing. The click handler is replaced on every
     * call, so it always uses the latest entity. Any exception thrown inside is caught and
     * dropped.
     */
    @Override
    public void initFloating(LdAdsCommonEntity floatingDTO) {
        try {
            if (floatingDTO != null && floatingDTO.materialContentMapper != null) {
                if (mFloatingView == null) {
                    mFloatingView = new LogisticDetailFloatingView(getActivity(), new RelativeLayout(getActivity()));
                    mFloatingView.setFloatingViewPicUrl(floatingDTO.materialContentMapper.hangPic);
                    if(getActivity() != null && !getActivity().isFinishing()) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("actionId", floatingDTO.id);
                        MilavanStatistics.ctrlShow("Page_CNMailDetail", "detail_Interstitialbig_display", map);
                        LogisticDetailAdvertiseReportManager.getInstance().reportShow(floatingDTO.utLdArgs);
                        mFloatingView.initFloatingView();
                    }
                }
                mFloatingView.setFloatingViewEvent(new LogisticDetailFloatingView.FloatingViewEvent() {
                    @Override
                    public void clickEvent() {
                        // Clicking opens the hang link only when it is non-empty, but the click is
                        // tracked and reported every time.
                        if (!TextUtils.isEmpty(floatingDTO.materialContentMapper.hangLink)) {
                            RouterSupport.getInstance().navigation(getActivity(), floatingDTO.materialContentMapper.hangLink);
                        }

                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("actionId", floatingDTO.id);
                        MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_Interstitialbig", map1);
                        LogisticDetailAdvertiseReportManager.getInstance().report(getActivity(), floatingDTO.utLdArgs);
                    }
                });

            }
        }catch (Exception e){}
    }

    @Override
    public LogisticDetailRecycleView getParentRecyclerView() {
        return mLogisticRecycleView;
    }

    /**
     * Frees the view-scoped helpers (map view and floating view) and resets the data util's degree
     * status along with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMapManager != null) {
            mMapManager.onDestroyView();
        }
        if (mFloatingView != null) {
            mFloatingView.destroyFloatingView();
        }

        LogisticDetailDataUtil.resetDegreeStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogisticLog.i("logistic_detail_tag", "LDJSF onResume expose");
    }

    /**
     * Frees the longer-lived helpers: the map manager, the presenter and the velocity tracker.
     * Setting the tracker to null means a later dispatched touch obtains a new one instead of
     * using the recycled one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapManager != null) {
            mMapManager.destroy();
        }
        if(mPresent != null) {
            mPresent.onDestroy();
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }


    /**
     * The list listeners call this when each event arrives instead of keeping their own copy of
     * the presenter.
     */
    public LogisticDetailJSFragmentPresenter getPresenter() {
        return mPresent;
    }
}
