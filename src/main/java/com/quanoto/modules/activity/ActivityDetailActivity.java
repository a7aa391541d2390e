/*
 * Landing page for one activity. It takes the id from the intent's data URI or, if there is no
 * URI, from the ACTIVITY_ID extra. When the id is empty, it only shows a non-cancelable dialog
 * whose confirm button leads to back(). Otherwise getData requests "/api/activity/spring/<id>",
 * and ActivityDataCallbackWrapper fills mManager before the callback reads its title, module list
 * and mHasMore. Floating ads come from the cached preference JSON and from InitializationAppInfo
 * events, and displayFloatAdvertise filters them into two corner slots. back() opens MainActivity
 * on tab 0 when the page came from the splash screen or a notification, or when the activity stack
 * is empty.
 */
package com.quanoto.modules.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.annotation.route.ActivityRoute;
import com.quanoto.base.ui.TitleBar;
import com.quanoto.base.ui.listview.DragRefreshListView;
import com.quanoto.base.util.ActivityUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.activity.manager.ActivityDataCallbackWrapper;
import com.quanoto.modules.activity.manager.ActivityDataModel;
import com.quanoto.modules.boot.splash.SplashImageUtil;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.main.controller.HomeSectionAdapter;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.HttpRequest;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.spring.model.advertise.FloatAdvertise;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.ui.home.widget.FloatAdvertiseView;

import java.util.List;

/**
 * 活动落地页
 */
@ActivityRoute
public class ActivityDetailActivity extends BaseActivity {
    /**
     * Extra key for the id, read only when the intent carries no data URI.
     */
    public static final String ACTIVITY_ID = "activity_id";

    private DragRefreshListView mListView;
    private HomeSectionAdapter mAdapter;
    private ImageView mBackTop;
    private LoadingView mLoadingView;
    private ActivityDataModel mManager;
    private String mActivityId;
    private TitleBar mTitleBar;

