/*
 * Fragment page that lists music from either one category or the liked list, lets the user preview
 * a track and hands back the chosen one. The list is fetched page by page through
 * MusicRequestModel. Page 1 replaces the adapter contents and clears the selection, while later
 * pages append when scrolling reaches the last row. Tapping a row resolves its listen URL (cached
 * in mMusicUrlMap), downloads the file through the injected catalog and plays it with
 * MusicPlayManager. mSelectMusic and mSelectPosition form the shared selection state that late
 * callbacks check against. Views and the request model are created in lazyInitView and catalog is
 * injected in onCreate; setCategory and refreshData request only after initData has set mIsInit.
 */
package com.taobao.taopai.business.music2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.business.DaggerDownloadableContentComponent;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.material.bean.MusicUrlBean;
import com.taobao.taopai.business.material.request.business.musicreport.MusicReportHelper;
import com.taobao.taopai.business.material.request.business.musicurl.IMusicUrlListener;
import com.taobao.taopai.business.music.play.MusicPlayManager;
import com.taobao.taopai.business.music2.adapter.MusicListAdapter;
import com.taobao.taopai.business.music2.adapter.OnLikeClickListener;
import com.taobao.taopai.business.music2.adapter.OnMusicSelectListener;
import com.taobao.taopai.business.music2.fragment.LazyFragment;
import com.taobao.taopai.business.music2.request.IMusicLikeListListener;
import com.taobao.taopai.business.music2.request.IMusicListListener;
import com.taobao.taopai.business.music2.request.MusicRequestModel;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 选择音乐页面的fragment
 */
public class TPSelectMusicFragment extends LazyFragment {

    /**
     * Read from the "drabelor_enter_param" argument in lazyInitView. It stays null until then.
     */
    private DrabelorParams mDrabelorParams;

    // 列表
    private RecyclerView mRecyclerView;

    // 空页面
    private View mEmptyView;

    // adapter
    private MusicListAdapter mMusicAdapter;

    // 布局管理
    private LinearLayoutManager mListLayoutManager;

    /**
     * Issues the list, like, unlike and URL requests. It is created in lazyInitView and released
     * in onDestroy.
     */
    private MusicRequestModel mMusicRequestModel;

    /**
     * When true, the page shows the liked list instead of a category. This switches the request
     * and listener that requestMusicList uses, and makes an unlike remove the row.
     */
    private boolean mIsLike = false;

    //ui是否初始化完毕
    private boolean mIsInit = false;

    //分类id
    private int mCategoryId = -1;

    //当前页
    private int mCurrentPage = -1;

    //总页数
    private int mTotalPage = -1;

    //当前选中的音乐
    private MusicInfo mSelectMusic;

    //当前选中的position
    private int mSelectPosition = -1;

    /**
     * Sent along with the chosen music and the favourite tracking event. It is never reassigned in
     * this class.
     */
    private String categoryName = "推荐";

    /**
     * Set by TPSelectMusicFragment_MembersInjector during onCreate. downLoadMp3File caches audio
     * through it, so it must be injected before any track is selected.
     */
    DownloadableContentCatalog catalog;

    static {
        ReportUtil.addClassCallTime(506629636);
    }

