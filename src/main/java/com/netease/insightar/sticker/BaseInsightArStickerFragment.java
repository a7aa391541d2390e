/*
 * Abstract fragment that shows an AR player view above a selectable sticker strip and a grid of
 * further stickers, and serves as the view side of StickerContract for StickerPresenter.
 * onCreateView finds the views, builds the presenter and image loader, adds the player, then runs
 * initView and initListener in that order. Choosing a sticker either reloads the player with a
 * downloaded sticker's id or starts a download, which checks the network and asks for consent on
 * mobile data; the presenter reports progress back through refreshStickerView and onDataChanged.
 * Player setup waits for camera, storage and audio permissions, and the lifecycle methods pause,
 * stop and restore the player using the last shown sticker id. Subclasses supply the close action
 * and a hook on the root view before binding.
 */
package com.netease.insightar.sticker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.insightar.NEArInsight;
import com.netease.insightar.R;
import com.netease.insightar.ar.InsightARMessage;
import com.netease.insightar.callback.OnInsightARCallback;
import com.netease.insightar.callback.OnMediaFileSavedListener;
import com.netease.insightar.entity.EventInfoShow;
import com.netease.insightar.entity.response.StickerMoreRespParam;
import com.netease.insightar.entity.response.StickerRespParam;
import com.netease.insightar.sticker.adapter.StickerAdapter;
import com.netease.insightar.sticker.adapter.StickerAdapterListeners;
import com.netease.insightar.sticker.adapter.StickerMoreAdapter;
import com.netease.insightar.sticker.model.StickerInfo;
import com.netease.insightar.sticker.view.AuthorInfoPopView;
import com.netease.insightar.sticker.view.SpaceItemDecoration;
import com.netease.insightar.sticker.view.StickerItemListeners;
import com.netease.insightar.sticker.view.StickerSelectView;
import com.netease.insightar.utils.CacheImageLoader;
import com.netease.insightar.utils.DeviceUtil;
import com.netease.insightar.utils.HttpUtil;
import com.netease.insightar.utils.LogUtil;
import com.netease.insightar.view.ConfirmWindow;
import com.netease.insightar.view.InsightARPlayer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseInsightArStickerFragment extends Fragment
        implements View.OnClickListener,OnInsightARCallback,StickerContract{
    /**
     * 权限编码
     * */
    private static final int REQUEST_CODE_PERMISSION = 1;
    private final String TAG = BaseInsightArStickerFragment.class.getSimpleName();
    /**
     * 录像和拍照 储存路径
     * */
    public String mPhotoStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "InsightAR"+File.separator;
    /**
     * The timestamp is read once when the field is initialised, so every photo taken by one
     * fragment instance gets this same name unless setPhotoStoragePath replaces it.
     */
    public String mPhotoName = "Insight_AR_p" + System.currentTimeMillis() + ".jpg";
    public String mVideoStoragePath =Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "InsightAR"+File.separator;
    /**
     * Like the photo name, fixed at field initialisation, so repeated recordings reuse this name
     * unless setVideoStoragePath replaces it.
     */
    public String mVideoName = "Insight_AR_v" + System.currentTimeMillis() + ".mp4";
    /**
     * 3D 贴图选择界面
     * */
    private StickerSelectView mStickerLayout;
    /**
     * 3D 播放界面
     * */
    private InsightARPlayer mInsightStickerLayout;

    /**
     * Container that receives the AR player at runtime in addInsightArPlayer and has it removed
     * again in onDestroy.
     */
    private RelativeLayout mMainStickerLayout;
    /**
     * 跳转 app 按钮
     * */
    private ImageView mGoAppIv;
    /**
     * 关闭按钮
     * */
    private ImageView mCloseIv;
    private RecyclerView  mMoreStickerRv; // 更多贴图
    /**
     * Entry to the external app, visible only while the trailing "more" slot of the sticker strip
     * is selected and hidden again when a real sticker is chosen.
     */
    private RelativeLayout mGoAppLayout; // 更多贴图
    /**
     * 贴图作者logo、个人信息浮层
     * */
    private AuthorInfoPopView mAuthInfoPopView;
    private ImageView mAuthorThumbnailIv;
    /**
     * Last avatar loaded by showAuthor, passed to the author popup; it keeps the previous
     * sticker's image until a new load returns a non-null bitmap.
     */
    private Bitmap mAuthorBitmap;
    /**
     * sdk权限申请状态
     * */
    private boolean isPermissionGranted = false;
    /**
     * 存储ar资源的列表信息
     * */
    private List<StickerInfo> mStickerInfoList;
    public static final int MODE_CAMERA =1; // 拍照模式
    public static final int MODE_VIDEO = 2; // 录像模式
    private StickerAdapter mStickerAdapter;
    private StickerMoreAdapter mStickerMoreAdapter;
    /**
     * 当前贴图作者信息
     * */
    private EventInfoShow mStickerAuthorInfoShow;

    /**
     * SDK singleton kept only so onDestroy can release it.
     */
    private NEArInsight mNEArInsight;
    /**
     * 主持者
     * */
    private StickerPresenter mStickerPresenter;
    /**
     * 标记当前选择的贴图id
     * */
    private String mCurrentSelectedStickerId;
    /**
     * 标记当前需要默认显示的贴图id--》最后一次显示的贴图
     * 用于重新显示贴图
     * */
    private String mCurrentEventId;
    /**
     * 网络图片缓存加载器
     * */
    private CacheImageLoader mImageLoader;
    /**
     * SDK是否初始化完成
     * */
    private boolean hasNEArInited = false;
    /**
     * 使用移动数据，是否已经获取用户同意
     * */
    private boolean isMobileNetworkDownloadConfirmed = false;
    /**
     * fragment 是否在前台
     * */
    private boolean isFragmentInForeground = true;
    /**
     * 初始化资源处理
     * */
    void initView() {
        // 初始化作者信息
        mStickerAuthorInfoShow = new EventInfoShow();
        // Both adapters must exist before initListener runs, because it attaches click listeners
        // to them.
        createStickerView();
        createStickerMoreView();
        // The "more" grid loads whether or not permissions are held; the main list and player init
        // run only when they are, and otherwise onRequestPermissionsResult does both.
        mStickerPresenter.loadMoreStickers();
        if(isPermissionGranted){
            mStickerPresenter.loadStickers();  // 获取贴图列表
            // hasNEArInited is what onStart checks before resuming or re-initialising the player.
            mInsightStickerLayout.iarInit(null);
            hasNEArInited = true;
        }

    }

    /**
     * 贴图更多展示列表初始化
     * */
    private void createStickerMoreView() {
        mStickerMoreAdapter = new StickerMoreAdapter();
        // Four-column vertical grid.
        mMoreStickerRv.setLayoutManager(new GridLayoutManager(getContext(),4,
                LinearLayoutManager.VERTICAL,false));
        // Ten dp of item spacing converted to pixels for the current screen density.
        SpaceItemDecoration decoration = new SpaceItemDecoration(DeviceUtil.dpToPx(getContext(),10));
        mMoreStickerRv.addItemDecoration(decoration);
        mMoreStickerRv.setHasFixedSize(true);
        mMoreStickerRv.setAdapter(mStickerMoreAdapter);
        // Every item of the grid leads to the external app; the clicked item and position are not
        // used beyond tracking.
        mStickerMoreAdapter.setOnItemClickListener(new StickerAdapterListeners.OnStickerItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                DeviceUtil.trackEvent(null,"sticker_more_sticker_click","sticker",null,null);
                startInsightApp();
            }
        });
    }

    /**
     * 添加ar播放界面
     * */
    private void addInsightArPlayer() {
        mInsightStickerLayout = new InsightARPlayer(getContext());
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the player fills the container in both
        // directions.
        mMainStickerLayout.addView(mInsightStickerLayout,-1,-1);
        // The player holds only a weak reference to the fragment through this wrapper, so its
        // callbacks do not keep the fragment alive; calls arriving after the fragment is collected
        // are dropped.
        mInsightStickerLayout.registerInsightARListener(new WeakInsightArCallback(this));

    }
    /**
     * ar 播放回调，弱引用持有 fragment
     * */
    private static class WeakInsightArCallback implements OnInsightARCallback{
        /**
         * Only reference to the fragment; each forwarding method below checks it before calling
         * the matching fragment method.
         */
        private WeakReference<BaseInsightArStickerFragment> fragmentRef;

        WeakInsightArCallback(BaseInsightArStickerFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void onTracking(int num) {
            if(fragmentRef.get()!=null){
                fragmentRef.get().onTracking(num);
            }
        }

        @Override
        public void on3DEventMessage(InsightARMessage msg) {
            if(fragmentRef.get()!=null){
                fragmentRef.get().on3DEventMessage(msg);
            }
        }

        @Override
        public void onARError(int errorCode, String errorMessage) {
            if(fragmentRef.get()!=null){
                fragmentRef.get().onARError(errorCode,errorMessage);
            }
        }
    }
    /**
     * 初始化贴图待选列表view
     * */
    private void createStickerView() {
        // 初始化 贴图选择列表
        mStickerAdapter = new StickerAdapter(getContext());
        // The adapter's data is set later by showStickerAdapter when the presenter delivers the
        // list.
        mStickerLayout.setAdapter(mStickerAdapter);
    }

    /**
     * 界面-->事件监听处理
     * */
    void initListener() {
        // 贴图作者icon
        mAuthorThumbnailIv.setOnClickListener(BaseInsightArStickerFragment.this);
        // 跳转到 app
        mGoAppIv.setOnClickListener(BaseInsightArStickerFragment.this);
        // 关闭按钮
        mCloseIv.setOnClickListener(BaseInsightArStickerFragment.this);
        // 贴图播放列表 选中监听
        mStickerLayout.setOnItemSelectedListener(new StickerItemListeners.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position) {
                handleStickerSelected(position);
            }
        });
        // Handles taps on strip items; the selection listener above handles changes of the
        // selected position.
        mStickerAdapter.setOnItemClickListener(new StickerAdapterListeners.OnStickerItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                mStickerLayout.setSelectedPosition(position);
                // Position equal to the list size is the extra "more" slot after the last sticker;
                // it is handled in handleStickerSelected, not here. With three stickers, positions
                // 0 to 2 are stickers and 3 is "more".
                if (mStickerInfoList != null && position != mStickerInfoList.size()) {
                    // 显示 贴图功能可用 --》更新贴图资源
                    if(mStickerPresenter.isDownloaded(mStickerInfoList.get(position))){
                        mInsightStickerLayout.setStickerReset(true);
                        mInsightStickerLayout.iarReload(mStickerInfoList.get(position).getId());
                    } else{
                        StickerInfo stickerInfo = mStickerInfoList.get(position);
                        // A tap on the already selected but not yet downloaded sticker re-enters
                        // the download path, so a cancelled mobile-data prompt can be shown again.
                        if(mCurrentSelectedStickerId!=null&&mCurrentSelectedStickerId.equals(stickerInfo.getId())){ // current sticker  is not downloaded
                            handleNotDownloadSticker(stickerInfo);
                        }
                    }
                }
            }
        });
    }
    /**
     * 选中贴图item处理
     * */
    private void handleStickerSelected(int position) {
        // Reset button states and close the author popup before the new selection is applied.
        handleFlagState(); // 重置所有贴图按钮状态
        hideAuthorView();
        /*
          1、选择更多贴图，显示跳转 app 入口
         */
        if (mStickerInfoList != null&& position== mStickerInfoList.size()) {
            mCurrentSelectedStickerId = null;
            DeviceUtil.trackEvent(null,"sticker_more_click","sticker",null,null);
            mInsightStickerLayout.setStickerReset(true);
            mInsightStickerLayout.iarReload(null);
            mGoAppLayout.setVisibility(View.VISIBLE);
            if (mAuthorThumbnailIv.getVisibility() == View.VISIBLE){
                mAuthorThumbnailIv.setVisibility(View.INVISIBLE);
            }
            /*
             * 2、选择贴图，立即显示
             */
        }else if(mStickerInfoList != null){
            StickerInfo stickerInfo  = mStickerInfoList.get(position);
            // A flagged sticker gets button state 0 and is redrawn; when its state is 2, the value
            // onDataChanged treats as ready to show, the presenter also stores flag 0 for its id.
            if(mStickerPresenter.isFlagged(stickerInfo)){
                stickerInfo.setButtonState(0);
                if(stickerInfo.getState() == 2){
                    mStickerPresenter.updateFlag(stickerInfo.getId(),0);
                }
                mStickerAdapter.notifyItemChanged(position);
            }
            DeviceUtil.trackEvent(stickerInfo.getId(),"sticker_choose","sticker",null,null);
            if (mGoAppLayout.getVisibility() == View.VISIBLE){
                mGoAppLayout.setVisibility(View.INVISIBLE);
            }
            mStickerLayout.setSelectedPosition(position);
            if(mStickerPresenter.isFlagged(stickerInfo)){
                stickerInfo.getState();
            }
            // Author icon and popup data are switched before the sticker is loaded or downloaded.
            showAuthor(position); // 切换作者信息
            if(mStickerPresenter.isDownloaded(stickerInfo)){ // current sticker is downloaded
                DeviceUtil.trackEvent(stickerInfo.getId(),"sticker_show","sticker",null,null);
                mInsightStickerLayout.iarReload(stickerInfo.getId());
            }else{  // current sticker  is not downloaded
                handleNotDownloadSticker(stickerInfo);
            }
            // The id is recorded after dispatch; mCurrentEventId keeps the same id so onStart can
            // restore this sticker after the fragment returns to the foreground.
            mCurrentSelectedStickerId = stickerInfo.getId();
            mCurrentEventId = mCurrentSelectedStickerId;
        }
    }

    /**
     * 切换下一个贴图处理
     * */
    private void handleFlagState(){
        // Runs only with more than one sticker; every sticker in state 0 or 1 gets button state 1,
        // stickers in other states are left alone, and the whole strip is redrawn.
        if(mStickerInfoList!=null&&mStickerInfoList.size()>1){
            for(StickerInfo stickerInfo: mStickerInfoList){
                if(stickerInfo.getState() == 1||stickerInfo.getState()==0){
                    stickerInfo.setButtonState(1);
                }
            }
            mStickerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 4.未下载贴图、处理逻辑
     * */
    private void handleNotDownloadSticker(StickerInfo stickerInfo) {
        // The player is emptied first so the previous sticker is not shown while this one is
        // fetched.
        mInsightStickerLayout.iarReload(null);
        if(HttpUtil.isNetworkAvailable(getContext())){ // network exist
            // On a non-Wi-Fi connection the user is asked once per fragment instance; after they
            // choose to continue, the flag stays true and later downloads go straight to the
            // presenter.
            if(!isWifiState()&&!isMobileNetworkDownloadConfirmed){ // mobile network
                showMobileNetWarning(stickerInfo);
            }else{ // wifi state or mobile download confirmed
                mStickerPresenter.download(10,stickerInfo);
            }
        }else{// network error
            Toast.makeText(getActivity(),"网络异常，请重试",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 作者信息浮层界面显示
     * */
    private void createAuthorView() {
        // Created lazily on first use and reused for every later author click.
        if(mAuthInfoPopView == null){
            mAuthInfoPopView = new AuthorInfoPopView(getActivity()); // 选中浮层
        }
    }

    /**
     * 选中贴图对应 作者 icon 绑定并 展示
     * */
    private void showAuthor(int index) {
        // The author icon is shown only when author info exists and has a non-empty avatar URL;
        // otherwise the icon is GONE, so it cannot be clicked.
        final StickerRespParam stickerRespParam = mStickerInfoList.get(index).getStickerResp();
        if(stickerRespParam.getAuthorInfo()!=null&&!TextUtils.isEmpty(stickerRespParam.getAuthorInfo().getAvatar())) {
            mAuthorThumbnailIv.setVisibility(View.VISIBLE);
            // The avatar arrives asynchronously through the image loader's callback.
            mImageLoader.loadBitmap(mStickerInfoList.get(index).getStickerResp().getAuthorInfo().getAvatar(), new CacheImageLoader.OnUrlBitmapGetListener() { // 作者图片
                @Override
                public void onUrlBitmapGet(Bitmap bitmap) {
                    // A null bitmap leaves the previous image and saved bitmap in place.
                    if (bitmap != null) {
                        mAuthorThumbnailIv.setImageBitmap(bitmap);
                        mAuthorBitmap = bitmap; // 保存bitmap
                    }
                }
            });
            // These values are what showAuthorInfo later passes to the popup; when a sticker has
            // no author they are not overwritten.
            mStickerAuthorInfoShow.setEventId(stickerRespParam.getPid());
            mStickerAuthorInfoShow.setEventImage(stickerRespParam.getAuthorInfo().getAvatar());
            mStickerAuthorInfoShow.setEventIntroduction(stickerRespParam.getAuthorInfo().getIntro()); // 简介
            mStickerAuthorInfoShow.setEventAuthor(stickerRespParam.getAuthorInfo().getName()); // 作者姓名
        }else {
            mAuthorThumbnailIv.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏作者信息浮层
     * */
    private void hideAuthorView(){
        // Dismisses only when the popup was created and is currently showing.
        if (mAuthInfoPopView != null && mAuthInfoPopView.isShowing()){
            mAuthInfoPopView.dismiss();
        }
    }
    /**
     * 点击作者，显示作者信息浮层
     * */
    private void showAuthorInfo() {
        // The popup opens only once an avatar URL has been stored by showAuthor.
        if (!TextUtils.isEmpty(mStickerAuthorInfoShow.getEventImage())) {
            // 作者 icon 点击：InsightAR作者点击
            DeviceUtil.trackEvent(mCurrentSelectedStickerId,"sticker_author_click","sticker",null,null);
            createAuthorView(); 
            mAuthInfoPopView.show(mStickerAuthorInfoShow,mAuthorBitmap);
        }
    }
    /**
     * 显示贴图数据
     * */
    @Override
    public void showStickerAdapter(List<StickerInfo> arResps) {
        // A null or empty list is ignored and the previous list, if any, stays.
        if(arResps!=null&&arResps.size()>0){
            // The first sticker gets button state 0 and becomes the selected position.
            arResps.get(0).setButtonState(0);
            // The same list object is held here and given to the adapter, and later calls change
            // its items in place.
            mStickerInfoList = arResps;
            mStickerAdapter.setData(mStickerInfoList);
            mStickerAdapter.notifyDataSetChanged();
            mStickerLayout.setSelectedPosition(0);
        }
    }
    /**
     * 展示更多贴图数据
     * */
    @Override
    public void showMoreStickerAdapter(List<StickerMoreRespParam> stickerMoreResp) {
        addStickerMoreView(stickerMoreResp);
    }
    /**
     * 添加更多贴图列表
     * */
    private void addStickerMoreView(List<StickerMoreRespParam> stickerMoreResp) {
        // Replaces the grid's data with the presenter's result.
        mStickerMoreAdapter.setData(stickerMoreResp);
    }
    /**
     * ResourceDataChanged
     * */
    @Override
    public void onDataChanged(StickerInfo arInfo) {
        // The strip is always redrawn; the player reloads only for the selected sticker, in state
        // 2, while the fragment is in the foreground. A download finishing in the background is
        // shown later by onStart through mCurrentEventId.
        mStickerAdapter.notifyDataSetChanged();
        if(mCurrentSelectedStickerId!=null&&mCurrentSelectedStickerId.equals(arInfo.getId())
                &&isFragmentInForeground
                && arInfo.getState()==2){
            DeviceUtil.trackEvent(mCurrentSelectedStickerId,"sticker_show","sticker",null,null);
            mInsightStickerLayout.iarReload(arInfo.getId());
        }
    }

    @Override
    public void refreshStickerView(String pid,int state) {
        if (mStickerInfoList != null){
            // Linear scan by id; every item whose id equals pid receives the new state and is
            // redrawn.
            for (int i = 0; i <mStickerInfoList.size() ; i++) {
                if (mStickerInfoList.get(i).getId().equals(pid)){
                    // When the selected sticker reaches state 2 its button state is set to 0,
                    // matching what handleStickerSelected does for a flagged selection.
                    if (!TextUtils.isEmpty(mCurrentSelectedStickerId)&&mCurrentSelectedStickerId.equals(pid) && state == 2){
                        // 同步当前选中贴图的按钮状态
                        mStickerInfoList.get(i).setButtonState(0);
                    }
                    mStickerInfoList.get(i).setState(state);
                    mStickerAdapter.setData(mStickerInfoList);
                    mStickerAdapter.notifyItemChanged(i);
                }
            }
        }
    }
    /**
     * 展示获取贴图列表失败消息
     * */
    @Override
    public void showErrorMessage() {
        // Shown when the presenter cannot fetch the sticker list.
        Toast.makeText(getActivity(),"网络异常，请重试",Toast.LENGTH_SHORT).show();}
    /**
     * 移动数据警告展示
     * */
    @Override
    public void showMobileNetWarning(final StickerInfo sticker) {
        // 使用移动数据下载：InsightAR 移动网络冒泡展示
        DeviceUtil.trackEvent(sticker.getId(),"sticker_cellular_show","sticker",null,null);
        // The prompt states the sticker's size converted from bytes to readable units.
        final ConfirmWindow  dialog  = new ConfirmWindow(getContext(),R.layout.confirm_window,
                "检测到当前网络为运营商网络环境，将消耗大约" + DeviceUtil.convertByteToReadable(sticker.getStickerResp().getSize())+"流量，是否确认下载?",
                "继续","取消");
        dialog.show(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {// 继续使移动数据下载
                ClickTracker.trackClick(v);
                DeviceUtil.trackEvent(sticker.getId(),"sticker_cellular_ok","sticker",null,null);
                // Consent is stored before the download starts, so handleNotDownloadSticker skips
                // this prompt for any later sticker.
                isMobileNetworkDownloadConfirmed = true;
                dialog.dismiss();
                DeviceUtil.trackEvent(sticker.getId(),"sticker_download","sticker",null,null);
                mStickerPresenter.download(5, sticker);
            }
        }, new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) { // 取消下载
                ClickTracker.trackClick(v);
                DeviceUtil.trackEvent(sticker.getId(),"sticker_cellular_cancel","sticker",null,null);
                // Cancelling leaves the consent flag false, so the next download attempt prompts
                // again.
                dialog.dismiss();
            }
        });
    }

    /**
     * InsightAR 事件消息回调
     */
    @Override
    public void on3DEventMessage(InsightARMessage msg) {
        if(msg!=null) {
            // Only message type 100 is handled, by logging its first parameter; other types and
            // null messages are ignored.
            switch (msg.type) {
                case 100:
                    LogUtil.d(TAG, "needScript:" + msg.params[0]);
                    break;
            }
        }
    }

    @Override
    public void onTracking(int num) {

    }

    /**
     * InsightAR播放器错误回调处理
     * @param val  错误类型
     * @param sub 详细的错误string
     */
    @Override
    public void onARError(int val, String sub) {
        LogUtil.i(TAG,"onARError:error: " + sub);
        // The toast is posted with runOnUiThread, so it is shown on the UI thread whichever thread
        // delivers the error.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(),"onARError: "+sub,Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Dispatch by view id; these are the three views given this listener in initListener.
        int id = v.getId();
        if (id == R.id.ar_author_iv) { // 点击作者
            showAuthorInfo();
        } else if (id == R.id.go_to_insight_app) { //点击更多，跳转到 app
            DeviceUtil.trackEvent(null,"sticker_more_download","sticker",null,null);
            startInsightApp();
        } else if (id == R.id.ar_insight_sticker_back) { // 点击关闭按钮
            onCloseBtnClick();
        }
    }

    /**
     * Subclasses decide what closing means, for example finishing the host.
     */
    public abstract void onCloseBtnClick();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If any of camera, storage or audio is missing, all three are requested together; the
        // result arrives in onRequestPermissionsResult.
        boolean isCamera = DeviceUtil.isPermissionGranted(getActivity(), Manifest.permission.CAMERA);
        boolean isWriteExternal =DeviceUtil.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean isRecordAudio =DeviceUtil.isPermissionGranted(getContext(), Manifest.permission.RECORD_AUDIO);
        if (!isCamera || !isWriteExternal || !isRecordAudio) {
            LogUtil.i(TAG, "---222 onCreate CAMERA or WRITE  permission is not granted");
            isPermissionGranted = false;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_PERMISSION);
        } else {
            LogUtil.i(TAG, "---222 onCreate CAMERA & WRITE permission is granted");
            isPermissionGranted = true;
        }
        DeviceUtil.trackEvent(null,"sticker_in","sticker", null,null);
    }

    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  LayoutInflater.from(getContext()).inflate(R.layout.insight_ar_activity_sticker,container,false);
        // Hook for subclasses to work on the inflated root before the views are looked up.
        onBindViewBefore(rootView);
        mStickerLayout = (StickerSelectView) rootView.findViewById(R.id.stickerRV);
        mMainStickerLayout = (RelativeLayout) rootView.findViewById(R.id.mainStickerLayout);
        mGoAppIv = (ImageView) rootView.findViewById(R.id.go_to_insight_app);
        mMoreStickerRv = (RecyclerView) rootView.findViewById(R.id.more_sticker_rv);
        mGoAppLayout = (RelativeLayout) rootView.findViewById(R.id.go_insight_app_rl);
        mAuthorThumbnailIv = (ImageView) rootView.findViewById(R.id.ar_author_iv);
        mCloseIv = (ImageView) rootView.findViewById(R.id.ar_insight_sticker_back);
        mNEArInsight = NEArInsight.getInstance();
        // The presenter receives this fragment as its contract view and calls back into the show
        // and refresh methods.
        mStickerPresenter = new StickerPresenter(getContext(),this);
        mImageLoader = CacheImageLoader.getInstance();
        // The player must exist before initView, which may call iarInit on it, and before
        // initListener, which reloads it on taps.
        addInsightArPlayer();  // 添加AR播放界面
        initView();
        initListener();
        return rootView;
    }

    public abstract void onBindViewBefore(View view);

    @Override
    @AutoDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClickTracker.trackViewCreated(this,view);
    }

    /**
     * Passing true hides the sticker strip as INVISIBLE, keeping its space, and passing false
     * shows it.
     */
    public void setStickerLayoutVisibility(boolean visibility){
        if (visibility){
            mStickerLayout.setVisibility(View.INVISIBLE);
        }else {
            mStickerLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean isRecording(){
        // False when the player was never created.
        return mInsightStickerLayout!=null&&mInsightStickerLayout.isRecording();
    }

    /**
     * The strip is hidden while recording and shown again by stopRecording or onStop.
     */
    public void startRecording() {
        if (mInsightStickerLayout!=null) {
            DeviceUtil.trackEvent(mCurrentSelectedStickerId,"sticker_video_click","sticker",null,null);
            mInsightStickerLayout.startRecording(mVideoStoragePath, mVideoName);
        }
        if(mStickerLayout.getVisibility() == View.VISIBLE)
            mStickerLayout.setVisibility(View.INVISIBLE);
    }

    public void stopRecording(OnMediaFileSavedListener listener) {
        if (mInsightStickerLayout!=null) {
            mInsightStickerLayout.stopRecording(listener);
        }
        // Only an INVISIBLE strip is made visible again, so a GONE strip is left as it is.
        if(mStickerLayout.getVisibility() == View.INVISIBLE)
            mStickerLayout.setVisibility(View.VISIBLE);
    }

    public void takePhoto(OnMediaFileSavedListener listener) {
        if (mInsightStickerLayout!=null) {
            DeviceUtil.trackEvent(mCurrentSelectedStickerId,"sticker_photo_click","sticker",null,null);
            // The current rendered frame is taken from the player and handed to the presenter with
            // the configured path and name.
            Bitmap bitmap = mInsightStickerLayout.getTextureBitmap();
            mStickerPresenter.savePhoto(mPhotoStoragePath, mPhotoName, bitmap, listener);
        }
    }

    @Override
    @AutoDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ClickTracker.trackUserVisibleHint(this,isVisibleToUser);
    }

    @Override
    @AutoDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickTracker.trackHiddenChanged(this,hidden);
    }

    /**
     * 获取运行时权限回调
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the request made in onCreate is handled here.
        if(requestCode == REQUEST_CODE_PERMISSION) {
            // 请求被中断时返回空数组，视为未授权
            if (grantResults == null || grantResults.length == 0) {
                isPermissionGranted = false;
                return;
            }
            int index = 0;
            // Each of the three requested permissions is checked; the first one not granted leaves
            // the flag false and returns without initialising the player.
            for (String p: permissions) {
                if (p.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        p.equals(Manifest.permission.CAMERA) ||
                        p.equals(Manifest.permission.RECORD_AUDIO)) {
                    LogUtil.i(TAG, "onRequestPermissionsResult :" + p + "is " + grantResults[index]);
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED){
                        isPermissionGranted = false;
                        return;
                    }
                    index++;
                }
            }
            // Same steps as the granted branch of initView, here run after the user grants access.
            isPermissionGranted = true;

            // sdk 接口初始化
            mInsightStickerLayout.iarInit(null);
            hasNEArInited = true;
            mStickerPresenter.loadStickers();
        }
    }

    @Override
    @AutoDataInstrumented
    public void onResume() {
        ClickTracker.trackResume(this);
        super.onResume();
        // 刷新ar视图
        if(mInsightStickerLayout!=null) {
            // Rendering restarts only if the player was added in onCreateView.
            mInsightStickerLayout.resume(); // 开始渲染
        }

        // Lets onDataChanged reload the player again after a finished download.
        isFragmentInForeground = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Nothing happens until permissions are held and the player has been initialised once.
        if(isPermissionGranted&&hasNEArInited) { // 运行权限获取（有）--初始化完成（有）
            if(mInsightStickerLayout!=null) { // 播放器视图非空
                // 视图恢复 初始化
                mInsightStickerLayout.resume();
                // 重新开始显示贴图
                if(!TextUtils.isEmpty(mCurrentEventId)&& isDownloadCompleted(mCurrentEventId)){
                    mInsightStickerLayout.iarStickerInit(mCurrentEventId);
                }else {
                    mInsightStickerLayout.iarInit(null);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG,"onPause");
    }

    /**
     * Returns false for a null or empty list, for an id not in the list, or when the first
     * matching sticker is not downloaded.
     */
    private boolean isDownloadCompleted(String pid) {
        StickerInfo stickerInfo =null;
        boolean isDownloaded = false;
        if(mStickerInfoList!=null&&!mStickerInfoList.isEmpty()){
            for(StickerInfo info:mStickerInfoList){
                if(info.getId().equals(pid)){
                    stickerInfo = info;
                    break;
                }
            }
            if(stickerInfo!=null){
                isDownloaded = mStickerPresenter.isDownloaded(stickerInfo);
            }
        }
        return isDownloaded;
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mInsightStickerLayout!=null) {
            // The strip is made visible again in case recording had hidden it, then rendering is
            // paused and the sticker stopped.
            mStickerLayout.setVisibility(View.VISIBLE);
            // 暂停渲染
            mInsightStickerLayout.pause();
            // 结束贴图
            mInsightStickerLayout.iarStop();
        }
        // From here until onResume, finished downloads only update the strip and do not reload the
        // player.
        isFragmentInForeground = false;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceUtil.trackEvent(null,"sticker_out","sticker",null,null);
        // sdk释放
        if(mInsightStickerLayout!=null){
            // The player is destroyed and removed only while still attached to a parent, so it is
            // not destroyed twice.
            if (mInsightStickerLayout.getParent() != null) {
                mInsightStickerLayout.destroy();
                mMainStickerLayout.removeView(mInsightStickerLayout);
            }
        }
        if(mNEArInsight!=null){
            // The SDK singleton is released and the reference cleared.
            mNEArInsight.release();
        }
        mNEArInsight = null;
        // Closes the author popup so it does not outlive the fragment.
        hideAuthorView(); // 隐藏作者信息浮层
    }

    /**
     *  跳转到 App界面，未安装时打开下载页
     */
    private void startInsightApp() {
        PackageManager packageManager = getActivity().getPackageManager();
        // Looks for the companion app by its package; the launch intent is null when it is not
        // installed, and a download page is then opened in a browser with ACTION_VIEW.
        Intent intent = packageManager.getLaunchIntentForPackage("com.netease.ar.dongjian");
        if (intent != null){
            DeviceUtil.trackEvent(null,"sticker_to_dongjian","sticker",null,null);
            startActivity(intent);
        } else {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/app.html"));
            startActivity(web);
        }
    }

    /**
     * 判断当前网络是否是Wifi状态，若是，则网络可用，且不会收取流量；若不是，则会收取运营商流量。
     * @return true：wifi；false：非wifi
     */
    @Override
    public boolean isWifiState() {
        // Part of StickerContract; handleNotDownloadSticker uses it to decide whether to ask for
        // mobile-data consent.
        return HttpUtil.isWifi(getContext());
    }

    /**
     * Replaces both directory and file name; it affects only photos taken after the call, and both
     * values are used exactly as given.
     */
    public void setPhotoStoragePath(String photoStoragePath,String photoName ) {
        this.mPhotoStoragePath = photoStoragePath;
        this.mPhotoName = photoName;
    }

    /**
     * Replaces both directory and file name for recordings started after the call.
     */
    public void setVideoStoragePath(String videoStoragePath,String videoName) {
        this.mVideoStoragePath = videoStoragePath;
        this.mVideoName = videoName;
    }

}