    /**
     * Corner slots for floating ads; displayFloatAdvertise fills a slot only while it is not yet
     * visible.
     */
    private FloatAdvertiseView mLeftBottomAdvertise;
    private FloatAdvertiseView mRightTopAdvertise;
    /**
     * Raw "refer" extra, passed to mManager.buildParams on every request.
     */
    private String mReferJsonString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_);
        // 从外部打开，获取传递参数
        final Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // A data URI takes precedence over the ACTIVITY_ID extra.
                mActivityId = StringUtils.getParamFromUri(uri);
            } else {
                mActivityId = intent.getStringExtra(ACTIVITY_ID);
            }
            mReferJsonString = intent.getStringExtra("refer");
        }
        // Created before init, because init may call getData, which uses the model for params and
        // results.
        mManager = new ActivityDataModel();

        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start is tracked on every resume, not only the first.
        StatisticsTracker.trackPageStart("活动落地页");
    }

    public void onEventMainThread(InitializationAppInfo initInfo) {
        if (initInfo != null) {
            displayFloatAdvertise(initInfo.getFloatAdvertise());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    private void init() {
        mLeftBottomAdvertise = (FloatAdvertiseView) findViewById(R.id.io);
        mRightTopAdvertise = (FloatAdvertiseView) findViewById(R.id.ip);

        mTitleBar = (TitleBar) findViewById(R.id.ik);
        // The title bar's back button takes the same path as the system Back key.
        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        mListView = (DragRefreshListView) findViewById(R.id.im);
        mLoadingView = (LoadingView) findViewById(R.id.il);
        // The retry on a network error reruns the full request.
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                getData();
            }
        });
        mAdapter = new HomeSectionAdapter(this, null);
        mAdapter.mDisplayPosition = 3;
        // The adapter starts with null data and is filled in getData's success callback.
        mListView.setAdapter(mAdapter);
        mBackTop = (ImageView) findViewById(R.id.in);

        final String msgId = getIntent().getStringExtra("msgId");
        // A "msgId" extra counts as a push-message open.
        if (StringUtils.isNotEmpty(msgId)) {
            StatisticsTracker.trackEvent("推送消息", "打开数", msgId);
        }
        // With no id there is no request, no refresh listener and no floating ads; only the dialog
        // is shown.
        if (StringUtils.isEmpty(mActivityId)) {
            showActivityOut();
        } else {
            getData();
            backTop();
            mListView.setOnRefreshListener(new DragRefreshListView.RefreshListener() {
                @Override
                public void onRefresh() {
                    getData();
                }
            });

            // Ads cached as JSON under "float_advertisement_list". A parse failure is printed and
            // skipped, leaving both slots as they were.
            String advertisementList = PreferenceUtils.getString("float_advertisement_list", null);
            if (!TextUtils.isEmpty(advertisementList)) {
                try {
                    List<FloatAdvertise> floatAdvertiseList = JsonUtils.parseArray(advertisementList, FloatAdvertise.class);
                    displayFloatAdvertise(floatAdvertiseList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Walks the list in order and puts qualifying type-1 ads into the corner slots. A slot keeps
     * the first ad that reaches it.
     */
    private void displayFloatAdvertise(List<FloatAdvertise> floatAdvertiseList) {
        // Null or empty input changes nothing.
        if (floatAdvertiseList == null || floatAdvertiseList.size() == 0) {
            return;
        }
        for (FloatAdvertise advertise : floatAdvertiseList) {
            if (advertise == null) {
                continue;
            }
            String link = advertise.getAdLinkUrl();
            String advertiseImage = advertise.getAdImg();
            // An ad needs both a link and an image to be considered.
            if (TextUtils.isEmpty(link) || TextUtils.isEmpty(advertiseImage)) {
                continue;
            }
            String id = StringUtils.parseId(link);
            // Skips ads whose link has no id, whose link id matches this page's id ignoring case,
            // or whose image URL fails SplashImageUtil.isImageUrl. This keeps the page from
            // advertising itself.
            if (TextUtils.isEmpty(id) || id.equalsIgnoreCase(mActivityId) || !SplashImageUtil.isImageUrl(advertiseImage)) {
                continue;
            }
            String goodsId = StringUtils.parseId(advertiseImage);
            // The id parsed from the image URL is also compared with this page's id, this time
            // case-sensitively.
            if (!TextUtils.isEmpty(goodsId) && goodsId.equals(mActivityId)) {
                continue;
            }
            String location = advertise.getAdLocation();
            int adType = advertise.getAdType();
            if (1 == adType) {
                // Trigger page 0 fills a slot. Any other value hides both slots, and a later
                // trigger-0 ad can fill them again. For example, [A left 0, B 1, C left 0] shows
                // A, hides it at B, then shows C.
                if (advertise.getTriggerPage() == 0) {
                    // Locations other than "left-bottom" and "right-top" are ignored.
                    if ("left-bottom".equals(location)) {
                        if (mLeftBottomAdvertise.getVisibility() != View.VISIBLE) {
                            mLeftBottomAdvertise.setVisibility(View.VISIBLE);
                            mLeftBottomAdvertise.setFloatAdvertise(advertise);
                        }
                    } else if ("right-top".equals(location)) {
                        if (mRightTopAdvertise.getVisibility() != View.VISIBLE) {
                            mRightTopAdvertise.setVisibility(View.VISIBLE);
                            mRightTopAdvertise.setFloatAdvertise(advertise);
                        }
                    }
                } else {
                    if (View.GONE != mLeftBottomAdvertise.getVisibility()) {
                        mLeftBottomAdvertise.setVisibility(View.GONE);
                    }
                    if (View.GONE != mRightTopAdvertise.getVisibility()) {
                        mRightTopAdvertise.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void backTop() {
        mBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the first row and hides the button until the next scroll event.
                mListView.setSelection(0);
                mBackTop.setVisibility(View.INVISIBLE);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Shown once the first visible row index exceeds the visible count minus one. With
                // 5 rows visible, index 5 shows the button and index 4 hides it.
                if (firstVisibleItem > visibleItemCount - 1) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void getData() {
        RequestCallbacks.RequestCallback2 callback = new RequestCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object t) {
                if (mLoadingView.getVisibility() == View.VISIBLE) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (mListView.getVisibility() != View.VISIBLE) {
                    mListView.setVisibility(View.VISIBLE);
                }
                // Passes true when the model reports no more data.
                mListView.onRefreshComplete(!mManager.mHasMore);

                // A null title is shown as an empty string.
                mTitleBar.setTitle(mManager.title != null ? mManager.title : "");
                List<SpringModule2> data = mManager.getSpringModuleList();
                // An empty module list is treated as an ended activity and shows the exit dialog,
                // but only while the page is still alive.
                if (data.size() > 0) {
                    mAdapter.setData(data);
                    mAdapter.notifyDataSetChanged();
                } else if (activityIsAlive()) {
                    showActivityOut();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mListView.onRefreshComplete(false);
                // Only codes strictly between -90000 and 0 show the server message. For example,
                // -1 shows it, while -90000 or any positive code only ends the refresh.
                if (code < 0 && code > -90000) {
                    showDialog(msg);
                }
            }
        };

        HttpRequest httpRequest = new HttpRequest();
        // The same path string is also passed as the fourth argument of request.
        String path = "/api/activity/spring/" + mActivityId;
        // The wrapper stores the response in mManager before calling the callback, which then
        // reads the stored values.
        httpRequest.request(ApiHosts.getSpHost(), path, mManager.buildParams(mReferJsonString), path,
                new ActivityDataCallbackWrapper(mManager, callback));
    }

    private void showActivityOut() {
        // Closes any open dialogs first so only this one is shown.
        DialogUtils.dismissAll();
        final CommonDialog dialog = DialogUtils.create(this, getString(R.string.d4),
                (DialogCallbacks.DialogClickListener) null);
        // Cannot be cancelled, so the confirm button, which calls back(), is the only way out.
        dialog.setCancelable(false);
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                back();
            }
        });
        dialog.show();
    }

    private void back() {
        // 从splash、推送跳转过来，直接跳主页
        boolean fromOtherEntrance = false;
        String cameForm = getIntent().getStringExtra("come_from");
        if (StringUtils.isNotEmpty(cameForm)) {
            if (cameForm.equals("splash_activity") || cameForm.equals("notification_bar")) {
                fromOtherEntrance = true;
            }
        }
        // An empty activity stack means nothing would remain after finishing, so MainActivity is
        // opened on tab 0 through the "intent.select.tab" extra.
        if (fromOtherEntrance || ActivityUtils.getActivityStack().size() == 0) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("intent.select.tab", 0);
            startActivity(intent);
        }
        // Runs in every case, after MainActivity is started if needed.
        finish();
    }

    private void showDialog(String msg) {
        // Skips the dialog when the page is no longer alive, since the callback can arrive after
        // it has finished.
        if (activityIsAlive()) {
            DialogUtils.dismissAll();
            CommonDialog dialog = DialogUtils.create(this, "",
                    msg, getString(R.string.pn),
                    (DialogCallbacks.DialogClickListener) null);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
