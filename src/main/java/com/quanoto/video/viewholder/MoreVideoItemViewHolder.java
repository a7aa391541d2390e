/*
 * Binds one item in a list of more videos. bindVM shows or hides the item and its header, fills in
 * the title, author portrait and praise state, then calls initVideoInfo. initVideoInfo rebuilds
 * the video area inside containerReal with a player and a control overlay sized from the video's
 * aspect ratio. The mIsLiking flag is shared with LikeClickListener and LikeResultCallback. The
 * play and pause tap flags set here are cleared by PlayerStateListener and PositionResetTask, and
 * autoplay and scroll-on-completion happen only on Wi-Fi.
 */
package com.quanoto.video.viewholder;

import app.startup.SafeRunner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.video.models.VideoCell;
import com.quanoto.video.VideoContentActivity;
import com.quanoto.modules.video.models.MoreVideoItemModelItem;
import com.quanoto.video.widget.VideoContentVideoControlView;
import com.bradelor.player.KLPlayerView;
import com.bradelor.shape.ShapeFrameLayout;

import app.util.DensityUtils;
import app.util.NetworkUtils2;
import app.util.StringHelper;
import app.util.ToastUtils;

import router.RouterInitializer;

import app.image2.ImageLoaderManager;

import task.TaskExecutor;

import task.DelayedTask;

@ItemBinding(model = MoreVideoItemModelItem.class)
public class MoreVideoItemViewHolder extends CommViewHolder<MoreVideoItemModelItem> {

