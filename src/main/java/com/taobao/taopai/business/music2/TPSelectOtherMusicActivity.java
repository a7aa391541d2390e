/*
 * Shows one category's music as a paged list, previews a tapped track and hands the chosen track
 * back to the caller. A tap fetches the track's listen URL, or reuses one stored in mMusicUrlMap,
 * then downloads the file through the catalog cache and plays it with MusicPlayManager.
 * mSelectPosition and mSelectMusic are shared by every callback, and async results are dropped
 * when they no longer match the current selection. onCreate must inject first, then build views
 * and the adapter before reading the intent, then attach listeners and request page 1.
 */
package com.taobao.taopai.business.music2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.business.DaggerDownloadableContentComponent;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.material.MaterialCenter;
import com.taobao.taopai.business.material.bean.MusicUrlBean;
import com.taobao.taopai.business.material.request.business.musicreport.MusicReportHelper;
import com.taobao.taopai.business.material.request.business.musicurl.IMusicUrlListener;
import com.taobao.taopai.business.music.play.IAudioPlayListener;
import com.taobao.taopai.business.music.play.MusicPlayManager;
import com.taobao.taopai.business.music2.adapter.MusicListAdapter;
import com.taobao.taopai.business.music2.adapter.OnLikeClickListener;
import com.taobao.taopai.business.music2.adapter.OnMusicSelectListener;
import com.taobao.taopai.business.music2.request.IMusicListListener;
import com.taobao.taopai.business.music2.request.MusicRequestModel;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.ut.CategoryMusicPageTracker;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class TPSelectOtherMusicActivity extends ShareBaseActivity {
    public static final String CATEGORY_ID = "categoryId";
    public static final String NAME = "name";
    /**
     * Default title; initIntent overwrites it with the NAME extra, which is null when the intent
     * lacks that extra.
     */
    private String categoryName = "推荐";

    /**
     * Filled by the members injector during onCreate; only downLoadMp3File reads it.
     */
    DownloadableContentCatalog catalog;

    private ImageView mBtnClose;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mListLayoutManager;
    private MusicListAdapter mMusicAdapter;
    private MusicRequestModel mRequestModel;
    private TrackRecyclerViewHelper helper;
    private DrabelorParams params;

    /**
     * Missing category falls back to -1, and that value is sent as-is in list requests.
     */
    private int mCategoryId = -1;
    /**
     * Both stay -1 until the first list response, so the scroll check mCurrentPage < mTotalPage is
     * false and no extra page is requested before page 1 arrives.
     */
    private int mCurrentPage = -1;
    private int mTotalPage = -1;
    /**
     * -1 means no selection; it is set and cleared together with mSelectMusic.
     */
    private int mSelectPosition = -1;
    private MusicInfo mSelectMusic;
    /**
     * Listen URLs keyed by musicId for the activity's lifetime, so reselecting a track skips the
     * URL request.
     */
    private HashMap<String, String> mMusicUrlMap = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(-85632491);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any view setup; note it is given a fresh DrabelorParams, not the
        // params read from the intent later in initViews.
        DaggerDownloadableContentComponent.builder().setContext(this)
                .setParams(new DrabelorParams()).get()
                .inject(this);

        setContentView(R.layout.drabelor_select_other_music_activity);
        initViews();
        initIntent();
        initListeners();
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the shared player singleton from calling back into this
        // finished activity.
        mRequestModel.onDestroy();
        MusicPlayManager.getInstance().setAudioPlayListener(null);
    }

    private void initViews() {
        mTvTitle = findViewById(R.id.tv_title);
        mBtnClose = findViewById(R.id.btnClose);
        mRecyclerView = findViewById(R.id.music_page_recycleview);

        // params must be read before the adapter is built, because the adapter constructor takes
        // them.
        if (getIntent() != null) {
            params = (DrabelorParams) getIntent().getSerializableExtra("drabelor_enter_param");
            initMusicBizValue();
        }

        mMusicAdapter = new MusicListAdapter(params, MusicListAdapter.TYPE_OTHER);
        mMusicAdapter.setSelectedListener(mMusicSelectListener);
        mMusicAdapter.setOnLikeListener(mLikeClickListener);
        mListLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mListLayoutManager);
        mRecyclerView.setAdapter(mMusicAdapter);
        mRecyclerView.addOnScrollListener(mScrollListener);

        // With no item animator, the frequent notifyItemChanged calls on selection redraw rows
        // without change animations.
        mRecyclerView.setItemAnimator(null);

        mRequestModel = new MusicRequestModel(getContext());

        // Exposure tracking reads item data through helperCallback, so it is created after the
        // adapter exists.
        helper = new TrackRecyclerViewHelper(helperCallback, mListLayoutManager, mRecyclerView);
    }

    private Activity getContext() {
        return this;
    }

    private void initMusicBizValue() {
        if (params != null)
            MaterialCenter.init(getContext(), params.bizLine, params.bizScene);
    }

    private void initListeners() {
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                TPSelectOtherMusicActivity.this.finish();
            }
        });

        MusicPlayManager.getInstance().setAudioPlayListener(mAudioPlayListener);
    }

    /**
     * Must run after initViews, since it writes to mMusicAdapter and mTvTitle, which are still
     * null before that.
     */
    private void initIntent() {
        if (getIntent() != null) {
            categoryName = getIntent().getStringExtra(NAME);
            if (!TextUtils.isEmpty(categoryName)) {
                mMusicAdapter.setCategoryName(categoryName);
            }
            if (categoryName != null) {
                mTvTitle.setText(categoryName);
            }

            mCategoryId = getIntent().getIntExtra(CATEGORY_ID, -1);
        }
    }

    private void requestData() {
        requestMusicList(1);
    }

    private void requestMusicList(int page) {
        // Pages are 1-based: requestData asks for 1 and the scroll listener asks for mCurrentPage
        // + 1.
        mRequestModel.requestNormalMusicList(page, mCategoryId, ChannelCodeUtil.getMusicChannelId(params), mListListener);
    }

    /**
     * Page 1 replaces the list and drops any selection and playback, since old positions no longer
     * apply; later pages append, e.g. current=2, total=5 appends and leaves pages 3 to 5 for
     * scrolling.
     */
    private void onMusicListResponse(int current, int total, List<MusicInfo> musicList) {
        mCurrentPage = current;
        mTotalPage = total;
        if (mCurrentPage == 1) {
            stopPlayer();
            mSelectMusic = null;
            mSelectPosition = -1;
            mRecyclerView.scrollToPosition(0);
            mMusicAdapter.updateMusics(musicList);
        } else {
            mMusicAdapter.addMusics(musicList);
        }
    }

    private void onRequestFailure() {
        Toast.makeText(getContext(), R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * A cached URL goes straight to the download; otherwise the selected item is captured so that
     * a URL arriving after the user picked another track is ignored, while failures always show
     * the error toast.
     */
    private void getMusicUrl() {
        if (mSelectMusic != null) {
            if (mMusicUrlMap.containsKey(mSelectMusic.musicId)) {
                mSelectMusic.url = mMusicUrlMap.get(mSelectMusic.musicId);
                downLoadMp3File();
            } else {
                final MusicInfo requested = mSelectMusic;
                mRequestModel.loadMusicUrl(requested, new IMusicUrlListener() {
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

    private void onMusicUrlResponse(String listenUrl) {
        // The selection may have been cleared while the request ran; an empty URL or musicId is
        // treated as a failure and not cached.
        if (mSelectMusic != null && mSelectPosition != -1) {
            if (!(TextUtils.isEmpty(listenUrl) || TextUtils.isEmpty(mSelectMusic.musicId))) {
                mSelectMusic.url = listenUrl;
                mMusicUrlMap.put(mSelectMusic.musicId, listenUrl);
                downLoadMp3File();
            } else {
                Toast.makeText(getContext(), R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void downLoadMp3File() {
        // The local copy shadows the field so the callback reports the track chosen when the
        // download started, letting the handlers compare it with the current selection.
        final MusicInfo mSelectMusic = this.mSelectMusic;
        catalog.getCache().addFileToCache(7, mSelectMusic.musicId, mSelectMusic.url)
                .subscribe((file, e) -> {
                    if (file != null) {
                        onMusicDownloadSuccess(mSelectMusic, file);
                    } else {
                        onMusicDownloadFailure(mSelectMusic, e);
                    }
                });
    }

    /**
     * Applies only if the downloaded track is still the selected one. State moves from 1, set on
     * tap, to 2, then the file plays with the row position passed to the player.
     */
    public void onMusicDownloadSuccess(MusicInfo music, File file) {
        if (mSelectMusic == null || mSelectPosition == -1 || music != mSelectMusic) {
            return;
        }
        mSelectMusic.state = 2;
        mSelectMusic.filePath = file.getAbsolutePath();
        mMusicAdapter.notifyItemChanged(mSelectPosition);
        MusicPlayManager.getInstance().playAudio(mSelectMusic.filePath, false, mSelectPosition);
        MusicReportHelper.reportListen(mSelectMusic);
    }

    /**
     * Every failure is tracked with the same 7 used for the cache request, but the toast only
     * shows if the track is still selected.
     */
    public void onMusicDownloadFailure(MusicInfo music, Throwable error) {
        MediaModuleTracker.TRACKER.onContentDownloadFailure(7, music.musicId, music.url, error);
        if (music == mSelectMusic) {
            Toast.makeText(getContext(), R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on pause and when playback completes. The listen report fires whenever a selection
     * exists, while the row is only reset if its selected flag is set.
     */
    public void resetPlayState() {
        if (mSelectMusic == null || mSelectPosition == -1) {
            return;
        }
        MusicReportHelper.reportListen(mSelectMusic);
        if (mSelectMusic.selected) {
            mSelectMusic.selected = false;
            mSelectMusic.state = 0;
            mMusicAdapter.notifyItemChanged(mSelectPosition);
            mSelectPosition = -1;
            mSelectMusic = null;
        }
    }

    /**
     * Only resets the player when it is playing, so calling this when idle does nothing.
     */
    private void stopPlayer() {
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().resetVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CategoryMusicPageTracker.TRACKER.onActivityResume(this, params);
    }

    @Override
    protected void onPause() {
        // The selection is cleared and playback stopped before leaving, so no row is left marked
        // as playing on return.
        resetPlayState();
        stopPlayer();
        super.onPause();
        CategoryMusicPageTracker.TRACKER.onActivityPause(this);
    }


    private IMusicListListener mListListener = new IMusicListListener() {
        @Override
        public void onSuccess(int current, int total, List<MusicInfo> musicList) {
            onMusicListResponse(current, total, musicList);
        }

        @Override
        public void onFail() {
            onRequestFailure();
        }
    };

    /**
     * Shared by all URL requests; getMusicUrl forwards successes here only for the current
     * selection.
     */
    private IMusicUrlListener mMusicUrlListener = new IMusicUrlListener() {
        @Override
        public void onSuccess(MusicUrlBean bean) {
            onMusicUrlResponse(bean.listenUrl);
        }

        @Override
        public void onFail(String code, String msg) {
            onRequestFailure();
        }
    };

    TrackRecyclerViewHelper.HelperCallback helperCallback = new TrackRecyclerViewHelper.HelperCallback() {
        @Override
        public void onTrack(int exposureIndex) {
            if (mMusicAdapter != null) {
                mMusicAdapter.onTrack(exposureIndex);
            }
        }

        @Override
        public int getDataSize() {
            // Reports 0 when the adapter is absent, so the helper sees an empty list.
            return mMusicAdapter == null ? 0 : mMusicAdapter.getItemCount();
        }
    };

    private OnMusicSelectListener mMusicSelectListener = new OnMusicSelectListener() {
        @Override
        public void itemSelected(int position, MusicInfo music) {
            // Stopping first keeps the previous track from playing under the new selection.
            stopPlayer();
            if (mSelectPosition == position) {
                mSelectPosition = -1;
                mSelectMusic = null;
                music.selected = false;
                music.state = 0;
                mMusicAdapter.notifyItemChanged(position);
            } else {
                if (mSelectPosition != -1) {
                    mMusicAdapter.getItem(mSelectPosition).selected = false;
                    mMusicAdapter.getItem(mSelectPosition).state = 0;
                    mMusicAdapter.notifyItemChanged(mSelectPosition);
                }
                music.selected = true;
                music.state = 1;
                mMusicAdapter.notifyItemChanged(position);
                mSelectPosition = position;
                mSelectMusic = music;
                getMusicUrl();
            }
        }

        @Override
        public void musicSelected(int position, MusicInfo music) {
            if (params != null && OrangeUtil.useNewWorkflow(params.bizScene, getApplicationContext())
                    && TPControllerInstance.getInstance(TPSelectOtherMusicActivity.this).hasScene()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("music_info", music);
                bundle.putString("selected_category_name", categoryName);
                TPControllerInstance.getInstance(TPSelectOtherMusicActivity.this).next(bundle);
            } else {
                Intent intent = new Intent();
                intent.putExtra("music_info", music);
                intent.putExtra("selected_category_name", categoryName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    };

    private OnLikeClickListener mLikeClickListener = new OnLikeClickListener() {
        @Override
        public void onLikeClick(int position, MusicInfo item) {
            LikeRequestListener requestListener = new LikeRequestListener(item, position);
            if (item.hasLike) {
                mRequestModel.unLikeMusic(item, requestListener);
            } else {
                mRequestModel.likeMusic(item, requestListener);
            }

            // Sends "0" when the track was liked before the tap, meaning an unlike, and "1"
            // otherwise, since hasLike has not flipped yet.
            TPUTUtil.SelectOtherMusic.musicFavorClicked(item.musicId, categoryName, item.hasLike ? "0" : "1", params);
        }
    };

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Works only when scrolling stops, and loads the next page once the last row is
            // visible with no list request pending; e.g. page 2 of 3 requests 3, and page 3 of 3
            // stops.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (helper != null) {
                    helper.trackExposureOfItemWhenIDLE();
                }
                int lastVisibleItemPosition = mListLayoutManager.findLastVisibleItemPosition();
                if ((lastVisibleItemPosition == mListLayoutManager.getItemCount() - 1) && !mRequestModel.isListRequesting()) {
                    if (mCurrentPage < mTotalPage) {
                        requestMusicList(mCurrentPage + 1);
                    }
                }
            }
        }
    };

    /**
     * Keeps the item and row captured at tap time, so the refresh targets that row; a false result
     * or any failure shows the error toast.
     */
    private class LikeRequestListener implements MtopRequestListener<MusicLikeModel> {
        private MusicInfo musicInfo;
        private int position;

        {
            ReportUtil.addClassCallTime(186289821);
            ReportUtil.addClassCallTime(675832870);
        }

        public LikeRequestListener(MusicInfo musicInfo, int position) {
            this.musicInfo = musicInfo;
            this.position = position;
        }

        @Override
        public void onSuccess(MusicLikeModel data) {
            if (data.result) {
                musicInfo.hasLike = !musicInfo.hasLike;
                mMusicAdapter.notifyItemChanged(position);
            } else {
                onRequestFailure();
            }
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

    /**
     * Only completion is handled: the finished track's row goes back to unselected.
     */
    private IAudioPlayListener mAudioPlayListener = new IAudioPlayListener() {
        @Override
        public void audioPrepared(int selectPosition) {

        }

        @Override
        public void audioPlay(int selectPosition) {

        }

        @Override
        public void audioPause(int selectPosition) {

        }

        @Override
        public void audioProgress(int selectPosition, int currentMillis) {

        }

        @Override
        public void audioComplete(int selectPosition) {
            resetPlayState();
        }

        @Override
        public void audioReleased(int selectPosition) {

        }

        @Override
        public void audioReset(int selectPosition) {

        }

    };
}
