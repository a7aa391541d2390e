/*
 * Drives a paged music list: it builds the adapter and list view, asks the subclass to fetch pages
 * through loadData, and merges each page result into the adapter. Tapping a row selects it and
 * marks it loading. The presenter then gets a listen URL, cached per musicId, downloads the file
 * through MusicDownloadHelper and plays it when the download reports back. Tapping the same row
 * again clears the selection. mSelectPosition and mSelectMusic are the shared selection state that
 * most callbacks check first, so replies for a song that is no longer selected do nothing. The
 * row's use button returns the song to the calling Activity and finishes it.
 */
package com.taobao.taopai.business.music.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanoto.R;
import com.taobao.taopai.base.BasePresenter;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.music.MusicDownloadHelper;
import com.taobao.drabelor.business.music.OnLikeClickListener;
import com.taobao.drabelor.business.music.OnMusicSelectListener;
import com.taobao.taopai.business.music.model.ITPMusicLikeListListener;
import com.taobao.taopai.business.music.model.ITPMusicListListener;
import com.taobao.taopai.business.music.model.MusicModel;
import com.taobao.taopai.business.music.play.MusicPlayManager;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.material.bean.MusicUrlBean;
import com.taobao.taopai.material.request.musicurl.IMusicUrlListener;
import com.taobao.drabelor.thread.UIPoster;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Subclasses supply the page fetch (loadData), the reaction to a confirmed like toggle
 * (onLikeClick) and the tracking page name. This class handles paging, selection, download and
 * playback.
 */
public abstract class AbstractMusicListPresenter extends BasePresenter implements ITPMusicListListener, ITPMusicLikeListListener, MusicDownloadHelper.IMusicDownloadCallback, TrackRecyclerViewHelper.HelperCallback {
    protected MusicListView mTabView;
    protected MusicListAdapter mMusicAdapter;
    protected MusicModel mModel;
    protected DrabelorParams mParams;

    public AbstractMusicListPresenter(Context context, DrabelorParams params) {
        super(context);
        // initView runs before initData, so mParams and mModel are still null while the views are
        // built. The listeners created there only touch them later, when they fire.
        initView();
        initData(params);
    }

    private MusicDownloadHelper mDownloadHelper;
    /**
     * Maps musicId to listen URL. onMusicUrlResponse fills it and getMusicUrl reads it, so
     * selecting the same song again skips the URL request.
     */
    private final HashMap<String, String> mMusicUrlMap = new HashMap<String, String>();

    /**
     * Pages are 1-based. mTotalPage stays -1 until a page arrives, so onScrollToBottom loads
     * nothing before the first success, because 1 < -1 is false.
     */
    protected int mCurrentPage = 1;
    protected int mTotalPage = -1;
    /**
     * 记录当前选择的item
     */
    private int mSelectPosition = -1;
    /**
     * 当前选择音频
     */
    private MusicInfo mSelectMusic;

    private void initData(DrabelorParams params) {
        this.mParams = params;
        mModel = new MusicModel();
        mDownloadHelper = new MusicDownloadHelper(mContext, params, this);
    }

    private void initView() {
        OnMusicSelectListener selectListener = new OnMusicSelectListener() {
            @Override
            public void musicSelected(int position, MusicInfo target) {
                onMusicSelected(target);
            }

            @Override
            public void itemClicked(int position, MusicInfo target) {
                onItemClicked(position, target);
            }

        };
        OnLikeClickListener likeClickListener = (position, musicInfo) -> onItemLikeClicked(position, musicInfo);
        mMusicAdapter = new MusicListAdapter(selectListener, likeClickListener);
        mTabView = new MusicListView(mContext, mMusicAdapter, this);
        // Retry reloads whatever page mCurrentPage currently points to, behind the loading view.
        mTabView.setErrorRetryListener(() -> {
            mTabView.showLoading();
            loadData();
        });
        mTabView.setScrollToBottomListener(() -> onScrollToBottom());
    }

    /**
     * Keeps the item and its position so a successful like or unlike can be handed to the
     * subclass's onLikeClick. A reply whose result is false gets the same toast as a network
     * failure.
     */
    public class LikeRequestListener implements MtopRequestListener<MusicLikeModel> {
        private final int position;

        private final MusicInfo musicInfo;

        public LikeRequestListener(MusicInfo musicInfo, int position) {
            this.musicInfo = musicInfo;
            this.position = position;
        }

        @Override
        public void onSuccess(MusicLikeModel model) {
            if (model.result) {
                onLikeClick(position, musicInfo);
            } else {
                onRequestFailure();
            }
        }

        @Override
        public void onSystemFailure(MtopResponse response) {
            onRequestFailure();
        }

        @Override
        public void onFailure(MtopResponse response) {
            onRequestFailure();
        }

    }