  /**
   * Width of the video box: screen width minus 30dp, computed once when the class loads.
   */
  private static final int CONTENT_WIDTH = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30.0F);

  MoreVideoItemModelItem model;

  View titleContainer;

  /**
   * Set when the user taps play; PlayerStateListener clears it 200ms after the next start.
   */
  boolean isClickTriggerPlay = false;

  /**
   * Set when the user taps pause; PositionResetTask clears it after a stop that did not complete.
   */
  boolean isClickTriggerPause = false;

  ShapeFrameLayout containerReal;

  KLPlayerView videoPlayerView;

  VideoContentVideoControlView videoContentVideoControlView;

  SeedingPortraitView userIcon;

  ImageView praiseIcon;

  TextView praiseCount;

  TextView videoTitle;

  TextView userName;

  QuanotoImageView posterView;

  /**
   * True while a like request is in flight; bindVM resets it, so a recycled holder starts
   * unblocked.
   */
  boolean mIsLiking;

  public MoreVideoItemViewHolder(View itemView) {
    super(itemView);
    titleContainer = itemView.findViewById(R.id.rs);
    posterView = (QuanotoImageView) itemView.findViewById(R.id.pl);
    containerReal = (ShapeFrameLayout) itemView.findViewById(R.id.pk);
    videoTitle = (TextView) itemView.findViewById(R.id.pf);
    userIcon = (SeedingPortraitView) itemView.findViewById(R.id.pg);
    userName = (TextView) itemView.findViewById(R.id.ph);
    praiseIcon = (ImageView) itemView.findViewById(R.id.pj);
    praiseCount = (TextView) itemView.findViewById(R.id.pi);
  }

  /**
   * Toggles the vote locally. Status 1 loses one favor, floored at 0, and becomes 0; any other
   * status gains one and becomes 1. For example, status 1 with count 0 ends as status 0 with count
   * 0.
   */
  final void convertFavor(MoreVideoItemModelItem item) {
    if (item.voteStatus == 1) {
      item.favorNum--;
      if (item.favorNum < 0) item.favorNum = 0;
      item.voteStatus = 0;
    } else {
      item.favorNum++;
      item.voteStatus = 1;
    }
  }

  /**
   * Rebuilds the video area on each bind. Height is the content width times the height/width
   * ratio, with a minimum of 185dp. For example, a 1280-wide by 720-high video on a 1050px content
   * width gives 0.5625 × 1050, which is 590px.
   */
  private void initVideoInfo(VideoCell videoCell) {
    if (videoCell == null) {
      return;
    }
    containerReal.removeAllViews();

    // The return value is ignored; the call mutates the cell in place so that videos taller than
    // wide are treated as square.
    getExpectVideoSize(videoCell);
    float screenRate = ((float) videoCell.getHeight()) / (float) videoCell.getWidth();
    int videoHeight = (int) (screenRate * CONTENT_WIDTH);
    if (videoHeight < DensityUtils.dpToPx(185.0F)) {
      videoHeight = DensityUtils.dpToPx(185.0F);
    }

    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, (videoHeight));
    // A missing or released player is replaced by a new one, which gets its own state listener;
    // otherwise the old player is reused.
    if (videoPlayerView == null || videoPlayerView.isReleased()) {
      videoPlayerView = new KLPlayerView(getContext());
      videoPlayerView.addOnPlayerStateListener(new PlayerStateListener(this));
    }

    // A view can have only one parent, so it is detached before being added here; stop ends any
    // playback left over from the previous item.
    if (videoPlayerView.getParent() != null
        && videoPlayerView.getParent() instanceof ViewGroup) {
      ((ViewGroup) videoPlayerView.getParent()).removeView(videoPlayerView);
    }
    videoPlayerView.stop();
    containerReal.addView(videoPlayerView, layoutParams);

    LinearLayout.LayoutParams vccLayoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
    // A new overlay is created on every bind and is given this holder's title view.
    videoContentVideoControlView = new VideoContentVideoControlView(getContext());
    videoContentVideoControlView.mVideoTitle = videoTitle;

    containerReal.addView(videoContentVideoControlView, vccLayoutParams);

    posterView.setVisibility(View.VISIBLE);

    userIcon.setClickable(true);
    // If the author has a jump URL, this opens it, passing a skip action built from the page's
    // goods id and this item's scm info. The model is read at click time.
    userIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SeedingUserInfo userInfo = model.userInfo;
        if(userInfo != null && StringHelper.isNotEmpty(userInfo.getJumpUrl())){
          RouterInitializer.createRouter(getContext())
                  // 跳转到目标页面
                  .url(model.userInfo.getJumpUrl())
                  // 传递参数
                  .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                          .buildID(VideoContentActivity.sGoodsId)
                          .buildScm(model.scmInfo)
                          .commit())
                  // 开始路由跳转
                  .start();
        }
      }
    });

    // The poster gets the same box as the video, so the cover fills that area before playback.
    FrameLayout.LayoutParams posterLayoutParams = new FrameLayout.LayoutParams(CONTENT_WIDTH, videoHeight);
    posterView.setLayoutParams(posterLayoutParams);
    posterView.setScaleType(ImageView.ScaleType.FIT_CENTER);

    videoContentVideoControlView.bindVideoPlayerView(videoPlayerView);
    videoContentVideoControlView.setData(videoCell.getOriginalUrl());
    videoContentVideoControlView.setTotalDuration(videoCell.getDurationSeconds() * 1000L);
    videoContentVideoControlView.hideFullScreenBtn();

    videoPlayerView.setBackgroundColor(getContext().getResources().getColor(R.color.du));
    // On completion, and only on Wi-Fi, scrolls the enclosing list by the item's top plus its
    // measured height. That moves this item off the top and brings the following content into
    // view.
    videoContentVideoControlView.setOnPlayCompletedListener(new VideoContentVideoControlView.OnPlayCompletedListener() {
      @Override
      public void onPlayCompleted() {
        if (!NetworkUtils2.isWifi()) {
          return;
        }
        SafeRunner.runSafely(() -> {
          RecyclerView parentListContainer = (RecyclerView) VideoContentVideoControlView.getParentListContainer(videoContentVideoControlView);
          if (parentListContainer != null) {
            parentListContainer.smoothScrollBy(0, itemView.getMeasuredHeight() + itemView.getTop());
          }
        });
      }
    });

    // Loads the cover at the exact box size with 4dp rounded corners.
    ImageLoaderManager.displayImageSized(new ImageOptions2(posterView, videoCell.getCoverUrl())
            .setCornerRadius(DensityUtils.dpToPx(4.0F))
            .setRoundingColorValue(2131232555),
        CONTENT_WIDTH, videoHeight);

    // 自动播放
    if (NetworkUtils2.isWifi() && model.needPlay) {
      // Autoplay waits 600ms, then switches to the UI thread. It plays only if the activity is not
      // finishing and the overlay says it can play.
      TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
        @Override
        public void run() {
          Activity activity = getActivity();
          if (activity != null) {
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                RecyclerView recyclerView = (RecyclerView) VideoContentVideoControlView.getParentListContainer(videoContentVideoControlView);
                if (!activity.isFinishing()) {
                  if (videoContentVideoControlView != null && videoContentVideoControlView.isCanPlayVideo(false)) {
                    videoContentVideoControlView.playVideo(false);
                  }
                }
              }
            });
          }
        }
      }, null), 600L);
    }
  }

  /**
   * Shared gate for LikeClickListener: returns true only when the device is connected and the user
   * is logged in. Offline shows a toast. Logged out starts the login flow, and an OK result with
   * request code 0 calls performClick on the same view so the original action runs again.
   */
  static boolean loginCheck(View view) {
    if (!NetworkUtils2.isConnected()) {
      ToastUtils.showTextToast(view.getContext().getString(R.string.a1h));
      return false;
    }
    if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
      ServiceRegistry.getService(AccountService.class).startAccountAction(
          view.getContext(),
          null,
          0,
          (requestCode, resultCode, intentData) -> {
            if (Activity.RESULT_OK != resultCode) {
              return;
            }
            if (requestCode != 0) {
              return;
            }
            view.performClick();
          });
      return false;
    }
    return true;

  }

  /**
   * Redraws praise from the holder's current model: the icon depends on the vote status, and the
   * count is hidden when it is zero.
   */
  final void updatePraiseView() {
    if (model.voteStatus == 1) {
      praiseIcon.setImageResource(R.drawable.act);
    } else {
      praiseIcon.setImageResource(R.drawable.ad4);
    }

    if (model.favorNum == 0) {
      praiseCount.setVisibility(View.GONE);
    } else {
      praiseCount.setText(String.valueOf(model.favorNum));
      praiseCount.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Adjusts the cell in place and returns its width and height. A negative ratio sets the width to
   * twice the height; a ratio above 1 sets the height to the width. For example, 1080 wide by 1920
   * high becomes 1080 by 1080.
   */
  public int[] getExpectVideoSize(VideoCell videoCell) {

    if (((float) videoCell.getHeight()) / (float) videoCell.getWidth() < 0) {
      videoCell.setWidth(videoCell.getHeight() * 2);
    }

    if (((float) videoCell.getHeight()) / (float) videoCell.getWidth() > 1) {
      videoCell.setHeight(videoCell.getWidth());
    }
    return new int[]{videoCell.getWidth(), videoCell.getHeight()};
  }

  /**
   * A null model or missing video hides the whole item; otherwise the header shows only on the
   * first item.
   */
  @Override
  public void bindVM(MoreVideoItemModelItem data, int position, CommAdapterHost adapterHost) {
    this.model = data;

    if (this.model == null || this.model.videoInfo == null) {
      itemView.setVisibility(View.GONE);
      return;
    } else {
      itemView.setVisibility(View.VISIBLE);
      if (this.model.isFirstItem) {
        titleContainer.setVisibility(View.VISIBLE);
      } else {
        titleContainer.setVisibility(View.GONE);
      }
    }

    ImageLoaderManager.displayImage(new ImageOptions2(posterView, model.videoInfo.getCoverUrl()));
    videoTitle.setText(model.title);
    if (model.userInfo != null) {
      userIcon.setPortraitViewInfo(new SeedingPortraitView.PortraitViewInfo().setBordered(model.userInfo.getShop() == 1)
          .setName(model.userInfo.getOpenId())
          .setSubTitle(model.userInfo.getJumpUrl())
          .setPortraitUrl(model.userInfo.getProfilePhoto())
          .setPortraitSize(DensityUtils.scaleInt(22))
          .setVerified(StringHelper.isNotEmpty(model.userInfo.getVerifyDesc()))
          .setVerifyIconSize(DensityUtils.dpToPx(10.0F))
      );
      userName.setText(model.userInfo.getNickName());
    }
    updatePraiseView();
    mIsLiking = false;
    // Each bind creates a new listener that captures this model.
    praiseIcon.setOnClickListener(new LikeClickListener(this, model));
    // Must run before the listeners below, because it creates the control view they are attached
    // to.
    initVideoInfo(model.videoInfo);

    // Records the player's position when a seek begins.
    videoContentVideoControlView.onSeekListener = new VideoContentVideoControlView.OnSeekListener() {
      public long savedPosition = 0L;

      @Override
      public void onSeekStart() {
        SafeRunner.runSafely(() -> {
          if (videoPlayerView != null) {
            savedPosition = videoPlayerView.getCurrentPosition();
          }
        });
      }

      @Override
      public void onSeekStop() {

      }
    };

    // Records whether the user tapped play or pause, for PlayerStateListener and PositionResetTask
    // to clear later.
    videoContentVideoControlView.onPlayClickActionListener = new VideoContentVideoControlView.OnPlayClickActionListener() {
      @Override
      public void onPlayClick(boolean isPlay) {
        if (isPlay) {
          isClickTriggerPlay = true;
        } else {
          isClickTriggerPause = true;
        }
      }
    };
  }

  /**
   * Returns the layout resource id used for this holder type.
   */
  @Keep
  public static final class _InnerType
      implements CommViewHolder.ValueGetter {
    @Override
    public int get() {
      return R.layout.l4;
    }
  }
}