    public TPSelectMusicFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the component and injects catalog, which downLoadMp3File dereferences.
        DaggerDownloadableContentComponent.builder()
            .setContext(getContext())
            .setParams(new DrabelorParams())
            .get()
            .inject(this);
    }

    public void setLike(boolean isLike) {
        this.mIsLike = isLike;
    }

    public void setCategory(int categoryId) {
        this.mCategoryId = categoryId;
        // Before initialization the id is only stored and initData loads it later; afterwards page
        // 1 is fetched at once.
        if (mIsInit) {
            requestMusicList(1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.drabelor_music_page;
    }

    @Override
    public void initData() {
        // The liked list needs no category, but a category page stays unrequested while
        // mCategoryId is still -1.
        if (mIsLike) {
            requestMusicList(1);
        } else if (mCategoryId != -1) {
            requestMusicList(1);
        }
        mIsInit = true;
    }

    /**
     * Reloads page 1 under the same rules as initData. It does nothing before initialization.
     */
    public void refreshData() {
        if (mIsInit) {
            if (mIsLike) {
                requestMusicList(1);
            } else if (mCategoryId != -1) {
                requestMusicList(1);
            }
        }
    }

    @Override
    public void lazyInitView(View view, Bundle savedInstanceState) {
        // Bundle.getSerializable returns null when the key is absent. In that case the adapter
        // gets null params and ChannelCodeUtil falls back to channel 1.
        mDrabelorParams = (DrabelorParams)getArguments().getSerializable("drabelor_enter_param");
        mRecyclerView = view.findViewById(R.id.music_page_recycleview);
        mEmptyView = view.findViewById(R.id.empty_view);
        mMusicAdapter = new MusicListAdapter(mDrabelorParams, MusicListAdapter.TYPE_MUSIC);
        mMusicAdapter.setSelectedListener(mMusicSelectListener);
        mMusicAdapter.setOnLikeListener(mLikeClickListener);
        // The cast expects the layout to have given the RecyclerView a LinearLayoutManager. The
        // scroll listener uses it for the load-more check.
        mListLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        mRecyclerView.setAdapter(mMusicAdapter);
        mRecyclerView.addOnScrollListener(mScrollListener);
        // Without an item animator, the frequent notifyItemChanged calls redraw rows in place
        // instead of animating the change.
        mRecyclerView.setItemAnimator(null);
        mMusicRequestModel = new MusicRequestModel(getContext());
        // helper is assigned after the scroll listener is attached, which is why the listener
        // null-checks it.
        helper = new TrackRecyclerViewHelper(mMusicAdapter, mListLayoutManager, mRecyclerView);
    }

    private TrackRecyclerViewHelper helper;

    /**
     * The liked list ignores mCategoryId, while category lists send the category and channel id.
     * Replies arrive on mLikeListListener or mListListener respectively.
     */
    private void requestMusicList(int page) {
        if (mIsLike) {
            mMusicRequestModel.requestLikeList(page, mLikeListListener);
        } else {
            mMusicRequestModel.requestNormalMusicList(page, mCategoryId, ChannelCodeUtil.getMusicChannelId(mDrabelorParams), mListListener);
        }
    }

    private IMusicListListener mListListener = new IMusicListListener() {
        @Override
        public void onSuccess(int currentPageNo, int totalPage, List<MusicInfo> musicInfoList) {
            onMusicListResponse(currentPageNo, totalPage, musicInfoList);
        }

        @Override
        public void onFail() {
            onMusicListFailure();
        }
    };

    private void onMusicListResponse(int currentPage, int totalPage,
                                     List<MusicInfo> musicInfoList) {
        this.mCurrentPage = currentPage;
        this.mTotalPage = totalPage;
        // Page 1 means a fresh list, so playback stops, the selection clears and the view scrolls
        // to the top before the items are replaced, because old positions no longer match. For
        // example, page 3 of 5 just appends.
        if (mCurrentPage == 1) {
            stopPlayer();
            mSelectMusic = null;
            mSelectPosition = -1;
            mRecyclerView.scrollToPosition(0);
            mMusicAdapter.updateMusics(musicInfoList);
        } else {
            mMusicAdapter.addMusics(musicInfoList);
        }
        refreshEmptyView();
    }

    private void onMusicListFailure() {
        onRequestFailure();
    }

    private void onRequestFailure() {
        Context context = getContext();
        // The toast is skipped when there is no context, but the empty view is still refreshed.
        if(null != context){
            Toast.makeText(context, R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
        }
        refreshEmptyView();
    }

    private void getMusicUrl() {
        // A cached URL goes straight to download. Otherwise the URL is requested, and
        // onMusicUrlResponse caches it.
        if (mSelectMusic != null) {
            if(mMusicUrlMap.containsKey(mSelectMusic.musicId)) {
                mSelectMusic.url = mMusicUrlMap.get(mSelectMusic.musicId);
                downLoadMp3File();
            }else {
                // Captured so that a URL reply for an earlier selection is dropped if the user has
                // since picked another track.
                final MusicInfo requested = mSelectMusic;
                mMusicRequestModel.loadMusicUrl(requested, new IMusicUrlListener() {
                    @Override
                    public void onSuccess(MusicUrlBean bean) {
                        if (requested == mSelectMusic) {
                            mMusicUrlListener.onSuccess(bean);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mMusicUrlListener.onFail(code, msg);
                    }
                });
            }
        }
    }

    private IMusicUrlListener mMusicUrlListener = new IMusicUrlListener() {

        @Override
        public void onSuccess(MusicUrlBean musicUrlBean) {
            onMusicUrlResponse(musicUrlBean.listenUrl);
        }

        @Override
        public void onFail(String code, String msg) {
            onRequestFailure();
        }
    };

    private void onMusicUrlResponse(String url) {
        // The selection may have been cleared while the request was in flight, for example by a
        // page-1 reload, a deselect or onPause.
        if (mSelectMusic == null || mSelectPosition == -1) {
            return;
        }
        // An empty musicId is rejected along with an empty URL because it is the key of
        // mMusicUrlMap and of the download cache.
        if (TextUtils.isEmpty(url)
            || TextUtils.isEmpty(mSelectMusic.musicId)) {
            Toast.makeText(getContext(), R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT)
                .show();
        } else {
            mSelectMusic.url = url;
            mMusicUrlMap.put(mSelectMusic.musicId,url);
            downLoadMp3File();
        }
    }

    /**
     * 刷新空页面
     */
    private void refreshEmptyView() {
        if (mMusicAdapter.getItemCount() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    /**
     * 显示空页面
     */
    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏空页面
     */
    private void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    private OnMusicSelectListener mMusicSelectListener = new OnMusicSelectListener() {
        @Override
        public void itemSelected(int position, MusicInfo musicInfo) {
            // Any current preview stops first. For example, with row 4 selected, tapping row 4
            // deselects it, while tapping row 6 resets row 4, marks row 6 as loading and starts
            // its URL fetch.
            stopPlayer();
            if (mSelectPosition == position) {
                mSelectPosition = -1;
                mSelectMusic = null;
                musicInfo.selected = false;
                // 0: 停止
                musicInfo.state = 0;
                mMusicAdapter.notifyItemChanged(position);
            } else {
                if (mSelectPosition != -1) {
                    mMusicAdapter.getItem(mSelectPosition).selected = false;
                    mMusicAdapter.getItem(mSelectPosition).state = 0;
                    mMusicAdapter.notifyItemChanged(mSelectPosition);
                }
                musicInfo.selected = true;
                // 1: 加载中
                musicInfo.state = 1;
                mMusicAdapter.notifyItemChanged(position);
                mSelectPosition = position;
                mSelectMusic = musicInfo;
                getMusicUrl();
            }
        }

        @Override
        public void musicSelected(int position, MusicInfo musicInfo) {

            // 判断是否使用新工作流
            boolean useNewWorkflow = mDrabelorParams != null
                && OrangeUtil.useNewWorkflow(mDrabelorParams.bizScene, getContext().getApplicationContext());
            // Both the params null check and the controller's scene decide the path. The new
            // workflow forwards the music in a Bundle to the next scene; otherwise the activity
            // gets it as a RESULT_OK extra and finishes.
            if (useNewWorkflow && TPControllerInstance.getInstance(getActivity()).hasScene()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("music_info", musicInfo);
                bundle.putString("selected_category_name", categoryName);
                TPControllerInstance.getInstance(getActivity()).next(bundle,"musicRecord");
            } else {
                Intent intent = new Intent();
                intent.putExtra("music_info", musicInfo);
                intent.putExtra("selected_category_name", categoryName);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }

    };

    private OnLikeClickListener mLikeClickListener = new OnLikeClickListener() {
        @Override
        public void onLikeClick(int position, MusicInfo musicInfo) {
            // Each click gets its own listener holding that row's MusicInfo and position, so each
            // reply updates the right item.
            LikeRequestListener listener = new LikeRequestListener(musicInfo, position);
            if (musicInfo.hasLike) {
                mMusicRequestModel.unLikeMusic(musicInfo, listener);
            } else {
                mMusicRequestModel.likeMusic(musicInfo, listener);
            }

            // hasLike is read before any reply flips it, so "1" tracks a like request and "0" an
            // unlike.
            TPUTUtil.SelectMusic.musicFavorClicked(musicInfo.musicId,categoryName,musicInfo.hasLike ? "0" : "1",mDrabelorParams);
        }
    };

    /**
     * Applies a like toggle only when the reply's result is true. In the liked list, an unliked
     * track is removed instead of redrawn, and refreshing the empty view shows it once the last
     * track is gone.
     */
    public class LikeRequestListener implements MtopRequestListener<MusicLikeModel> {
        private MusicInfo musicInfo;
        private int position;

        public LikeRequestListener(MusicInfo musicInfo, int position) {
            this.musicInfo = musicInfo;
            this.position = position;
        }

        @Override
        public void onSuccess(MusicLikeModel musicLikeModel) {
            if (musicLikeModel.result) {
                musicInfo.hasLike = !musicInfo.hasLike;
                if (!mIsLike) {
                    mMusicAdapter.notifyItemChanged(position);
                } else {
                    if (!musicInfo.hasLike) {
                        mMusicAdapter.removeMusic(musicInfo);
                    }
                }
            } else {
                onRequestFailure();
            }
            refreshEmptyView();
        }

        @Override
        public void onFailure(MtopResponse mtopResponse) {
            onRequestFailure();
        }

        @Override
        public void onSystemFailure(MtopResponse mtopResponse) {
            onRequestFailure();
        }
    }

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (helper != null) {
                    helper.trackExposureOfItemWhenIDLE();
                }
                // Loads more when scrolling stops with the last row visible, no list request
                // pending and pages left. For example, page 2 of 3 fetches page 3, while page 3 of
                // 3 stops. Both counters start at -1, so nothing loads before the first reply.
                if (mListLayoutManager.findLastVisibleItemPosition() == mListLayoutManager.getItemCount() - 1 && !(mMusicRequestModel.isListRequesting()) && mCurrentPage < mTotalPage) {
                    requestMusicList(mCurrentPage + 1);
                }
            }
        }
    };

    private void downLoadMp3File() {
        // Captured locally so the callback can tell whether the selection changed during the
        // download.
        MusicInfo musicInfo = mSelectMusic;
        // 7: 音频类型
        catalog.getCache().addFileToCache(7, musicInfo.musicId, musicInfo.url)
            .subscribe((file, t) -> {
                // A null file means the cache reported the error t instead.
                if (file != null) {
                    onMusicDownloadSuccess(musicInfo, file);
                } else {
                    onMusicDownloadFailure(musicInfo, t);
                }
            });
    }

    private void onMusicDownloadSuccess(MusicInfo musicInfo, File file) {
        if (mSelectMusic == null || mSelectPosition == -1) {
            return;
        }
        // Ignores a download finishing for a track that is no longer selected.
        if (musicInfo != mSelectMusic) {
            return;
        }
        // 2: 播放中
        mSelectMusic.state = 2;
        mSelectMusic.filePath = file.getAbsolutePath();
        mMusicAdapter.notifyItemChanged(mSelectPosition);
        // The row position goes to the player along with the path of the file just marked as
        // playing.
        MusicPlayManager.getInstance().playAudio(mSelectMusic.filePath, false, mSelectPosition);
    }

    private void onMusicDownloadFailure(MusicInfo musicInfo, Throwable t) {
        // Failures for a track that is no longer selected stay silent.
        if (musicInfo != mSelectMusic){
            return;
        }
        Toast.makeText(getContext(), R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
    }

    public void onPlayComplete() {
        if (mSelectMusic != null) {
            // A listen is reported only when a selection still exists at completion.
            MusicReportHelper.reportListen(mSelectMusic);
        }
        resetPlayState();
    }

    public void resetPlayState() {
        // Does nothing unless a track is selected. Clearing the selection makes late URL and
        // download callbacks ignore their results.
        if (mSelectMusic == null || mSelectPosition == -1 || !mSelectMusic.selected) {
            return;
        }
        mSelectMusic.selected = false;
        mSelectMusic.state = 0;
        mMusicAdapter.notifyItemChanged(mSelectPosition);
        mSelectPosition = -1;
        mSelectMusic = null;
    }

    private void stopPlayer() {
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().resetVideo();
        }
    }

    @Override
    public void onPause() {
        // Clears the selection and stops playback when the page pauses.
        resetPlayState();
        stopPlayer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the request model created in lazyInitView.
        mMusicRequestModel.onDestroy();
    }

    private IMusicLikeListListener mLikeListListener = new IMusicLikeListListener() {
        @Override
        public void onSuccess(int currentPageNo, int totalPage, List<MusicInfo> musicInfoList) {
            // Same page handling as onMusicListResponse, applied to the liked list.
            TPSelectMusicFragment.this.mCurrentPage = currentPageNo;
            TPSelectMusicFragment.this.mTotalPage = totalPage;
            if (mCurrentPage == 1) {
                stopPlayer();
                mSelectMusic = null;
                mSelectPosition = -1;
                mRecyclerView.scrollToPosition(0);
                mMusicAdapter.updateMusics(musicInfoList);
            } else {
                mMusicAdapter.addMusics(musicInfoList);
            }
            refreshEmptyView();
        }

        @Override
        public void onFail() {
            onRequestFailure();
        }
    };

    /**
     * Maps musicId to listen URL, filled by onMusicUrlResponse, so selecting a track again skips
     * the URL request. It lasts as long as the fragment.
     */
    private HashMap<String, String> mMusicUrlMap = new HashMap<>();
}
