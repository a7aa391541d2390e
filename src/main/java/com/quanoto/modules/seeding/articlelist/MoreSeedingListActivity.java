/*
 * Shows the seeding article list for one goods item in a screen that also carries that item's
 * bottom buy bar. onCreate reads the goods detail and SKU model from the intent. initView then
 * adds the list fragment. initBottomBuyView either inflates the buy bar or, when there is no goods
 * detail, shows a link to the goods detail page instead. setCountDown posts delayed refreshes on
 * mHandler, timed on the server clock, so the bar changes state when a presale, punctual sale or
 * timed sale starts or ends; onDestroy clears those posts. BottomBuyView callbacks open and close
 * the back-to-buy popup, and any touch-down hides it.
 */
package com.quanoto.modules.seeding.articlelist;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.annotation.route.ActivityRoute;
import config.AppConfig;
import com.quanoto.base.util.ActivityUtils;
import app.util.ParseUtils;
import com.quanoto.base.util.ObjectUtils;
import config.AppConfig2;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.buy.model.SkuDataModel;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.widget.BottomBuyView;
import com.quanoto.modules.goodsdetail.widget.NoDeliveryView;
import com.quanoto.modules.seeding.articlelist.fragment.MoreSeedingListFragment;
import com.quanoto.modules.track.BaseAction;

@ActivityRoute
public class MoreSeedingListActivity extends BaseActivity implements View.OnClickListener, BottomBuyView.AddViewListener, BottomBuyView.BackToBuyListener {
    private static final String TAG = MoreSeedingListActivity.class.getSimpleName();
    /**
     * Intent key for the serializable GoodsDetail; launch writes it and onCreate reads it.
     */
    public static final String GOODS_DETAIL = "goods_detail";

    private BottomBuyView mBuyAndAddCartView;
    private GoodsDetail mSpringGoods;
    private View mBackToBuyView;
    private NoDeliveryView mNoDeliveryView;
    private long mRemainedTime;
    /**
     * Read once when the activity is constructed; it decides which buy bar layout the view stub
     * inflates.
     */
    private boolean newFlag = AppConfig2.getInstance().isNewBottomBuyEnabled();
    /**
     * Decides where timed-sale start and end times come from: appLimitedTimePurchaseInfo when
     * true, getTimeSalePromotions otherwise.
     */
    private boolean mGwEnable = AppConfig2.getInstance().isGwEnabled();
    /**
     * Runs the countdown refreshes on the thread that constructs the activity.
     */
    private Handler mHandler = new Handler();
    private SkuDataModel mSkuDataModel;
    private String mGoodsId;
    private View mGotoGoodsDetailView;
    /**
     * Kept so that onSaveInstanceState can remove this same fragment instance.
     */
    private MoreSeedingListFragment moreSeedingListFragment;

