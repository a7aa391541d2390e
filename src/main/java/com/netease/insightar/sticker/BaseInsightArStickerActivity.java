/*
 * Runs a camera screen that shows AR stickers chosen from a horizontal selector, with a grid of
 * extra stickers that sends the user to another app. onCreate checks camera, storage and
 * microphone permissions; once all are granted, sticker loading and player start-up run either in
 * initView or in onRequestPermissionsResult. A StickerPresenter fetches sticker lists, downloads
 * stickers and calls back through the StickerContract methods here, which refresh the adapters and
 * reload the player. The lifecycle methods pause, stop, re-initialise and destroy the embedded
 * InsightARPlayer, and player callbacks come in through a weakly held forwarder.
 */
package com.netease.insightar.sticker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.insightar.NEArInsight;
import com.netease.insightar.R;
import com.netease.insightar.ar.InsightARMessage;
import com.netease.insightar.callback.OnInsightARCallback;
import com.netease.insightar.entity.EventInfoShow;
import com.netease.insightar.entity.response.StickerMoreRespParam;
import com.netease.insightar.entity.response.StickerRespParam;
import com.netease.insightar.sticker.adapter.StickerAdapter;
import com.netease.insightar.sticker.adapter.StickerAdapterListeners;
import com.netease.insightar.sticker.adapter.StickerMoreAdapter;
import com.netease.insightar.sticker.model.StickerInfo;
import com.netease.insightar.sticker.view.SpaceItemDecoration;
import com.netease.insightar.sticker.view.StickerItemListeners;
import com.netease.insightar.sticker.view.StickerSelectView;
import com.netease.insightar.utils.CacheImageLoader;
import com.netease.insightar.utils.DeviceUtil;
import com.netease.insightar.utils.HttpUtil;
import com.netease.insightar.utils.LogUtil;
import com.netease.insightar.view.AuthorInfoView;
import com.netease.insightar.view.ConfirmWindow;
import com.netease.insightar.view.InsightARPlayer;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Abstract base activity that is its own click listener, AR callback and presenter view, so the
 * presenter and the player both call back into this instance.
 */
public abstract class BaseInsightArStickerActivity extends Activity implements View.OnClickListener, OnInsightARCallback, StickerContract {
    public static final int MODE_CAMERA = 1;
    public static final int MODE_VIDEO = 2;

    /**
     * Taken from getClass() at run time, so log lines carry the concrete subclass name rather than
     * this base class.
     */
    private final String TAG = getClass().getSimpleName();

    private static final int REQUEST_CODE_PERMISSION = 1;

    private InsightARPlayer mInsightStickerLayout;
    private NEArInsight mNEArInsight;
    private StickerSelectView mStickerLayout;
    private RecyclerView mMoreStickerRv;
    private RelativeLayout mMainStickerLayout;
    private RelativeLayout mGoAppLayout;
    private ImageView mGoAppIv;
    private ImageView mCloseIv;
    private StickerAdapter mStickerAdapter;
    private StickerMoreAdapter mStickerMoreAdapter;

    /**
     * Set only when all three requested permissions are granted; gates sticker loading and every
     * player init call.
     */
    private boolean isPermissionGranted = false;
    /**
     * Becomes true after the first iarInit; onStart and onRestart check it so they never
     * re-initialise a player that was never started.
     */
    private boolean hasNEArInited = false;
    /**
     * Once the user accepts the cellular-data prompt this stays true for the rest of the activity,
     * because nothing in this class resets it, so later downloads on mobile data skip the prompt.
     */
    private boolean isMobileNetworkDownloadConfirmed = false;

    private String mCurrentSelectedStickerId;
    /**
     * Always assigned together with mCurrentSelectedStickerId; onStart and onRestart pass it to
     * iarStickerInit so the last sticker shown comes back after the activity returns.
     */
    private String mCurrentEventId;
    private EventInfoShow mStickerAuthorInfoShow;
    private StickerPresenter mStickerPresenter;
    private AuthorInfoView mAuthorInfoView;
    private CacheImageLoader mImageLoader;
    private ImageView mAuthorThumbnailIv;
    /**
     * Last avatar bitmap loaded by showAuthor; handed to the author info view so it can show the
     * image without loading it again.
     */
    private Bitmap mAuthorBitmap;

