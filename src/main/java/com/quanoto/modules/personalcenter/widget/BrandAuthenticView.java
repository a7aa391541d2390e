/*
 * Shows a brand section with a title bar, a horizontal list of large brand cards ending in a
 * see-more card, and a strip of small brand images that scrolls itself. setBrandData fills all
 * three parts, registers for EventBus events and starts the auto-scroll; later events start or
 * stop the scroll or unregister. The auto-scroll is a SafeHandler loop that moves the small strip
 * 2 px every 5 ms, and mIsSmallScrolling stops a second loop from being queued. The constructor
 * inflates the layout before initView looks up child views.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView;
import app.player.SafeHandler;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import app.ui.corner.ListItem;
import com.quanoto.modules.personalcenter.adapter.AuthenticSmallBrandAdapter;
import com.quanoto.modules.personalcenter.event.AuthenticBrandEvent;
import com.quanoto.modules.personalcenter.holder.AuthenticBrandMoreHolder;
import com.quanoto.modules.personalcenter.model.AuthenticBrandHolder;
import com.quanoto.modules.personalcenter.model.AuthenticBrandMoreModel;
import com.quanoto.modules.personalcenter.model.brand.BrandAuthenticModel;
import com.quanoto.modules.personalcenter.model.brand.BrandCardResult;
import com.quanoto.modules.personalcenter.model.brand.SmallBrandDetail;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.resources.AppResources;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BrandAuthenticView extends LinearLayout implements SafeHandler.Callback {

    /**
     * Message code for one step of the small-strip auto-scroll loop.
     */
    private static final int MSG_SMALL_BRAND = 2;

    private Context mContext;

    private BrandAuthenticModel mBrandAuthenticModel;

    private MultiTypeAdapter mBigBrandAdapter;

    private AuthenticSmallBrandAdapter mSmallBrandAdapter;

    private BaseSafetyRecyclerView mBigBrandRv;

    private RecyclerView mSmallBrandRv;

    private TextView mLookMoreTv;

    private RelativeLayout mTitleLayout;

    /**
     * setBrandData replaces this with the model's own list, so afterwards it refers to that same
     * list object.
     */
    private List<BrandCardResult> mBrandCardResultList = new ArrayList<>();

    /**
     * Passed to mSmallBrandAdapter when the adapter is created; setBrandData clears and refills
     * this same instance rather than replacing it.
     */
    private List<SmallBrandDetail> mSmallBrandDetails = new ArrayList<>();

    private LinearLayoutManager mSmallManager;

    private SafeHandler mHandler;

    /**
     * Set when a loop is started and cleared by the stop methods; the start methods check it so
     * repeated starts do not queue extra loops.
     */
    private boolean mIsSmallScrolling = false;

    private View mRootView;

    public BrandAuthenticView(Context context) {
        this(context, null);
    }

    public BrandAuthenticView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BrandAuthenticView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // With a non-null parent and attachToRoot true, inflate returns the parent, so mRootView
        // is this view itself.
        mRootView = LayoutInflater.from(getContext()).inflate(AppResources.layout.brand_authentic_view_layout, this, true);
        initView(context);
        // Created after initView; nothing posts to it until setBrandData or an event, and events
        // arrive only after setBrandData registers.
        mHandler = new SafeHandler(this);
    }

    private void initView(Context context) {
        this.mContext = context;

        // 初始化标题布局
        initTitleLayout();
        // 初始化品牌大图布局
        initTopBrandLayout(context);
        // 初始化品牌小图布局
        initBottomBrandLayout(context);
    }

    private void initTitleLayout() {
        mTitleLayout = (RelativeLayout) mRootView.findViewById(AppResources.id.authentic_title_rl);
        TextView titleTv = (TextView) mRootView.findViewById(AppResources.id.personal_center_common_title_label);
        titleTv.setText("正品之旅");
        mLookMoreTv = (TextView) mRootView.findViewById(AppResources.id.personal_center_common_title_lookmore);
        mTitleLayout.setOnClickListener(this::onTitleLayoutClick);
    }

    /**
     * Does nothing until setBrandData has stored a model.
     */
    final void onTitleLayoutClick(View v) {
        if (mBrandAuthenticModel != null) {
            Router.with(mContext).url(mBrandAuthenticModel.getGetMoreJumpUrl()).start();
        }
    }

    private void initTopBrandLayout(Context context) {
        mBigBrandRv = (BaseSafetyRecyclerView) mRootView.findViewById(AppResources.id.authentic_bg_brand_rv);
        // 动态设置RecyclerView的高度
        ViewGroup.LayoutParams layoutParams = mBigBrandRv.getLayoutParams();
        // If dpToPx(1) is 3 on a 1080 px wide screen, this gives (1080 - 45 - 30 - 111) / 2 = 447
        // with integer division, plus 165 for the 55, plus DensityUtils.toPx(12.0f).
        layoutParams.height = ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15)
                - DensityUtils.dpToPx(10) - DensityUtils.dpToPx(37)) / 2)
                + DensityUtils.dpToPx(55) + DensityUtils.toPx(12.0f);
        layoutParams.width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15);
        mBigBrandRv.setLayoutParams(layoutParams);
        mBigBrandRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Turning nested scrolling off keeps this horizontal list from handing its scrolls to an
        // enclosing scrolling parent.
        mBigBrandRv.setNestedScrollingEnabled(false);

        HolderTypeRegistry registry = new HolderTypeRegistry().register(AuthenticBrandHolder.class)
                .register(AuthenticBrandMoreHolder.class);
        mBigBrandAdapter = new MultiTypeAdapter(registry);
        mBigBrandRv.setAdapter(mBigBrandAdapter);
    }

    private void initBottomBrandLayout(Context context) {
        mSmallBrandRv = (RecyclerView) mRootView.findViewById(AppResources.id.authentic_small_brand_rv);
        // 小品牌列表只自动滚动，不响应触摸
        mSmallBrandRv.setOnTouchListener((v, event) -> true);
        mSmallManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mSmallBrandRv.setLayoutManager(mSmallManager);
        mSmallBrandAdapter = new AuthenticSmallBrandAdapter(context, mSmallBrandDetails);
        mSmallBrandRv.setAdapter(mSmallBrandAdapter);
    }

    /**
     * A null model leaves the view as it was.
     */
    public void setBrandData(BrandAuthenticModel brandAuthenticModel, AdapterContext adapterContext) {
        if (brandAuthenticModel != null) {
            this.mBrandAuthenticModel = brandAuthenticModel;
            // 标题区域
            if (mBrandAuthenticModel.getBrandCardDesc() == null) {
                if (mTitleLayout != null) {
                    mTitleLayout.setVisibility(GONE);
                }
            } else {
                mTitleLayout.setVisibility(VISIBLE);
                if (mLookMoreTv != null) {
                    mLookMoreTv.setText(mBrandAuthenticModel.getBrandCardDesc());
                }
            }
            if (!CollectionUtils.isEmpty(mBrandAuthenticModel.getBrandVos())) {
                // 屏幕宽度可以放几个小品牌图片
                int needSize = DensityUtils.getScreenWidth() / DensityUtils.toPx(48.0f) + 1;
                if (mBrandAuthenticModel.getBrandVos().size() < needSize) {
                    mSmallBrandRv.setVisibility(GONE);
                } else {
                    // 小图片区域
                    mSmallBrandDetails.clear();
                    mSmallBrandRv.setVisibility(VISIBLE);
                    mSmallBrandDetails.addAll(mBrandAuthenticModel.getBrandVos());
                }
            } else {
                if (mSmallBrandRv != null) {
                    mSmallBrandRv.setVisibility(GONE);
                }
            }

            // Registration runs on every setBrandData call, not only the first.
            if (adapterContext != null && adapterContext.getItemListener() instanceof Fragment) {
                ExposureTracker.registerExposure((Fragment) adapterContext.getItemListener(), mBigBrandRv);
            }

            // 品牌横向排版卡片
            if (!CollectionUtils.isEmpty(mBrandAuthenticModel.getBrandCardResultVos())) {
                mBrandCardResultList = mBrandAuthenticModel.getBrandCardResultVos();
                mBigBrandRv.setVisibility(VISIBLE);
                List<ListItem> data = new ArrayList<>();
                data.addAll(mBrandCardResultList);
                // The see-more card always comes after the brand cards and uses the same jump URL
                // as the title click.
                data.add(new AuthenticBrandMoreModel(mBrandAuthenticModel.getGetMoreJumpUrl()));
                mBigBrandAdapter.setItems(data);
            } else {
                if (mBigBrandRv != null) {
                    mBigBrandRv.setVisibility(GONE);
                }
            }

            // The small adapter needs a manual refresh because its backing list was changed in
            // place.
            if (mSmallBrandAdapter != null && !CollectionUtils.isEmpty(mSmallBrandDetails)) {
                mSmallBrandAdapter.notifyDataSetChanged();
            }

            // The isRegistered check keeps repeated setBrandData calls from registering twice,
            // which EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Starts only if no loop is running and there are small brands.
            startScroller();
        }
    }

    /**
     * EventBus delivers this on the main thread because of its method-name convention. optType 0
     * and 4 start the loop, 1 and 3 stop it, 2 unregisters, and other values do nothing.
     */
    public void onEventMainThread(AuthenticBrandEvent event) {
        if (event != null) {
            if (event.getOptType() == 0) {
                // 开始小品牌自动滚动
                startScroller();
            }

            if (event.getOptType() == 1) {
                // 停止小品牌自动滚动
                stopScroller();
            }

            if (event.getOptType() == 2) {
                // 清除监听
                if (!EventBus.getDefault().isRegistered(this)) {
                    return;
                }
                // Unregistering does not stop the scroll loop; a stop event or a stop call is
                // still needed for that.
                EventBus.getDefault().unregister(this);
            }

            if (event.getOptType() == 3) {
                stopSmallScroller();
            }

            if (event.getOptType() == 4) {
                startSmallScroller();
            }
        }
    }

    private void startScroller() {
        if (!this.mIsSmallScrolling && !CollectionUtils.isEmpty(mSmallBrandDetails)) {
            // The first step runs after 5 ms; handleMessage then keeps re-posting.
            mHandler.sendEmptyMessageDelayed(MSG_SMALL_BRAND, 5);
            this.mIsSmallScrolling = true;
        }
    }

    private void stopScroller() {
        // Removing the queued message ends the loop, because only handleMessage posts it again.
        mHandler.removeMessages(MSG_SMALL_BRAND);
        mIsSmallScrolling = false;
    }

    private void startSmallScroller() {
        // Like startScroller, but it also needs the small adapter to exist.
        if (mSmallBrandAdapter == null || this.mIsSmallScrolling || CollectionUtils.isEmpty(mSmallBrandDetails)) {
            return;
        }
        mHandler.sendEmptyMessageDelayed(MSG_SMALL_BRAND, 5);
        this.mIsSmallScrolling = true;
    }

    private void stopSmallScroller() {
        mHandler.removeMessages(MSG_SMALL_BRAND);
        mIsSmallScrolling = false;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SMALL_BRAND:
                // If the views are missing or the adapter is empty, nothing is re-posted and the
                // loop ends while mIsSmallScrolling stays true, so later start calls do nothing
                // until a stop resets it.
                if (mSmallBrandRv != null && mSmallBrandAdapter != null && mSmallBrandAdapter.getItemCount() > 0) {
                    // Moves the content 2 px left each step; at one step per 5 ms that is at most
                    // 400 px per second, and less when the main thread is busy.
                    mSmallBrandRv.scrollBy(2, 0);
                    // Removing before re-posting leaves only one pending step, even if another
                    // start queued one meanwhile.
                    mHandler.removeMessages(MSG_SMALL_BRAND);
                    mHandler.sendEmptyMessageDelayed(MSG_SMALL_BRAND, 5);
                }
                break;
            default:
                break;
        }
    }
}