    /**
     * Puts the goods detail and SKU model in as serializable extras, and puts baseAction under the
     * tracking key only when it is non-null. It does not set the "goodsId" extra that onCreate
     * reads.
     */
    public static void launch(Context context, GoodsDetail springGoods, SkuDataModel mSkuDataModel, BaseAction baseAction) {
        Intent intent = new Intent(context, MoreSeedingListActivity.class);
        intent.putExtra(GOODS_DETAIL, springGoods);
        intent.putExtra("skuDataModel", mSkuDataModel);
        if (baseAction != null) {
            intent.putExtra("com_quanoto_modules_track_skip_action", baseAction);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        mSpringGoods = (GoodsDetail) intent.getSerializableExtra(GOODS_DETAIL);
        mSkuDataModel = (SkuDataModel) intent.getSerializableExtra("skuDataModel");
        // launch does not set this extra, so on that path mGoodsId stays null and the list takes
        // its goods id from mSpringGoods.
        mGoodsId = getIntent().getStringExtra("goodsId");

        setContentView(R.layout.c3);
        baseDotBuilder.track = false;
        // Both setup steps look up views in the layout set above, so setContentView must come
        // first.
        initView();
        initBottomBuyView();
        ActivityUtils.onActivityCreated(this);
    }

    private void initBottomBuyView() {
        // With no intent the activity finishes before mBackToBuyView is assigned.
        if (getIntent() == null) {
            finish();
        } else {
            mBackToBuyView = findViewById(R.id.p3);
            ImageView backToBuyViewColseButton = (ImageView) findViewById(R.id.p4);
            mNoDeliveryView = (NoDeliveryView) findViewById(R.id.p2);
            backToBuyViewColseButton.setOnClickListener(this);
            // A missing SKU model is rebuilt from the goods detail, so from here on mSkuDataModel
            // is non-null when it reaches the buy bar.
            if (mSkuDataModel == null) {
                mSkuDataModel = new SkuDataModel();
                mSkuDataModel.notifyByGoodsDetail(mSpringGoods);
            }
            if (ObjectUtils.isNotNull(mSpringGoods)) {
                // Adds the goods id, as a string, to the shared tracking attributes for this page.
                baseDotBuilder.commAttributeMap.put("ID", mSpringGoods.getGoodsId() + "");
            }
            if (mSpringGoods != null) {
                final ViewStub viewStub = (ViewStub) findViewById(R.id.p1);
                if (viewStub != null) {
                    // The layout inflated here must have a BottomBuyView as its root, because of
                    // the cast below.
                    if (newFlag) {
                        viewStub.setLayoutResource(R.layout.fw);
                    } else {
                        viewStub.setLayoutResource(R.layout.fv);
                    }
                    mBuyAndAddCartView = (BottomBuyView) viewStub.inflate();
                    mBuyAndAddCartView.setStatisticPageType(getStatisticPageType());
                }
                mBuyAndAddCartView.setVisibility(View.VISIBLE);
                mBuyAndAddCartView.setOnBackToBuyListener(this);
                mBuyAndAddCartView.setSkuDataModel(mSkuDataModel);
                mBuyAndAddCartView.setShowStatus(mSpringGoods);
                // Runs after setShowStatus, so the current state is on screen before any later
                // refresh is scheduled.
                setCountDown();
                if (ObjectUtils.isNotNull(mSpringGoods.getDepositPreSale())) {
                    // Server-clock time. The no-delivery notice is shown only while now falls in
                    // [start, end). Example: with start 1000 and end 2000, now 1500 shows it and
                    // now 2000 hides it.
                    long currentTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeDiff;
                    long depositStartTime = mSpringGoods.getDepositPreSale().getDepositStartTime();
                    long depositEndTime = mSpringGoods.getDepositPreSale().getDepositEndTime();
                    if (currentTime >= depositStartTime && currentTime < depositEndTime) {
                        mNoDeliveryView.setData(mSpringGoods);
                    } else {
                        mNoDeliveryView.setVisibility(View.GONE);
                    }
                } else {
                    mNoDeliveryView.setVisibility(View.GONE);
                }
            } else {
                // With no goods detail there is no buy bar. This view opens the goods detail page,
                // passing mGoodsId and the "seedingarticlelist" source.
                mGotoGoodsDetailView = findViewById(R.id.us);
                mGotoGoodsDetailView.setVisibility(View.VISIBLE);
                mGotoGoodsDetailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsDetailActivity.Launch(MoreSeedingListActivity.this, mGoodsId, "seedingarticlelist");
                    }
                });
            }
        }
    }


    private void initView() {
        try {
            moreSeedingListFragment = new MoreSeedingListFragment();
            Bundle bundle = new Bundle();
            long tempGoodsId = ParseUtils.parseLong(mGoodsId);
            // Uses the detail's goods id when a detail exists, and otherwise the id parsed from
            // the string extra.
            bundle.putLong("intent_arg_goods_id", mSpringGoods != null ? mSpringGoods.getGoodsId() : tempGoodsId);
            moreSeedingListFragment.setArguments(bundle);
            // Committing with allowStateLoss avoids a rejected commit after state is saved. Any
            // exception in this setup is only printed, which leaves the container empty.
            getSupportFragmentManager().beginTransaction().b(R.id.ur, moreSeedingListFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules refreshes of the buy bar when a presale or timed sale changes its state.
     */
    private void setCountDown() {
        if (mSpringGoods != null) {
            boolean needTime;
            // A deposit presale takes precedence over the other sale kinds. While now is inside
            // the deposit window, one refresh is posted for the moment the window ends; outside
            // it, nothing is scheduled.
            if (mSpringGoods.getDepositPreSale() != null) {
                long startTime = mSpringGoods.getDepositPreSale().getDepositStartTime();
                long endTime = mSpringGoods.getDepositPreSale().getDepositEndTime();
                long currentTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeDiff;
                if (currentTime >= startTime && currentTime < endTime) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBuyAndAddCartView.setShowStatus(mSpringGoods);
                        }
                    }, endTime - currentTime);
                }
            } else if (mSpringGoods.getPunctualitySale() != null) {
                // The punctual sale is handled only before it starts; once startTime has passed,
                // nothing is scheduled.
                final long currentTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeDiff;
                final long startTime = mSpringGoods.getPunctualitySale().getStartTime();
                if (startTime > currentTime) {
                    // within ten minutes of the start the buy bar switches to its ready state
                    long readyTime = startTime - currentTime - 10 * 60 * 1000;
                    // Example: with the start 25 minutes away, readyTime is 15 minutes, so
                    // setCountDown runs again after 15 minutes. By then readyTime is about 0, so
                    // the bar gets status 2 and a final refresh is posted for the remaining 10
                    // minutes.
                    if (readyTime <= 0) {
                        mBuyAndAddCartView.setShowStatus(mSpringGoods, 2);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBuyAndAddCartView.setShowStatus(mSpringGoods);
                            }
                        }, startTime - currentTime);
                    } else {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setCountDown();
                            }
                        }, readyTime);
                    }

                }
            } else {
                // Timed sales are tracked only when the source chosen by mGwEnable is present.
                if (mGwEnable) {
                    needTime = mSpringGoods.appLimitedTimePurchaseInfo != null;
                } else {
                    needTime = mSpringGoods.getTimeSalePromotions() != null;
                }
                if (needTime) {
                    long currentTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeDiff;
                    final long startTime;
                    if (mGwEnable) {
                        startTime = mSpringGoods.appLimitedTimePurchaseInfo.startTime;
                    } else {
                        startTime = mSpringGoods.getTimeSalePromotions().getStartTime();
                    }
                    final long endTime;
                    if (mGwEnable) {
                        endTime = mSpringGoods.appLimitedTimePurchaseInfo.endTime;
                    } else {
                        endTime = mSpringGoods.getTimeSalePromotions().getEndTime();
                    }
                    // Before the start, the refresh is posted for the start time. Inside the
                    // window, it is posted for the end time. After the end, nothing is posted.
                    if (startTime > currentTime) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBuyAndAddCartView.setShowStatus(mSpringGoods);
                            }
                        }, startTime - currentTime);
                    } else if (currentTime >= startTime && currentTime < endTime) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBuyAndAddCartView.setShowStatus(mSpringGoods);
                            }
                        }, endTime - currentTime);
                    }
                }
            }
        }
    }

    @Override
    public String getStatisticPageType() {
        return "productExperienceListPage";
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The listener is attached only when initBottomBuyView inflated the bar, which needs a
        // goods detail.
        if (mBuyAndAddCartView != null) {
            mBuyAndAddCartView.setOnAddViewListener(this);
        }
    }

    @Override
    public void addView(View v) {
        if (v != null) {
            // Adding the view to the decor view makes it overlay the whole window, action bar
            // included.
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.addView(v);
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Dropping every pending countdown runnable stops them from touching the buy bar after
            // the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down anywhere hides the popup, then the event is dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mBackToBuyView.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        int flag = 0;
        // Reads the developer setting that finishes activities as soon as they leave the screen;
        // on SDK 17 and lower the flag stays 0.
        if (Build.VERSION.SDK_INT > 17) {
            flag = Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        }
        // When that setting is on, the list fragment is removed before the state is saved.
        if (flag == 1){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(moreSeedingListFragment);
            ft.commit();

            super.onSaveInstanceState(outState);
        }
    }


    @Override
    public void onBackToBuyViewOpen(int backToBuyViewClickX) {
        // Places the popup horizontally at the x position that the buy bar reports.
        mBackToBuyView.setX(backToBuyViewClickX);
        mBackToBuyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackToBuyViewClosed() {
        mBackToBuyView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The popup's close button only hides the popup.
            case R.id.p4:
                mBackToBuyView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