    /**
     * Null until the presenter delivers a non-empty list; the selection and refresh handlers check
     * for null before indexing.
     */
    private List<StickerInfo> mStickerInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the lifecycle hook sees the activity before any
        // framework set-up runs.
        com.quanoto.core.util.lifecycle.ActivityLifecycleHook.beforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insight_ar_activity_sticker);
        mStickerLayout = (StickerSelectView) findViewById(R.id.stickerRV);
        mMainStickerLayout = (RelativeLayout) findViewById(R.id.mainStickerLayout);
        mGoAppIv = (ImageView) findViewById(R.id.go_to_insight_app);
        mMoreStickerRv = (RecyclerView) findViewById(R.id.more_sticker_rv);
        mGoAppLayout = (RelativeLayout) findViewById(R.id.go_insight_app_rl);
        mAuthorThumbnailIv = (ImageView) findViewById(R.id.ar_author_iv);
        mCloseIv = (ImageView) findViewById(R.id.ar_insight_sticker_back);

        // All three permissions must be granted to start straight away; if any one is missing, all
        // three are requested together and start-up moves to onRequestPermissionsResult.
        boolean cameraPermission = DeviceUtil.isPermissionGranted(this, Manifest.permission.CAMERA);
        boolean storagePermission = DeviceUtil.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean micPermission = DeviceUtil.isPermissionGranted(this, Manifest.permission.RECORD_AUDIO);
        if (cameraPermission && storagePermission && micPermission) {
            LogUtil.i(TAG, "---222 onCreate CAMERA & WRITE permission is granted");
            isPermissionGranted = true;
        } else {
            LogUtil.i(TAG, "---222 onCreate CAMERA or WRITE  permission is not granted");
            isPermissionGranted = false;
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_PERMISSION);
        }

        DeviceUtil.trackEvent(null, "sticker_in", "sticker", null, null);
        // NEArInsight is a shared instance fetched here and released in onDestroy.
        mNEArInsight = NEArInsight.getInstance();
        mStickerPresenter = new StickerPresenter(this, this);
        mImageLoader = CacheImageLoader.getInstance();

        // The player has to exist before initView, because initView may call iarInit on it.
        addInsightArPlayer();

        initView();
        initListener();
    }

    private void addInsightArPlayer() {
        mInsightStickerLayout = new InsightARPlayer(this);
        // Passing -1 for width and height is MATCH_PARENT, so the player fills the main layout
        // behind the other views.
        mMainStickerLayout.addView(mInsightStickerLayout, -1, -1);
        // The player holds only a weak forwarder, so its listener does not keep this activity
        // reachable after it is destroyed.
        mInsightStickerLayout.registerInsightARListener(new WeakArCallback(this));
    }

    void initView() {
        mStickerAuthorInfoShow = new EventInfoShow();

        createStickerView();
        createStickerMoreView();
        // The extra-sticker grid is requested even without permissions, but the main sticker list
        // and iarInit wait for isPermissionGranted.
        mStickerPresenter.loadMoreStickers();
        if (isPermissionGranted) {
            mStickerPresenter.loadStickers();
            mInsightStickerLayout.iarInit(null);
            hasNEArInited = true;
        }

    }

    private void createStickerView() {
        mStickerAdapter = new StickerAdapter(this);
        mStickerLayout.setAdapter(mStickerAdapter);
    }

    private void createStickerMoreView() {
        mStickerMoreAdapter = new StickerMoreAdapter();
        // Four-column vertical grid with 10dp spacing; tapping any cell opens the external app
        // whatever sticker it shows.
        mMoreStickerRv.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        mMoreStickerRv.addItemDecoration(new SpaceItemDecoration(DeviceUtil.dpToPx(this, 10)));
        mMoreStickerRv.setHasFixedSize(true);
        mMoreStickerRv.setAdapter(mStickerMoreAdapter);
        mStickerMoreAdapter.setOnItemClickListener(new StickerAdapterListeners.OnStickerItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int pos) {
                DeviceUtil.trackEvent(null, "sticker_more_sticker_click","sticker", null, null);
                startInsightApp();
            }
        });

    }

    private void addStickerMoreView(List<StickerMoreRespParam> stickerMoreRespParams) {
        mStickerMoreAdapter.setMoreStickerList(stickerMoreRespParams);
    }

    /**
     * Wires the three image buttons to onClick and the sticker selector to the per-sticker flow
     * below; call it only after createStickerView, since it uses mStickerAdapter.
     */
    void initListener() {
        mAuthorThumbnailIv.setOnClickListener(this);
        mGoAppIv.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
        mStickerLayout.setOnItemSelectedListener(new StickerItemListeners.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int pos) {
                hideAuthorView();
                // A position equal to the list size is the trailing entry after the last sticker;
                // it shows the go-to-app panel instead of a sticker. For example, with 5 stickers,
                // pos 5 takes the else branch.
                if (mStickerInfoList != null && pos != mStickerInfoList.size()) {
                    StickerInfo stickerInfo = mStickerInfoList.get(pos);
                    if (mGoAppLayout.getVisibility() == View.VISIBLE) {
                        mGoAppLayout.setVisibility(View.INVISIBLE);
                    }
                    mStickerLayout.selectItem(pos);
                    // For a downloaded sticker whose update state is 2, the state is reset to 0 in
                    // memory and through the presenter, and only that item is redrawn.
                    if (mStickerPresenter.isStickerDownloaded(stickerInfo)) {
                        if (stickerInfo.getUpdateState() == 2) {
                            stickerInfo.setUpdateState(0);
                            mStickerPresenter.saveUpdateState(stickerInfo.getId(), 0);
                            mStickerAdapter.notifyItemChanged(pos);
                        }
                    }
                    showAuthor(pos);
                    // A ready sticker is loaded into the player at once; otherwise a download is
                    // started only if a network is up and it is Wi-Fi or the cellular prompt was
                    // already accepted.
                    if (mStickerPresenter.isStickerReady(stickerInfo)) {
                        DeviceUtil.trackEvent(mStickerInfoList.get(pos).getId(), "sticker_show","sticker", null, null);
                        //show AR sticker
                        mInsightStickerLayout.iarReload(stickerInfo.getId());
                    } else {
                        if (HttpUtil.isNetworkAvailable(BaseInsightArStickerActivity.this)) {
                            if (isWifiState() || isMobileNetworkDownloadConfirmed) {
                                mStickerPresenter.downloadSticker(10, stickerInfo);
                            } else {
                                // On mobile data without earlier consent, a confirm window is
                                // shown and the download starts only from its confirm button.
                                showMobileNetWarning(mStickerInfoList.get(pos));
                            }
                        } else {
                            Toast.makeText(BaseInsightArStickerActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The selection id is recorded even when the sticker still needs a download,
                    // so onDataChanged can reload it once the download finishes.
                    mCurrentSelectedStickerId = stickerInfo.getId();
                    mCurrentEventId = mCurrentSelectedStickerId;
                } else {
                    // Tapping the trailing entry hides the author thumbnail, because no sticker is
                    // selected for it.
                    DeviceUtil.trackEvent(null, "sticker_more_click","sticker", null, null);
                    mGoAppLayout.setVisibility(View.VISIBLE);
                    if (mAuthorThumbnailIv.getVisibility() == View.VISIBLE) {
                        mAuthorThumbnailIv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        mStickerAdapter.setOnItemClickListener(new StickerAdapterListeners.OnStickerItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int pos) {
                mStickerLayout.selectItem(pos);
            }
        });
    }

    private void hideAuthorView() {
        if (mAuthorInfoView != null) {
            mAuthorInfoView.setVisibility(View.GONE);
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View view) {
        // Every tap is passed to the click tracker first, then dispatched by view id.
        ClickTracker.cl(view);
        int id = view.getId();
        if (id == R.id.ar_author_iv) {
            showAuthorInfo();
        } else if (id == R.id.go_to_insight_app) {
            DeviceUtil.trackEvent(null, "sticker_more_download", "sticker", null, null);
            startInsightApp();
        } else if (id == R.id.ar_insight_sticker_back) {
            finish();
        }
    }

    /**
     * Reads the sticker at pos, so it must only be called with a position inside mStickerInfoList,
     * as the selection handler checks.
     */
    private void showAuthor(int pos) {
        StickerRespParam record = mStickerInfoList.get(pos).getRespParam();
        // The thumbnail is shown only when the author has a non-empty avatar URL; otherwise it is
        // set to GONE.
        if (record.getAuthorInfo() != null && !TextUtils.isEmpty(record.getAuthorInfo().getAvatar())) {
            mAuthorThumbnailIv.setVisibility(View.VISIBLE);
            // The avatar loads asynchronously; a null bitmap leaves the previous image and
            // mAuthorBitmap unchanged.
            mImageLoader.loadBitmap(mStickerInfoList.get(pos).getRespParam().getAuthorInfo().getAvatar(), new CacheImageLoader.OnUrlBitmapGetListener() {
                @Override
                public void onUrlBitmapGet(Bitmap bitmap) {
                    if (bitmap != null) {
                        mAuthorThumbnailIv.setImageBitmap(bitmap);
                        mAuthorBitmap = bitmap;
                    }

                }
            });
            // Avatar, intro and name are copied into the shared EventInfoShow, which
            // showAuthorInfo later passes to the author view.
            mStickerAuthorInfoShow.setEventImage(record.getAuthorInfo().getAvatar());
            mStickerAuthorInfoShow.setEventIntroduction(record.getAuthorInfo().getIntro());
            mStickerAuthorInfoShow.setEventAuthor(record.getAuthorInfo().getName());
        } else {
            mAuthorThumbnailIv.setVisibility(View.GONE);
        }
    }

    /**
     * Opens only when an avatar URL has been recorded; the view is created once and then refreshed
     * with the current author and bitmap each time it is shown.
     */
    private void showAuthorInfo() {
        if (!TextUtils.isEmpty(mStickerAuthorInfoShow.getEventImage())) {
            DeviceUtil.trackEvent(mCurrentSelectedStickerId, "sticker_author_click","sticker", null, null);
            // The author view is built once; its info is refreshed each time it is shown.
            if (mAuthorInfoView == null) {
                createAuthorView();
            }
            mAuthorInfoView.setAuthorInfo(mStickerAuthorInfoShow, mAuthorBitmap);
            mAuthorInfoView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds a 235 by 258 dp card centred horizontally with a 165dp top margin, adds it over the
     * player, and makes a tap on it hide it again.
     */
    private void createAuthorView() {
        if (mAuthorInfoView == null) {
            mAuthorInfoView = new AuthorInfoView(BaseInsightArStickerActivity.this, true);
            mAuthorInfoView.setAuthorInfo(mStickerAuthorInfoShow, mAuthorBitmap);
            mAuthorInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View view) {
                    ClickTracker.cl(view);
                    mAuthorInfoView.setVisibility(View.GONE);
                }
            });

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dpToPx(this, 235), DeviceUtil.dpToPx(this, 258));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = DeviceUtil.dpToPx(this, 165);
            mAuthorInfoView.setLayoutParams(params);

            mMainStickerLayout.addView(mAuthorInfoView);
        }

    }

    /**
     * 启动 AR 应用，未安装时打开下载页
     */
    private void startInsightApp() {
        // getLaunchIntentForPackage returns null when that package is not installed, in which case
        // a web page is opened with ACTION_VIEW instead.
        Intent it = getPackageManager().getLaunchIntentForPackage("com.netease.ar.dongjian");
        if (it != null) {
            startActivity(it);
        } else {
            it = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("https://ar-app.example/app.html");
            it.setData(content_url);
            startActivity(it);
        }

    }

    /**
     * Called by the presenter as a download's state changes; every list entry with a matching id
     * gets the new download state and is redrawn on its own.
     */
    @Override
    public void refreshStickerView(String stickerId, int status) {
        if (mStickerInfoList != null) {
            for (int i = 0; i < mStickerInfoList.size(); i++) {
                if (mStickerInfoList.get(i).getId().equals(stickerId)) {
                    // Status 2 for the currently selected sticker also clears its update state,
                    // the same reset the selection handler does.
                    if (!TextUtils.isEmpty(mCurrentSelectedStickerId) && mCurrentSelectedStickerId.equals(stickerId) && status == 2) {
                        mStickerInfoList.get(i).setUpdateState(0);
                    }
                    mStickerInfoList.get(i).setDownloadState(status);
                    mStickerAdapter.setStickerList(mStickerInfoList);
                    mStickerAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void showStickerAdapter(List<StickerInfo> data) {
        // A null or empty result is ignored, so the previous list and selection stay; otherwise
        // the new list replaces the old one and the first item is selected.
        if (data != null && data.size() > 0) {
            mStickerInfoList = data;
            mStickerAdapter.setStickerList(data);
            mStickerAdapter.notifyDataSetChanged();
            mStickerLayout.selectItem(0);
        }

    }

    @Override
    public void showMoreStickerAdapter(List<StickerMoreRespParam> data) {
        addStickerMoreView(data);
    }

    @Override
    public void showErrorMessage() {
        Toast.makeText(this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * The prompt shows the sticker size in readable units from its response data; confirming sets
     * the consent flag and starts the download, and cancelling only dismisses.
     */
    @Override
    public void showMobileNetWarning(final StickerInfo stickerInfo) {
        DeviceUtil.trackEvent(stickerInfo.getId(), "sticker_cellular_show", "sticker", null, null);
        final ConfirmWindow confirmWindow = new ConfirmWindow(BaseInsightArStickerActivity.this, R.layout.confirm_window, "检测到当前网络为运营商网络环境，将消耗大约"
                + DeviceUtil.convertByteToReadable(stickerInfo.getRespParam().getSize()) + "流量，是否确认下载?", "继续", "取消");
        confirmWindow.setButtonListeners(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View view) {
                ClickTracker.cl(view);
                DeviceUtil.trackEvent(stickerInfo.getId(), "sticker_cellular_ok", "sticker", null, null);
                isMobileNetworkDownloadConfirmed = true;
                confirmWindow.dismiss();
                // This path passes 5 to downloadSticker, where the automatic path in the selection
                // handler passes 10.
                mStickerPresenter.downloadSticker(5, stickerInfo);
            }
        }, new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View view) {
                ClickTracker.cl(view);
                DeviceUtil.trackEvent(stickerInfo.getId(), "sticker_cellular_cancel", "sticker", null, null);
                confirmWindow.dismiss();
            }
        });
    }

    @Override
    public boolean isWifiState() {
        return HttpUtil.isWifi(this);
    }

    /**
     * Redraws the whole sticker list, and reloads the player only if the changed sticker is the
     * one currently selected, so a background download does not replace what is on screen.
     */
    @Override
    public void onDataChanged(StickerInfo stickerInfo) {
        mStickerAdapter.notifyDataSetChanged();
        if (mCurrentSelectedStickerId != null && mCurrentSelectedStickerId.equals(stickerInfo.getId())) {
            mInsightStickerLayout.iarReload(stickerInfo.getId());
        }
    }

    /**
     * Forwards each player callback to the activity only while the weak reference still resolves;
     * after the activity is collected, callbacks are dropped quietly.
     */
    private static class WeakArCallback implements OnInsightARCallback {
        private WeakReference<BaseInsightArStickerActivity> activityRef;

        WeakArCallback(BaseInsightArStickerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void on3DEventMessage(InsightARMessage message) {
            if (activityRef.get() != null) {
                activityRef.get().on3DEventMessage(message);
            }
        }

        @Override
        public void onARError(int errorCode, String error) {
            if (activityRef.get() != null) {
                activityRef.get().onARError(errorCode, error);
            }
        }

        @Override
        public void onTracking(int trackingStatus) {
            if (activityRef.get() != null) {
                activityRef.get().onTracking(trackingStatus);
            }
        }
    }

    /**
     * Null messages and every type other than 100 are ignored; type 100 only logs its first
     * parameter.
     */
    @Override
    public void on3DEventMessage(InsightARMessage message) {
        if (message != null) {
            switch (message.type) {
                case 100:
                    LogUtil.d(TAG, "needScript:" + message.params[0]);
                    break;
            }
        }
    }

    /**
     * The error is logged right away, and the toast is posted to the UI thread because the thread
     * the player calls back on is not known here.
     */
    @Override
    public void onARError(int errorCode, final String error) {
        LogUtil.i(TAG, "onARError:error: " + error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseInsightArStickerActivity.this, "onARError: " + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onTracking(int trackingStatus) {
    }

    /**
     * Resumes the player and re-initialises it with the last selected sticker id, or with no
     * sticker if none was picked; it is skipped until permissions are granted and the first init
     * has run.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isPermissionGranted && hasNEArInited && mInsightStickerLayout != null) {
            mInsightStickerLayout.resume();
            if (!TextUtils.isEmpty(mCurrentEventId)) {
                mInsightStickerLayout.iarStickerInit(mCurrentEventId);
            } else {
                mInsightStickerLayout.iarInit(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInsightStickerLayout != null) {
            mInsightStickerLayout.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
    }

    /**
     * Re-runs the same sticker-or-blank init as onStart for an activity coming back from the
     * stopped state, under the same permission and first-init checks.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (isPermissionGranted && hasNEArInited && mInsightStickerLayout != null) {
            if (!TextUtils.isEmpty(mCurrentEventId)) {
                mInsightStickerLayout.iarStickerInit(mCurrentEventId);
            } else {
                mInsightStickerLayout.iarInit(null);
            }
        }

    }

    /**
     * Pauses and stops the player on every stop; onStart and onRestart start it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mInsightStickerLayout != null) {
            mInsightStickerLayout.pause();
            mInsightStickerLayout.iarStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceUtil.trackEvent(null, "sticker_out", "sticker", null, null);
        // Destroys and removes the player only if it is still attached; after onBackPressed has
        // removed it, getParent is null and this step is skipped.
        if (mInsightStickerLayout != null && mInsightStickerLayout.getParent() != null) {
            mInsightStickerLayout.destroy();
            mMainStickerLayout.removeView(mInsightStickerLayout);
        }
        // Releases the shared NEArInsight instance and drops the reference, so nothing later in
        // this class uses it.
        if (mNEArInsight != null) {
            mNEArInsight.release();
        }

        mNEArInsight = null;

    }

    /**
     * After the default back handling, the player is destroyed and detached here, which makes the
     * attached check in onDestroy fail and skip a second destroy.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mInsightStickerLayout.destroy();
        mMainStickerLayout.removeView(mInsightStickerLayout);
    }

    /**
     * Completes start-up after the permission dialog: every listed permission that is one of the
     * three requested must be granted, and then the player is initialised and the sticker list is
     * loaded.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                int i = 0;
                // An empty result array leaves the activity without permissions and returns at
                // once, without touching the player.
                if (grantResults.length == 0) {
                    isPermissionGranted = false;
                    return;
                }
                for (String permission : permissions) {
                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.CAMERA) || permission.equals(Manifest.permission.RECORD_AUDIO)) {
                        LogUtil.i(TAG, "onRequestPermissionsResult :" + permission + "is " + grantResults[i]);
                        // The index i moves forward only for matched permissions and is used to
                        // read grantResults; the first denial clears the flag and stops
                        // processing.
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            isPermissionGranted = false;
                            return;
                        }
                        i++;
                    }

                }
                // Only reached when no checked permission was denied; this runs the same start-up
                // steps initView runs when permissions were already held.
                isPermissionGranted = true;
                mInsightStickerLayout.iarInit(null);
                hasNEArInited = true;
                mStickerPresenter.loadStickers();
                return;

            default:
        }
    }
}
