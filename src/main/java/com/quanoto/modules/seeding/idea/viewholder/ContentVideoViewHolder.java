/*
 * Shows one video cell inside a list row. Binding sizes the row from the video's orientation,
 * hands the cell to a VideoControlView wired to this holder's MediaPlayCenter, and fetches video
 * details when the cell lacks them, showing a retry view if the fetch fails. Holders coordinate
 * through one local broadcast action: when one holder's play state changes, it broadcasts its
 * page's context hash and its own hash, and the other holders on that page pause. The full-screen
 * button passes position and mute state to a separate activity and restores them when it returns.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util2.ListUtils;
import router.RouterInitializer;
import app.util.DensityUtils;
import app.util.StringHelper;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.seeding.FullScreenVideoActivity;
import com.quanoto.modules.seeding.idea.SeedingArticleManager;
import com.quanoto.modules.seeding.idea.model.novel.cell.NovelCell;
import com.quanoto.modules.seeding.idea.widget.VideoControlView;
import com.quanoto.modules.video.models.ArticleVideoInfoVo;
import com.taobao.mediaplay.MediaPlayCenter;

import java.util.ArrayList;
import java.util.List;

public class ContentVideoViewHolder extends BaseViewHolder {
    public static final int viewType = -2131493600;
    public static final int videoMaxWidth;

    static {
        // Computed once, when the class loads, from the screen width at that moment minus a 30dp
        // margin; for example, a 1080 px screen where 30dp is 90 px gives 990.
        videoMaxWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30.0F);
    }

    public MediaPlayCenter player;
    public VideoControlView controlView;
    public FrameLayout playerContainer;
    public View retryView;
    public View videoLayout;

    public ContentVideoViewHolder(View itemView) {
        super(itemView);

        videoLayout = itemView.findViewById(R.id.c_u);
        playerContainer = itemView.findViewById(R.id.c_y);
        controlView = itemView.findViewById(R.id.c_v);
        retryView = itemView.findViewById(R.id.c_w);

        // Each holder owns its own player, and the player's view fills the container, since -1 is
        // MATCH_PARENT for both width and height.
        player = new MediaPlayCenter(itemView.getContext());
        controlView.bindVideoPlayerView(player);
        controlView.setOnControlListener(controlListener);
        playerContainer.addView(player.getView(), new FrameLayout.LayoutParams(-1, -1));

        // Any play-state change broadcasts event 3, so starting this video pauses the other
        // holders on the same page.
        controlView.setPlayStateListener(new VideoControlView.PlayStateListener() {
            @Override
            public void onPlayStateChanged() {
                broadcastFromSelf();
            }
        });
        // Retry runs the detail fetch again for whatever item is bound at the time of the tap.
        retryView.setOnClickListener(view -> loadVideoInfo());

        // 注册Receiver
        Context targetContext = itemView.getContext().getApplicationContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quanoto.seeding.novel.ACTION_VIDEO");
        // The receiver stays registered until releasePlayer runs, which a broadcast carrying event
        // 2 triggers.
        LocalBroadcastManager.getInstance(targetContext).registerReceiver(videoReceiver, intentFilter);
    }

    @Override
    public void bindItem(int position) {
        // Only items of this holder's type are cast to NovelCell; for any other item the views
        // keep their previous state.
        if (item != null && item.getItemType() == viewType) {
            NovelCell cell = (NovelCell) item;
            // Top padding comes from the cell and bottom padding is forced to 0, so nothing from
            // an earlier binding carries over.
            itemView.setPadding(itemView.getPaddingLeft(),
                    cell.getPaddingTop(),
                    itemView.getPaddingRight(), 0);

            // Height is videoMaxWidth divided by a fixed factor chosen by orientation; with a
            // width of 990, a wider-than-tall video gets 990 / 1.769… = 559 and any other gets 990
            // / 1.327… = 746, truncated to int.
            boolean horizontal = cell.getVideoCell().getWidth() > cell.getVideoCell().getHeight();
            ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
            params.height = (int) (videoMaxWidth / (horizontal ? 1.7692307692307692 : 1.3269230769230769));
            videoLayout.setLayoutParams(params);

            // Clears the control view before giving it this cell, because holders are reused
            // across cells.
            controlView.reset();
            controlView.setData(cell.getVideoCell(), true);

            // Even when details are present, the tag is set to this cell's key, so a fetch still
            // pending for a previously bound cell finds a mismatch and is ignored.
            if (cell.getVideoCell().getVideoInfoVo() == null) {
                loadVideoInfo();
            } else {
                playerContainer.setTag(cell.getVideoCell().getId()
                        + StringHelper.objectToString(cell.getVideoCell().getAliVideoId()));
            }
        }
    }

    public final void loadVideoInfo() {
        retryView.setVisibility(View.GONE);

        final NovelCell cell = (NovelCell) item;

        Long videoId = cell.getVideoCell().getId();
        String aliVideoId = StringHelper.objectToString(cell.getVideoCell().getAliVideoId());

        List<Long> videoIdList = null;
        List<String> aliVideoIdList = null;
        // Only one id list is sent: the Ali id when it is non-empty, otherwise the numeric id; the
        // other list stays null.
        if (!TextUtils.isEmpty(aliVideoId)) {
            aliVideoIdList = new ArrayList<>(1);
            aliVideoIdList.add(aliVideoId);
        } else {
            videoIdList = new ArrayList<>(1);
            videoIdList.add(videoId);
        }

        // 用tag判断回调是否仍对应当前视频
        playerContainer.setTag(videoId + aliVideoId);
        // The key concatenates the Long and the String, so id 42 with Ali id "abc" gives "42abc".
        // The host context must be a BaseActivity for the cast in the SafeCallback wrapper to
        // succeed.
        SeedingArticleManager.fetchArticleVideos(videoIdList, aliVideoIdList,
                new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<List<ArticleVideoInfoVo>>() {
                    @Override
                    public void onSuccess(List<ArticleVideoInfoVo> result) {
                        if ((videoId + aliVideoId).equals(playerContainer.getTag().toString())) {
                            // An empty result is routed through onFail, which shows the retry
                            // view.
                            if (ListUtils.isEmptyCollection(result)) {
                                onFail(0, null);
                            } else {
                                // Only the first result is used; storing it on the cell lets later
                                // binds of the same cell skip the fetch.
                                cell.getVideoCell().setVideoInfoVo(result.get(0));
                                controlView.setData(cell.getVideoCell(), true);
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String errMsg) {
                        if ((videoId + aliVideoId).equals(playerContainer.getTag().toString())) {
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                }, (BaseActivity) context));
    }

    /**
     * Full screen receives the cell, the player's current position and the current mute state; the
     * result comes back through handleFullScreenResult.
     */
    public VideoControlView.ControlListener controlListener = new VideoControlView.ControlListener() {
        @Override
        public void onFullScreenClick() {
            final NovelCell cell = (NovelCell) item;
            RouterInitializer.createRouter(context)
                    .toActivity(FullScreenVideoActivity.class)
                    .putExtra("video_cell", cell.getVideoCell())
                    .putExtra("position", player.getCurrentPosition())
                    .putExtra("is_mute", controlView.isMute())
                    .startForResult(((requestCode, resultCode, data) -> handleFullScreenResult(requestCode, resultCode, data)));
        }

        // Without result data nothing changes. Otherwise the position, a long extra that defaults
        // to 0, is cast to int for seekTo, playback resumes only if the full-screen player
        // reported it was playing, and mute is applied either way.
        private void handleFullScreenResult(int requestCode, int resultCode, Intent data) {
            if (data != null) {
                long position = data.getLongExtra("position", 0);
                boolean isPlaying = data.getBooleanExtra("is_playing", false);
                boolean isMute = data.getBooleanExtra("is_mute", false);
                player.seekTo((int) position);
                if (isPlaying) {
                    player.start();
                }
                controlView.setMute(isMute);
            }
        }
    };

    /**
     * Event 3 carries the page's context hash as "from" and this holder's hash as "caller", so
     * receivers can filter by page and skip the sender.
     */
    public final void broadcastFromSelf() {
        Context targetContext = itemView.getContext().getApplicationContext();
        Intent intent = new Intent("com.quanoto.seeding.novel.ACTION_VIDEO");
        intent.putExtra("from", context.hashCode());
        intent.putExtra("event", 3);
        intent.putExtra("caller", getCallerId());
        LocalBroadcastManager.getInstance(targetContext).sendBroadcast(intent);
    }

    /**
     * Runs for every holder on the page when event 2 arrives, and unregisters that holder's
     * receiver.
     */
    public final void releasePlayer() {
        player.release();
        player.destroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(videoReceiver);
    }

    public final void onPlayStartedHook() {}

    public final void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * The sender also receives its own event 3 and keeps playing, because the caller id matches
     * its own hash.
     */
    public final void pauseIfOtherCaller(int caller) {
        if (getCallerId() != caller) {
            player.pause();
        }
    }

    public final int getCallerId() {
        return hashCode();
    }

    public BroadcastReceiver videoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 只处理同一页面发出的广播
            int from = intent.getIntExtra("from", -1);
            // A missing "from" extra reads as -1.
            if (ContentVideoViewHolder.this.context.hashCode() != from) {
                return;
            }

            int type = intent.getIntExtra("event", -1);
            // Event codes: 1 pauses, 2 releases, 0 calls the empty start hook, 3 pauses unless
            // this holder sent it; any other value is ignored.
            switch (type) {
                case 1:
                    pausePlayer();
                    break;
                case 2:
                    releasePlayer();
                    break;
                case 0:
                    onPlayStartedHook();
                    break;
                case 3:
                    int caller = intent.getIntExtra("caller", -1);
                    pauseIfOtherCaller(caller);
                    break;
            }
        }
    };
}
