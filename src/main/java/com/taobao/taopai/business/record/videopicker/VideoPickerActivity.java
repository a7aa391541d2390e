/*
 * Shows the local videos found by a background LocalVideoScanner in a three-column grid and sends
 * the chosen video to a clip or edit page. init builds the views, both adapters and the drag
 * helper, then calls customFunction. That leads to localScanner, which scans right away if import
 * permission is already held; otherwise scanVideos runs later from onRequestPermissionsResult.
 * onVideoScannerFinish adds the results to mVideoInfoses, the list the grid adapter shows. Grid
 * taps come back through itemclicked and checked, and picked entries are kept in
 * mPickedVideoInfos, which is also the list the lower tray adapter shows. Because checkClipSingle
 * returns true, a tap clears the picks and opens the clip page with that one video straight away.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.widget.FileManagerView;
import com.taobao.taopai.business.ut.VideoImportPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.drabelor.thread.UIPoster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import res.ResourceUtils;

public class VideoPickerActivity extends BaseActivity implements VideoPickeredInterface, VideoPickerInterface {
    private RecyclerView mGvLocalVideo;
    private VideoPickerAdapterV2 mAdapter;
    private TextView mPickedEmptyTipTextView;
    private TextView mPickedTotalTimeTextView;
    private TextView mtvPickerTip;
    private Button mPickedNextStepButton;
    private RecyclerView mPickedRecycleView;
    private VideoPickeredAdapter mVideoPickeredAdapter;
    private ImageView imgCamera;
    private ImageView imgBack;
    private LocalVideoScanner mVideoScanner;
    private OnPermissionResultListener mOnPermissionResultListener;
    private FileManagerView llFileManager;
    private TextView tvTopBar;
    private int mTotalVideoCount;

    private RelativeLayout mChooseLayout;

    /**
     * Backs the grid adapter. It is created in localScanner and filled only when a scan finishes.
     */
    private List<VideoInfo> mVideoInfoses;
    /**
     * The same list is handed to VideoPickeredAdapter in init. Every add, remove or swap here must
     * therefore be followed by the matching notify call on that adapter.
     */
    private List<VideoInfo> mPickedVideoInfos=new ArrayList<>();
    /**
     * Starts at 5 and is lowered to 1 in init when checkClipSingle is true.
     */
    private int maxPickedVideo = 5;

    public interface OnPermissionResultListener {
        void onPermissionGrant();
        void onPermissionDenied();
    }

    /**
     * Returns -1 when the pick count has reached maxPickedVideo, -2 when the total would reach
     * three minutes, and 0 otherwise. The count check comes first. The time limit uses >=, so with
     * 100 s already picked, an 80 s clip gives 180000 ms and is refused.
     */
    private int caluteCanCheck(VideoInfo videoInfo){
        if(mPickedVideoInfos.size()>=maxPickedVideo)
            return -1;
        long totaltime =0;
        for(VideoInfo temp:mPickedVideoInfos)
            totaltime +=temp.getDuration();
        if( totaltime + videoInfo.getDuration()>=3*60*1000 )
            return -2;
        return 0;
    }

    private void caluteDration(){
        long totaltime =0;
        for(VideoInfo temp:mPickedVideoInfos)
            totaltime +=temp.getDuration();
        // Splits the total into whole minutes and the seconds left over. For example, 125000 ms
        // gives min 2 and second 125 - 120 = 5, shown as "总时长  2:05", because %2d pads the minutes
        // to two characters with a space.
        long min = TimeUnit.MILLISECONDS.toMinutes(totaltime);
        long second = TimeUnit.MILLISECONDS.toSeconds(totaltime) - TimeUnit.MINUTES.toSeconds(min);
        mPickedTotalTimeTextView.setText("总时长 "+String.format("%2d",min) +":"+( second <10? "0"+second: second));
    }

    private void caluteEmptyTipShow(){
        if(mPickedVideoInfos.size() > 0) {
            mPickedEmptyTipTextView.setVisibility(View.GONE);
        }
        else {
            mPickedEmptyTipTextView.setVisibility(View.VISIBLE);
            // With nothing picked, the grid adapter's ratio filter is reset to -1, the same value
            // checked() uses when the list empties.
            mAdapter.setRatioType(-1);
        }
    }

    /**
     * Finds the picked entry by defaultindex, the grid row saved when the video was checked,
     * rather than by object identity. Returns -1 if none matches.
     */
    private int getPosition(VideoInfo videoInfo){
        for(int i = 0;i <mPickedVideoInfos.size();i++){
            if(mPickedVideoInfos.get(i).defaultindex == videoInfo.defaultindex)
                return i;
        }
        return -1;
    }

    /**
     * Call this after the entry is taken out of mPickedVideoInfos. The items after the removed
     * slot are rebound so they refresh for their new positions. When the last item was removed,
     * position equals the new size and there is nothing after it.
     */
    private void notifyItemRemoved(int position){
        mVideoPickeredAdapter.notifyItemRemoved(position);
        if(position != mPickedVideoInfos.size()) { // 如果移除的是最后一个，忽略
            mVideoPickeredAdapter.notifyItemRangeChanged(position, mPickedVideoInfos.size() - position);
        }
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        return true;
    }

    @Override
    public void init() {
        // The theme has to be set before setContentView so that the inflated views pick it up.
        if(mDrabelorParams.isOnionBizType()) {
            setTheme(R.style.TPPageTheme_NoAction);
        }
        setContentView(getLayoutId());
        imgCamera = findViewById(R.id.img_camera);
        if(getIntent().getBooleanExtra("from_record_page",false)) {
            imgCamera.setVisibility(View.GONE);
        }
        imgCamera.setOnClickListener(new CameraClickImpl());
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mGvLocalVideo  = (RecyclerView)findViewById(R.id.rv_local_video);
        // The grid has three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        mGvLocalVideo.setLayoutManager(gridLayoutManager);
        mGvLocalVideo.addItemDecoration(new VideoPickerItemDecoration(this));
        mtvPickerTip = (TextView)findViewById(R.id.tv_tip);
        tvTopBar  = (TextView) findViewById(R.id.tv_topBar);
        tvTopBar.setText(mDrabelorParams.getPickerTopbarTips());

        mPickedRecycleView = findViewById(R.id.rv_picked_video);
        mPickedTotalTimeTextView = findViewById(R.id.tv_picked_total_time);
        mPickedNextStepButton = findViewById(R.id.btn_picked_next_step);
        mPickedEmptyTipTextView = findViewById(R.id.tv_picked_empty_tip);

        mVideoPickeredAdapter = new VideoPickeredAdapter(this,mPickedVideoInfos);
        mPickedRecycleView.addItemDecoration(new VideoPickedItemDeraction(this));
        mPickedRecycleView.setAdapter(mVideoPickeredAdapter);

        // Long-press drag lets the user reorder the picked tray.
        VideoPickedItemTouchHelperCallback videoPickedItemTouchHelperCallback = new VideoPickedItemTouchHelperCallback(mVideoPickeredAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(videoPickedItemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(mPickedRecycleView);

        mPickedNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while nothing is picked.
                if(mPickedVideoInfos.size() > 0) {
                    TPUTUtil.VideoImport.onImportNext(mDrabelorParams);
                   openClipLocalActivity(mPickedVideoInfos.get(0));
                }
            }
        });
        mChooseLayout = findViewById(R.id.rl_choose);
        // In single-pick mode the picked tray is hidden, since a tap opens the clip page at once.
        if(checkClipSingle()) {
            //隐藏已选
            mChooseLayout.setVisibility(View.GONE);
            //设置最多选择一个视频
            maxPickedVideo = 1;
        }
        if(mDrabelorParams.isOnionBizType()){
            Toolbar toolbar = findViewById(R.id.tp_toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled( true);
            ViewCompat.setElevation(toolbar, 2);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setTitle(getString(R.string.tp_video_picker_title));
        }
        // Scanning starts last, once the grid view and the text views that scanVideos and
        // onVideoScannerFinish use have been found.
        customFunction();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mVideoScanner) {
            // A cancelled AsyncTask does not call onPostExecute, so onVideoScannerFinish will not
            // touch this activity's views after it is destroyed.
            mVideoScanner.cancel(true);
            mVideoScanner = null;
        }
    }

    private boolean checkClipSingle() {
        return  true;
    }
    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
    private void onVideoScannerFinish(List<VideoInfo> videoInfos, int totalVideoCount) {
        // If the scan found nothing, the tip set in scanVideos is replaced with a fixed no-match
        // message.
        mTotalVideoCount = totalVideoCount;
        if (videoInfos == null || videoInfos.isEmpty()) {
            mtvPickerTip.setText("亲，您的相册没有符合要求的视频哦~");
        }
        mVideoInfoses.addAll(videoInfos);
        mAdapter.notifyDataSetChanged();
        dismissProgress();
        TPUTUtil.VideoSelect.onVideoScannerFinish(this, mTotalVideoCount, mVideoInfoses);
    }

    public void customFunction(){
        localScanner();
    }
    public boolean checkSelfPermission(String[] permissions, OnPermissionResultListener onPermissionResultListener) {
        // Falls back to LOLLIPOP as the target SDK when the package lookup fails, which sends the
        // code down the pre-M checking path.
        int targetSdkVersion = android.os.Build.VERSION_CODES.LOLLIPOP;
        try {
            final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
        }
        //保证已授权 若还有一个没权限 则为false
        boolean hasPermission = true;
        for(String permission : permissions){
            // Stops at the first permission that is missing, so the result is true only when every
            // permission in the array is granted. Apps on a device or target below M are checked
            // through PermissionChecker.
            boolean currPermissionResult = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || targetSdkVersion < Build.VERSION_CODES.M
                    ? PermissionChecker.checkSelfPermission(VideoPickerActivity.this, permission) == PackageManager.PERMISSION_GRANTED :
                    ResourceUtils.checkSelfPermission(VideoPickerActivity.this, permission) == PackageManager.PERMISSION_GRANTED;
            if(!currPermissionResult){
                hasPermission = false;
                break;
            }
        }
        if (!hasPermission) {
            // The listener is stored only when a permission is missing. Below M, runtime requests
            // are not available, so denial is reported at once. Otherwise a request is made with
            // code 0, and its answer arrives in onRequestPermissionsResult.
            mOnPermissionResultListener = onPermissionResultListener;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || targetSdkVersion < Build.VERSION_CODES.M) {
                onPermissionResultListener.onPermissionDenied();
            } else {
                ActivityCompat.requestPermissions(VideoPickerActivity.this, permissions, 0);
            }
            return false;
        } else {
            return true;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When PermissionUtil reports that the request succeeded, the scan starts on the main
        // thread, and UIPoster is used if this callback arrives on another thread, because
        // scanVideos changes views.
        if(PermissionUtil.onRequestPermissionsResult(this,requestCode,permissions,grantResults)){
            if (!isMainThread()) {
                UIPoster.post(() -> scanVideos());
            } else {
                scanVideos();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void localScanner(){
        // Without permission, no scan starts here. The grid is still set up empty below, and the
        // scan follows once permission is granted.
        if(PermissionUtil.checkDrabeLorImportPermissions(this))
            scanVideos();
        mVideoInfoses = new ArrayList<>();
        mAdapter = new VideoPickerAdapterV2(this,mVideoInfoses,mDrabelorParams.isOnionBizType() ? 0 : 6);

        mGvLocalVideo.setAdapter(mAdapter);

    }
    private void scanVideos() {
        // When import is blacklisted, the method returns before the progress indicator or the tip
        // are shown, so the grid stays empty.
        if (OrangeUtil.isInImportBlackList()){
            return;
        }
        showProgress();
        mVideoScanner = new LocalVideoScanner(this) {
            @Override
            public void onPostExecute(List<VideoInfo> videoInfoList) {
                super.onPostExecute(videoInfoList);
                onVideoScannerFinish(videoInfoList, getTotalVideoCount());
            }

            @Override
            public void onProgressUpdate(VideoInfo... videoInfos) {
            }
        }; //于子线程中加载本地视频文件
        int durationLimit;
        // When launched with from_qn_templete_record_page, the bound comes from getMaxDurationS;
        // otherwise it comes from getVideoImportMinDurationS. The same seconds value goes to
        // setMinDuration and into the tip text.
        if(getIntent().getBooleanExtra("from_qn_templete_record_page",false))
            durationLimit = mDrabelorParams.getMaxDurationS();
        else
            durationLimit = mDrabelorParams.getVideoImportMinDurationS();

        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(durationLimit));
        // An upper duration bound is added only in degrade mode, and the tip then shows both
        // bounds.
        if (mDrabelorParams.isDegradeDrabelor) {
            mVideoScanner.setMaxDuration(TimeUnit.SECONDS.toMillis(mDrabelorParams.getMaxDurationS()));
        }
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        String tip;
        if (mDrabelorParams.isDegradeDrabelor) {
            tip = getString(R.string.drabelor_no_video_fit_condition_tip_1, durationLimit, mDrabelorParams.getMaxDurationS());
        } else {
            tip = getString(R.string.drabelor_no_video_fit_condition_tip, durationLimit);
        }
        // The tip is set while the scan is still running. onVideoScannerFinish replaces it if no
        // video qualifies.
        mtvPickerTip.setText(tip);
    }

    private void openClipLocalActivity(VideoInfo videoInfo) {
        // Only the passed video is enriched here, but the bundle carries the whole
        // mPickedVideoInfos list.
        LocalVideoScanner.getVideoInfoExtend(videoInfo);
        //在videoInfo中设入value
        mDrabelorParams.srcScene = "localVideo";
        String pageUrl = PageUrlConstants.VIDEO_CLIP_PAGE_URL;
        Bundle bundle = new Bundle();
        bundle.putSerializable("drabelor_clip_local_video_info", (Serializable) mPickedVideoInfos);
        bundle.putSerializable("drabelor_enter_param", mDrabelorParams);
        bundle.putBoolean("from_qn_templete_record_page", getIntent().getBooleanExtra("from_qn_templete_record_page",false));

        // Degrade mode opens the edit page for a result with request code 110. Otherwise the page
        // controller moves to the clip page.
        if (mDrabelorParams.isDegradeDrabelor) {
            pageUrl = PageUrlConstants.DEGRADE_VIDEO_EDIT_URL;
            NavSupport.navigation(this)
                    .forResult(110)
                    .putExtra(bundle)
                    .start(pageUrl);
        } else {
            TPControllerInstance.getInstance(this).nextTo(pageUrl, bundle, "");
        }


    }
    public void moved(int source,int target) {
        // The two tray entries swap places in the shared list, and the adapter is told about the
        // move.
        Collections.swap(mPickedVideoInfos, source, target);
        mVideoPickeredAdapter.notifyItemMoved(source, target);
    }

    @Override
    public void itemclicked(int pos) {
        // A tap on a grid row flips that row's checked state through checked().
        boolean ischeck = mAdapter.getVideoInfoByPosition(pos).checked;
        checked(pos,!ischeck);
    }

    @Override
    public void checked(int position, boolean isChecked) {
        // Single-pick mode ignores isChecked: it replaces any earlier pick with the tapped grid
        // video and opens the clip page at once.
        if(checkClipSingle()) {
            mPickedVideoInfos.clear();
            mPickedVideoInfos.add(mVideoInfoses.get(position));
            if(mPickedVideoInfos.size() > 0) {
                TPUTUtil.VideoImport.onImportNext(mDrabelorParams);
                openClipLocalActivity(mPickedVideoInfos.get(0));
            }
        }else {
            if (isChecked) {
                // A refused pick returns before the checked flag or the lists change, so the grid
                // keeps its previous state.
                int ret = caluteCanCheck(mVideoInfoses.get(position));
                if (ret == -2) { //3min
                    Toast.makeText(this, "总时长不能超过" + (3 * 60) + "秒", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ret == -1) { //max
                    Toast.makeText(this, "最多可选" + maxPickedVideo + "个视频文件", Toast.LENGTH_SHORT).show();
                    return;
                }
                mVideoInfoses.get(position).checked = isChecked;
                // The grid row is saved in defaultindex so that getPosition and delete can match
                // the tray entry back to its grid row.
                mVideoInfoses.get(position).defaultindex = position;
                mPickedVideoInfos.add(mVideoInfoses.get(position));
                mVideoPickeredAdapter.notifyItemInserted(mPickedVideoInfos.size());
            } else {
                mVideoInfoses.get(position).checked = isChecked;
                int removePos = getPosition(mVideoInfoses.get(position));
                if (removePos != -1) {
                    mPickedVideoInfos.remove(mVideoInfoses.get(position));
                    notifyItemRemoved(removePos);
                }
            }
            // After every change, the grid adapter is given the ratio type of the first picked
            // video, or -1 when none is left.
            if (mPickedVideoInfos.size() >= 1) {
                mAdapter.setRatioType(mPickedVideoInfos.get(0).getRatioType());
            } else {
                mAdapter.setRatioType(-1);
            }
            mAdapter.notifyDataSetChanged();
            caluteDration();
            caluteEmptyTipShow();
        }
    }

    @Override
    public void delete(int position) {
        /**
         * 当选项有变时 需更新三个列表
         */
        TPUTUtil.VideoImport.onImportDelete(mDrabelorParams);
        // The grid row is found through defaultindex and unchecked before the tray entry is
        // removed. Removing it first would shift the positions and lose the link.
        mVideoInfoses.get(mPickedVideoInfos.get(position).defaultindex).checked = false;
        mAdapter.notifyDataSetChanged();
        mPickedVideoInfos.remove(position);
        notifyItemRemoved(position);
        caluteDration();
        caluteEmptyTipShow();
    }

    public int getLayoutId() {
        if(mDrabelorParams.isOnionBizType())
            return R.layout.activity_video_picker_onion;
        else
            return R.layout.activity_video_picker;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void finish(){
        super.finish();
        // Guards against mDrabelorParams being null. For the onion type, the slide-out animation
        // must be set right after super.finish to take effect.
        if(mDrabelorParams != null) {
            if(mDrabelorParams.isOnionBizType())
                overridePendingTransition(R.anim.tp_push_right_in, R.anim.tp_push_right_out);
        }
    }

    /**
     * Opens the record page for a result with request code 110 and passes from_pick_page so that
     * the record page knows where it was launched from.
     */
    public class CameraClickImpl implements View.OnClickListener {
        private CameraClickImpl() {
        }

        @Override
        public void onClick(View view) {
            String pageurl = PageUrlConstants.VIDEO_TP_RECORD_PAGE_URL;
            Bundle bundle = new Bundle();
            bundle.putSerializable("drabelor_enter_param", mDrabelorParams);
            bundle.putBoolean("from_pick_page",true);
            NavSupport.navigation(VideoPickerActivity.this)
                    .forResult(110)
                    .putExtra(bundle)
                    .start(pageurl);
            TPUTUtil.VideoSelect.onNavToRecord();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow, which is enabled in init for the onion type, closes the page.
        if(item.getItemId() == android.R.id.home ){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are reported in pairs to the import page tracker, together with the
        // launch params.
        VideoImportPageTracker.TRACKER.onActivityPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoImportPageTracker.TRACKER.onActivityResume(this, this.mDrabelorParams);
    }
}