    private void onRequestFailure() {
        Toast.makeText(mContext, R.string.tp_load_music_fail, Toast.LENGTH_SHORT).show();
    }

    public void onScrollToBottom() {
        // Ignoring the scroll while a list request is in flight stops fast scrolling from
        // requesting the same page twice.
        if (mModel.isListRequesting()) {
            return ;
        }
        // For example, on page 2 of 3 the counter moves to 3 and loads it. On page 3 of 3 nothing
        // happens.
        if (mCurrentPage < mTotalPage) {
            mCurrentPage++;
            loadData();
        }
    }

    private void resetPlayState() {
        // Does nothing without a selection. It clears the row only while its selected flag is
        // still set, then forgets the selection.
        if (mSelectMusic == null || mSelectPosition == -1) {
            return;
        }
        if (mSelectMusic.selected) {
            mSelectMusic.selected = false;
            mSelectMusic.state = 0;
            mMusicAdapter.notifyItemChanged(mSelectPosition);
            mSelectPosition = -1;
            mSelectMusic = null;
        }
    }

    private void onItemClicked(int position, MusicInfo musicInfo) {
        // Playback stops before the selection changes, so the previous song does not keep playing
        // under the new one.
        stopPlayer();
        // Tapping the row that is already selected toggles it off. Any other row becomes the new
        // selection and starts the URL, download and play chain.
        if (mSelectPosition == position) {
            cancelSelectCurrent(position, musicInfo);
        } else {
            updateSelectMusic(position, musicInfo);
        }
        TPUTUtil.SelectMusic.onMusicItemClicked(getUtPageName(), musicInfo.musicId,
                String.valueOf(musicInfo.type), musicInfo.isHadTopIcon(),
                "new", mParams);
    }

    private void onMusicSelected(MusicInfo musicInfo) {
        // The casts require mContext to be an Activity. The result intent goes back to whoever
        // started it.
        Intent intent = MusicResultHelper.getSelectMusicIntent(musicInfo, getMusicCategoryName());

        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
        ((Activity) mContext).finish();

        TPUTUtil.SelectMusic.specificMusicSelected(getUtPageName(), musicInfo.musicId,
                String.valueOf(musicInfo.type), musicInfo.isHadTopIcon(),
                "new", mParams);
    }

    private void onItemLikeClicked(int position, MusicInfo musicInfo) {
        LikeRequestListener listener = new LikeRequestListener(musicInfo, position);
        // The request follows the current hasLike, which is not flipped here. The tracking value
        // below also reads it before any reply arrives: "1" when liking, "0" when unliking.
        if (musicInfo.hasLike) {
            mModel.unLikeMusic(musicInfo, listener);
        } else {
            mModel.likeMusic(musicInfo, listener);
        }
        TPUTUtil.SelectMusic.musicFavorClicked(getUtPageName(), musicInfo.musicId,
                "recommend", musicInfo.hasLike ? "0" : "1", mParams);
    }

    private void onMusicUrlResponse(String url) {
        // Without a selection the URL is dropped. With an empty URL or musicId the user gets a
        // toast, and nothing is cached or downloaded.
        if (mSelectMusic == null || mSelectPosition == -1) {
            return;
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mSelectMusic.musicId)) {
            Toast.makeText(mContext, R.string.tp_load_music_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        mSelectMusic.url = url;
        mMusicUrlMap.put(mSelectMusic.musicId, url);
        downLoadMp3File();
    }

    @Override
    public void onTrack(final int position) {
        // Exposure positions can fall outside the current data, so they are bounds-checked before
        // getItem.
        if (position < 0 || position >= mMusicAdapter.getItemCount()) {
            return;
        }
        MusicInfo musicInfo = mMusicAdapter.getItem(position);
        TPUTUtil.SelectMusic.musicScrollExposure(getUtPageName(), musicInfo.musicId,
                musicInfo.isHadTopIcon(), String.valueOf(musicInfo.type),
                "new", mParams);
    }

    @Override
    public void onDownloadSuccess(MusicInfo musicInfo, File musicFile) {
        if (mSelectMusic == null || mSelectPosition == -1) {
            return;
        }
        // Identity comparison means a download that finishes for a song already deselected or
        // replaced is neither marked nor played.
        if (musicInfo == mSelectMusic) {
            mSelectMusic.state = 2;
            mSelectMusic.filePath = musicFile.getAbsolutePath();
            // The row refresh that shows the ready icon is posted 200 ms later, while playback of
            // the file starts at once.
            UIPoster.postDelayed(() -> mMusicAdapter.notifyItemChanged(mSelectPosition), 200L);
            MusicPlayManager.getInstance().playAudio(mSelectMusic.filePath, false, mSelectPosition);
        }
    }

    @Override
    public void onDownloadFail(MusicInfo musicInfo) {
        if (musicInfo == mSelectMusic) {
            Toast.makeText(mContext, R.string.tp_load_music_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFail(String message) {
        // With no rows on screen, a failure shows the full error view, whose retry reloads.
        // Otherwise existing rows stay and only a toast appears.
        if (mMusicAdapter.getItemCount() == 0) {
            mTabView.showError();
        } else {
            // A failed next page rolls the counter back so the next scroll requests it again.
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
            ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.trade_comment_send_failed));
        }
    }

    @Override
    public void onSuccess(int page, int totalPage, List<MusicInfo> list) {
        // An empty or null page shows the empty view and leaves mCurrentPage and mTotalPage
        // unchanged.
        if (list == null || list.isEmpty()) {
            mTabView.showEmpty();
        } else {
            mTabView.showContent();
            mCurrentPage = page;
            mTotalPage = totalPage;
            // Page 1 replaces the adapter's list. Any later page is appended after the rows
            // already shown.
            if (mCurrentPage == 1) {
                mMusicAdapter.setDataList(list);
            } else {
                appendData(list);
            }
        }
    }

    @Override
    public void performCreate() {
        super.performCreate();
        mTabView.showLoading();
        loadData();
    }

    @Override
    public void performDestroy() {
        super.performDestroy();
        // The player is a process-wide singleton, so it is released when this presenter is
        // destroyed.
        MusicPlayManager.getInstance().release();
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        // Leaving the scope clears the selected row and stops audio, so a switched-away tab leaves
        // nothing selected or playing.
        resetPlayState();
        stopPlayer();
    }

    @Override
    public MusicListView getView() {
        return mTabView;
    }

    private void getMusicUrl() {
        if (mSelectMusic == null) {
            return;
        }
        // A cached URL skips the network and goes straight to download.
        if (mMusicUrlMap.containsKey(mSelectMusic.musicId)) {
            mSelectMusic.url = mMusicUrlMap.get(mSelectMusic.musicId);
            downLoadMp3File();
        } else {
            // The song is captured now so the reply can be compared with whatever is selected when
            // it arrives.
            final MusicInfo requestedMusic = mSelectMusic;
            IMusicUrlListener listener = new IMusicUrlListener() {
                @Override
                public void onSuccess(MusicUrlBean musicUrlBean) {
                    // A reply for a song that is no longer selected is dropped.
                    if (requestedMusic != mSelectMusic) {
                        return;
                    }
                    onMusicUrlResponse(musicUrlBean.listenUrl);
                }

                @Override
                public void onFail(String type, String msg) {
                    onRequestFailure();
                }
            };
            mModel.loadMusicUrl(mSelectMusic, listener);
        }
    }

    private void cancelSelectCurrent(int position, MusicInfo musicInfo) {
        mSelectPosition = -1;
        mSelectMusic = null;
        musicInfo.selected = false;
        musicInfo.state = 0;
        mMusicAdapter.notifyItemChanged(position);
    }

    private void updateSelectMusic(int position, MusicInfo musicInfo) {
        // The old row is cleared only if getItem still finds something at the old position. It
        // returns null once that position is past the end of the list.
        if (mSelectPosition != -1 && mMusicAdapter.getItem(mSelectPosition) != null) {
            mMusicAdapter.getItem(mSelectPosition).selected = false;
            mMusicAdapter.getItem(mSelectPosition).state = 0;
            mMusicAdapter.notifyItemChanged(mSelectPosition);
        }
        musicInfo.selected = true;
        // State 1 is loading, so the row shows the spinner until onDownloadSuccess sets state 2.
        musicInfo.state = 1;
        mMusicAdapter.notifyItemChanged(position);
        mSelectPosition = position;
        mSelectMusic = musicInfo;
        getMusicUrl();
    }

    public abstract void loadData();

    public abstract void onLikeClick(int position, MusicInfo musicInfo);

    public abstract String getUtPageName();

    private void downLoadMp3File() {
        mDownloadHelper.download(mSelectMusic);
    }

    private void stopPlayer() {
        // resetVideo is called only while audio is actually playing.
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().resetVideo();
        }
    }

    public void appendData(List<MusicInfo> dataList) {
        mMusicAdapter.addDataList(dataList);
    }

    public void reset() {
        // Replaces the data with an empty list and redraws, leaving the page counters as they are.
        mMusicAdapter.setDataList(Collections.<MusicInfo>emptyList());
    }

    @Override
    public int getDataSize() {
        return mMusicAdapter.getItemCount();
    }

    /**
     * The category name is put into the result intent by onMusicSelected. Subclasses can override
     * it.
     */
    public String getMusicCategoryName() {
        return "no_category";
    }

}
