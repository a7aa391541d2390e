/*
 * Runs the skin-capture camera screen: it shows a live camera preview, passes preview frames and
 * taken photos to a presenter, and implements the view interface through which that presenter
 * drives the UI. The presenter is created only in onCreateAfterSoLoaded, and initView, the button
 * handlers and most view callbacks read mPresenter, so they need that step to have run first.
 * Nearly every UI change requested by the presenter is posted to the main thread as a DelayedTask
 * bound to this activity, so callers may be on any thread. The face-border area switches between a
 * static image and two SVGA animations; local files are played when present, otherwise the static
 * image stays and a download is requested.
 */
package com.quanoto.modules.skinanalyzer.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.skinanalyzer.view.CameraView;
import com.quanoto.modules.skinanalyzer.view.FixedAspectRatioFrameLayout;
import com.quanoto.modules.skinanalyzer.view.FixedSizeFrameLayout;
import com.bradelor.loading.KLLoadingView;
import com.bradelor.svga.SVGAImageView;
import com.bradelor.svga.SVGAParser;
import com.bradelor.svga.SVGAVideoEntity;
import com.bradelor.title.TitleLayout;
import com.taobao.android.nativelib.updater.SoLoaderManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import app.util.DensityUtils;
import app.util.StatusBarUtils;
import com.quanoto.base.util.StringUtils;
import app.util.DialogUtils;
import app.util.ToastUtils;
import app.util.AppContextHolder;
import task.DelayedTask;
import lifecycle.LifecycleContext;
import com.quanoto.core.center.router.ActivityRouter;
import task.TaskExecutor;
import app.base.business.skin.presenter.SkinCapturePresenter;
import app.base.business.skin.presenter.SkinCaptureView;
import app.base.business.skin.presenter.DebugSkinCapturePresenter;
import app.base.business.skin.presenter.ReleaseSkinCapturePresenter;
import app.base.business.skin.widget.CustomToast;
import app.base.business.skin.widget.PrivacyPolicyDialog;
import toast.StyledToast;
import app.base.business.so.loader.SoPreparer;
import so.download.SoModules;
import dialog.BaseDialog;
import app.ui.svga.SVGACallback;

/**
 * 肤质分析拍照页面
 */
public class SkinCaptureActivity extends BaseActivity implements SkinCaptureView {

  private TitleLayout mTitleBar;
  private Switch mockEvnelorTimeoutSW;
  public ImageView mPhotoIV;
  public CameraView mCameraView;
  private ImageView mCameraSwitchBtn;
  private ImageView mTakePhotoBtn;
  public View mTakenPhotoArea;
  private boolean isShowPhotoResult = false;
  /**
   * Built lazily on the first call to changeBorderLightErrorEffectStatus; paused and resumed with
   * the activity, and cancelled in onDestroy.
   */
  public AnimatorSet mErrorEffectAnimatorSet;
  public FixedAspectRatioFrameLayout mPreviewHolder;
  public SVGAImageView mFaceBorderProgressAnimIV;
  public SVGAImageView mFaceBorderEnterAnimIV;
  public ImageView mFaceBorderIV;
  public BaseDialog mPrivacyPolicyDialog;
  public SkinCapturePresenter mPresenter;
  public FixedSizeFrameLayout mSkinTipsWrapper;
  public ImageView mLeftBorderLightIV;
  public ImageView mRightBorderLightIV;
  public RelativeLayout mSkinTipsArea;
  public TextView mFaceInfoTV;
  public TextView mSkinTipsTV;
  /**
   * Last rotation angle reported by the camera's onPreviewSizeChanged callback.
   */
  public int deviecAsRotateAngle;

  /**
   * Written by the debug switch and handed to the presenter through isMockEvnelorTimeoutOn().
   */
  public boolean isMockEvnelorTimeoutOn;

  static {
    ReportUtil.addClassCallTime(1041263021);
    ReportUtil.addClassCallTime(-853040820);
  }

  @Override
  public LifecycleContext getLifeful() {
    return this;
  }

  @Override
  public String getStatisticPageType() {
    return "skinCapturePage";
  }

  @Override
  public boolean isScreenLock() {
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_skin_capture);
    // A reload tap only rechecks the native libraries with a null listener; the boolean result is
    // not used here.
    mLoadingView = (LoadingView) findViewById(R.id.skin_capture_loading_view);
    mLoadingView.setOnKLNetWrongRefreshListener(new KLLoadingView.OnNetWrongRefreshListener() {
      @Override
      public void onReloading() {
        isSoPrepared(SkinCaptureActivity.this, null);
      }
    });
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pausing stops the infinitely repeating border blink from running while the page is in the
    // background; onResume continues it from where it stopped.
    if (mErrorEffectAnimatorSet != null) {
      mErrorEffectAnimatorSet.pause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reapplied on every resume rather than once in onCreate.
    StatusBarUtils.makeStatusBarTransparent(getActivity());
    if (mErrorEffectAnimatorSet != null) {
      mErrorEffectAnimatorSet.resume();
    }
  }

  @Override
  public void initView() {
    mFaceInfoTV = (TextView) findViewById(R.id.face_info_tv);
    // The face info text and the mock-timeout switch below are shown only when the presenter is in
    // debug mode.
    mFaceInfoTV.setVisibility(mPresenter.isDebug() ? View.VISIBLE : View.GONE);
    mPhotoIV = (ImageView) findViewById(R.id.skin_capture_photo_iv);
    mSkinTipsTV = (TextView) findViewById(R.id.skin_capture_tips_tv);
    mSkinTipsWrapper = (FixedSizeFrameLayout) findViewById(R.id.skin_capture_tips_wrapper);
    mSkinTipsArea = (RelativeLayout) findViewById(R.id.skin_capture_tips_area);
    mLeftBorderLightIV = (ImageView) findViewById(R.id.left_border_light_iv);
    mRightBorderLightIV = (ImageView) findViewById(R.id.right_border_light_iv);
    mTitleBar = (TitleLayout) findViewById(R.id.skin_capture_title_bar);
    mTitleBar.setOnTitleActionListener(this);
    mockEvnelorTimeoutSW = findViewById(R.id.mock_evnelor_timeout_sw);
    mockEvnelorTimeoutSW.setVisibility(mPresenter.isDebug() ? View.VISIBLE : View.GONE);
    mockEvnelorTimeoutSW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isMockEvnelorTimeoutOn = isChecked;
      }
    });
    mTakenPhotoArea = findViewById(R.id.skin_capture_take_photo_area);
    mTakePhotoBtn = (ImageView) findViewById(R.id.skin_capture_take_photo_btn);
    mTakePhotoBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The taking-photo flag is set before the capture starts, so a second tap is ignored while
        // one is in progress. If the capture throws, the flag is cleared so the button works
        // again; on success it stays set here.
        if (mCameraView != null && !mPresenter.isTakingPhoto()) {
          mPresenter.setTakingPhoto(true);
          try {
            takePhoto();
          } catch (Exception e) {
            mPresenter.setTakingPhoto(false);
            e.printStackTrace();
          }
        }
      }
    });
    mCameraSwitchBtn = (ImageView) findViewById(R.id.skin_capture_camera_switch_btn);
    mCameraSwitchBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Switching cameras is blocked during a capture, so the camera in use cannot change
        // mid-shot.
        if (mCameraView != null && !mPresenter.isTakingPhoto()) {
          mCameraView.switchCamera();
        }
      }
    });
    // The camera stub is inflated here; the three face-border views are looked up before
    // showEnterFaceAnim, which uses them.
    initSkinCameraPreview();
    mLoadingView = (LoadingView) findViewById(R.id.skin_capture_loading_view);
    mFaceBorderIV = (ImageView) findViewById(R.id.face_border_iv);
    mFaceBorderEnterAnimIV = (SVGAImageView) findViewById(R.id.face_border_enter_anim_iv);
    mFaceBorderProgressAnimIV = (SVGAImageView) findViewById(R.id.face_border_progress_anim_iv);
    showEnterFaceAnim();
  }

  private SkinCapturePresenter createPresenter(boolean isDebug) {
    // Picks the debug or release presenter; the only caller in this class passes false.
    return isDebug ? new DebugSkinCapturePresenter(this) : new ReleaseSkinCapturePresenter(this);
  }

  private void changeBorderLightErrorEffectStatus(final boolean start) {
    // Posted to the main thread because the presenter may call this from another thread, and
    // animators and visibility must be changed on the UI thread.
    TaskExecutor.getInstance().postToMainThread(new DelayedTask(new Runnable() {
      @Override
      public void run() {
        if (mErrorEffectAnimatorSet == null) {
          mErrorEffectAnimatorSet = new AnimatorSet();
          ObjectAnimator alphaLightIV1 = ObjectAnimator.ofFloat(
              mLeftBorderLightIV, View.ALPHA, 0F, 1F);
          // With REVERSE and INFINITE repeats each light fades 0 to 1 and back forever;
          // setDuration(800) on the set applies to each child, so one fade-in takes 800 ms and a
          // full blink 1600 ms.
          alphaLightIV1.setRepeatMode(Animation.REVERSE);
          alphaLightIV1.setRepeatCount(Animation.INFINITE);
          alphaLightIV1.setInterpolator(new LinearOutSlowInInterpolator());
          ObjectAnimator alphaLightIV2 = ObjectAnimator.ofFloat(
              mRightBorderLightIV, View.ALPHA, 0F, 1F);
          alphaLightIV2.setRepeatMode(Animation.REVERSE);
          alphaLightIV2.setRepeatCount(Animation.INFINITE);
          alphaLightIV2.setInterpolator(new LinearOutSlowInInterpolator());
          mErrorEffectAnimatorSet.playTogether(alphaLightIV1, alphaLightIV2);
          mErrorEffectAnimatorSet.setDuration(800);
        }
        // Makes the call idempotent: start=true while already running, or start=false while
        // stopped, returns with no change.
        if (start == mErrorEffectAnimatorSet.isRunning()) {
          return;
        }
        if (start) {
          // The lights are shown before starting and hidden after cancelling, so a stopped effect
          // never leaves a half-faded light on screen.
          mLeftBorderLightIV.setVisibility(View.VISIBLE);
          mRightBorderLightIV.setVisibility(View.VISIBLE);
          mErrorEffectAnimatorSet.start();
        } else {
          mErrorEffectAnimatorSet.cancel();
          mLeftBorderLightIV.setVisibility(View.GONE);
          mRightBorderLightIV.setVisibility(View.GONE);
        }
      }
    }, this));
  }

  private void degradeSVGAAnim() {
    // Fallback used when an animation is missing or fails to parse: both SVGA views are stopped
    // and hidden, and the static face border is shown instead.
    stopSVGAAnim(mFaceBorderProgressAnimIV, true);
    stopSVGAAnim(mFaceBorderEnterAnimIV, true);
    mFaceBorderIV.setVisibility(View.VISIBLE);
  }

  private boolean executeSVGAAnimFromLocalRes(final String animName, final SVGAImageView svgaView,
                                              final View hideView) {
    boolean playFromAssets = false;
    // Returns true as soon as a local file exists and parsing has been requested. Parsing finishes
    // asynchronously, so true does not mean playback succeeded; a parse error later falls back to
    // degradeSVGAAnim on the main thread.
    if (mPresenter.hasLocalAnim(animName)) {
      svgaView.setLocalSource(mPresenter.getLocalAnimPath(animName), new SVGAParser.ParseCallback() {
        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
          // Guards against restarting an animation that is already playing on this view.
          if (!svgaView.isAnimating()) {
            svgaView.startAnimation();
          }
          // The view to replace is hidden only after parsing completes, so the static border stays
          // up until the animation is ready.
          if (hideView != null) {
            hideView.setVisibility(View.GONE);
          }
        }

        @Override
        public void onError() {
          TaskExecutor.getInstance().postToMainThread(new DelayedTask(new Runnable() {
            @Override
            public void run() {
              degradeSVGAAnim();
            }
          }, SkinCaptureActivity.this));
        }
      });
      // The SVGA view becomes visible right away, before parsing completes.
      svgaView.setVisibility(View.VISIBLE);
      playFromAssets = true;
    }
    return playFromAssets;
  }

  private void initSkinCameraPreview() {
    ViewStub cameraStub = (ViewStub) findViewById(R.id.skin_capture_camera_stub);
    cameraStub.setLayoutResource(R.layout.skin_capture_camera_preview);
    // After inflate the preview views exist in the hierarchy, so the lookups below can find them.
    cameraStub.inflate();
    mPreviewHolder = (FixedAspectRatioFrameLayout) findViewById(R.id.skin_capture_preview_holder);
    mCameraView = (CameraView) findViewById(R.id.skin_capture_camera_view);
    mCameraView.setLifefulHost(this);
    mCameraView.setPreviewCallback(new CameraView.PreviewCallback() {
      @Override
      public void onPreviewFrame(byte[] data, int width, int height, int deviceAsRotateAngle) {
        mPresenter.onPreviewFrame(data, width, height, deviceAsRotateAngle);
      }

      @Override
      public void onPhotoTaken(Bitmap bitmap, byte[] data) {
        // The photo is handed to showPhotoResult and to the presenter, and the progress animation
        // is started through a main-thread post.
        showPhotoResult(bitmap);
        TaskExecutor.getInstance().postToMainThread(new DelayedTask(new Runnable() {
          @Override
          public void run() {
            showProgressFaceAnim();
          }
        }, SkinCaptureActivity.this));
        mPresenter.onPhotoTaken(bitmap);
      }

      @Override
      public void onPreviewSizeChanged(final int p_w, final int p_h, final int as, int deviecAsRotateAngle) {
        // The angle is saved on the activity before the preview holder is resized.
        SkinCaptureActivity.this.deviecAsRotateAngle = deviecAsRotateAngle;
        adjustPreviewSize(p_w, p_h, as, deviecAsRotateAngle);
      }

      @Override
      public void onError(final int error) {
        // -1: the camera could not be opened
        if (error == -1) {
          showToast("摄像头打开失败，请重试", false, Toast.LENGTH_LONG);
        }
      }
    });
  }

  public void adjustPreviewSize(final int p_w, final int p_h, final int as, final int deviecAsRotateAngle) {
    TaskExecutor.getInstance().postToMainThread(new DelayedTask(new Runnable() {
      @Override
      public void run() {
        // Adding the camera angle and the device angle, then taking the result modulo 180, tells
        // whether the frame is sideways. For example, 90+0 gives 90, so a 1280x720 preview sets
        // the ratio 720x1280; 90+90 gives 0, so it stays 1280x720.
        final int rotation = (as + deviecAsRotateAngle) % 180;
        if (rotation == 0) {
          mPreviewHolder.setAspectRatioSize(p_w, p_h);
        } else {
          mPreviewHolder.setAspectRatioSize(p_h, p_w);
        }
      }
    }, this));
  }

  private void showEnterFaceAnim() {
    // With no local enter animation, the static border is shown and the file is downloaded for a
    // later visit. Otherwise the static border is hidden while the enter animation plays, and its
    // finish callback brings the border back and hides the animation view.
    if (!executeSVGAAnimFromLocalRes("skin_capture_enter.svga",
        mFaceBorderEnterAnimIV, null)) {
      degradeSVGAAnim();
      mPresenter.downloadAnim("https://static.example/998742ed-fedc-4a1f-a7db-2ff17f8990a2.svga",
          "skin_capture_enter.svga");
    } else {
      mFaceBorderEnterAnimIV.setCallback(new SVGACallback() {
        @Override
        public void onPause() {
        }

        @Override
        public void onFinished() {
          mFaceBorderIV.setVisibility(View.VISIBLE);
          stopSVGAAnim(mFaceBorderEnterAnimIV, true);
        }

        @Override
        public void onRepeat() {
        }

        @Override
        public void onStep(int frame, double p) {
        }
      });
      // Ensures the progress animation view is not on screen while the enter animation plays.
      stopSVGAAnim(mFaceBorderProgressAnimIV, true);
      mFaceBorderIV.setVisibility(View.GONE);
    }
    // 提前下载后续要用到的动画
    if (!mPresenter.hasLocalAnim("skin_capture_progress.svga")) {
      // The progress animation is fetched here so it is more likely to be local by the time a
      // photo is taken.
      mPresenter.downloadAnim("https://static.example/01f65d40-8dc6-47ed-b594-b23654e7fde9.svga",
          "skin_capture_progress.svga");
    }
  }

  @Override
  public void onCreateAfterSoLoaded() {
    // Registration lets onEventMainThread receive SkinAnalysisMessage events; it is undone in
    // onDestroy.
    EventBus.getDefault().register(this);
    mPresenter = createPresenter(false);
    mPresenter.parseIntent(getIntent());
    // The presenter reads the launch intent before start, so start runs with the intent's data
    // already parsed.
    mPresenter.start(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (mErrorEffectAnimatorSet != null) {
      mErrorEffectAnimatorSet.cancel();
    }
    // mPresenter stays null if the native libraries never finished loading, so the check prevents
    // a crash when the page closes early.
    if (mPresenter != null) {
      mPresenter.onDestroy();
    }
  }

  @Override
  public void changeBorderLightEffectStatus(boolean alwaysShow, boolean start) {
    // Calls with alwaysShow=false do nothing at all: they neither start nor stop the blink.
    if (alwaysShow) {
      changeBorderLightErrorEffectStatus(start);
    }
  }

  /**
   * greenrobot EventBus delivers to methods named onEventMainThread on the main thread, so the
   * presenter receives the message on the UI thread.
   */
  public void onEventMainThread(SkinAnalysisMessage message) {
    mPresenter.onSkinAnalysisMessage(message);
  }

  @Override
  public void displaySkinTips(final String tips) {
    // Null tips are ignored; tips equal to the current text are skipped before anything is posted.
    if (tips != null && !tips.equals(mSkinTipsTV.getText())) {
      TaskExecutor.getInstance().postToMainThread(new DelayedTask(new Runnable() {
        @Override
        public void run() {
          // A blank tip hides the whole tips area, but its text is still written.
          mSkinTipsArea.setVisibility(StringUtils.isNotBlank(tips) ? View.VISIBLE : View.GONE);
          if (mPresenter.isDebug()) {
            // In debug mode the tips wrapper is given a fixed size of 300 by 27 dp.
            mSkinTipsWrapper.setFixedSize(DensityUtils.dpToPx(300), DensityUtils.dpToPx(27));
          }
          mSkinTipsTV.setText(tips);
        }
      }, this));
    }
  }

  @Override
  public void displayFaceInfo(final String info) {
    // Outside debug mode the face info view is gone, so updates are dropped.
    if (mPresenter.isDebug()) {
      TaskExecutor.getInstance().postToMainThread(new DelayedTask(new Runnable() {
        @Override
        public void run() {
          mFaceInfoTV.setText(info);
        }
      }, this));
    }
  }

  @Override
  public void closePage() {
    finish();
  }

  @Override
  public void resetFaceAnim() {
    // Returns the face area to its idle state: static border shown, both animations stopped and
    // hidden, loading indicator ended.
    TaskExecutor.getInstance().postToMainThread(new DelayedTask(new Runnable() {
      @Override
      public void run() {
        mFaceBorderIV.setVisibility(View.VISIBLE);
        stopSVGAAnim(mFaceBorderEnterAnimIV, true);
        stopSVGAAnim(mFaceBorderProgressAnimIV, true);
        hideProgress();
      }
    }, this));
  }

  @Override
  public void finishFaceAnim() {
    TaskExecutor.getInstance().postToMainThread(new DelayedTask(new Runnable() {
      @Override
      public void run() {
        // The progress animation is stopped but, unlike resetFaceAnim, its view is left visible.
        stopSVGAAnim(mFaceBorderProgressAnimIV, false);
        hideProgress();
      }
    }, this));
  }

  @Override
  public void restartCameraAsync() {
    if (mCameraView != null) {
      // The camera is restarted using the camera view's own surface holder.
      mCameraView.restartCameraAsync(mCameraView.getHolder());
    }
  }

  @Override
  public boolean isFrontCamera() {
    return mCameraView.isFrontCamera();
  }

  @Override
  public void routePage(String url) {
    // Routing uses the application context rather than this activity.
    ActivityRouter.with(AppContextHolder.context).url(url).start();
  }

  @Override
  public void showPrivacyPolicy() {
    TaskExecutor.getInstance().postToMainThread(new DelayedTask(new Runnable() {
      @Override
      public void run() {
        // The dialog is created once and reused. On dismiss, flag 1 closes the page, flag 2
        // records consent and clears the pending state, and any other flag does nothing.
        if (mPrivacyPolicyDialog == null) {
          mPrivacyPolicyDialog = new PrivacyPolicyDialog(SkinCaptureActivity.this);
          mPrivacyPolicyDialog.setDismissListener(new BaseDialog.DismissListener() {
            @Override
            public void onDismiss(int flag) {
              if (flag == 1) {
                closePage();
              } else if (flag == 2) {
                if (mPresenter != null) {
                  mPresenter.agreePrivacyPolicy(SkinCaptureActivity.this);
                  mPresenter.setPrivacyPolicyPending(false);
                }
              }
            }
          });
        }
        DialogUtils.showDialog(mPrivacyPolicyDialog);
      }
    }, this));
  }

  @Override
  public void showCustomBackgroundToast(final String message, final int duration) {
    TaskExecutor.getInstance().postToMainThread(new DelayedTask(new Runnable() {
      @Override
      public void run() {
        // A new centred toast is built for every message, so earlier toasts are not updated.
        CustomToast customToast = new CustomToast(SkinCaptureActivity.this);
        customToast.setText(message);
        customToast.setDuration(duration);
        TextView messageTextView = customToast.getMessageView();
        if (messageTextView != null) {
          messageTextView.setGravity(Gravity.CENTER);
        }
        customToast.show();
      }
    }, this));
  }

  @Override
  public void showToast(final String message, final boolean isCustom, final int duration) {
    TaskExecutor.getInstance().postToMainThread(new DelayedTask(new Runnable() {
      @Override
      public void run() {
        if (isCustom) {
          // isCustom selects the styled toast with centred text; otherwise the shared text-toast
          // helper shows the message.
          StyledToast toast = new StyledToast(SkinCaptureActivity.this, 2);
          toast.setText(message);
          toast.setDuration(duration);
          TextView messageTextView = toast.getMessageView();
          if (messageTextView != null) {
            messageTextView.setGravity(Gravity.CENTER);
          }
          toast.show();
        } else {
          ToastUtils.showTextToastWithDuration(message, duration);
        }
      }
    }, this));
  }

  public void showProgress() {
    showLoadingTranslate();
  }

  @Override
  public void showTakenPhotoBtn() {
    // Visibility is checked on the caller's thread before posting, so two quick calls may both
    // post; both only set VISIBLE.
    if (!isTakenPhotoBtnVisible()) {
      TaskExecutor.getInstance().postToMainThread(new DelayedTask(new Runnable() {
        @Override
        public void run() {
          mTakenPhotoArea.setVisibility(View.VISIBLE);
        }
      }, this));
    }
  }

  @Override
  public boolean isTakenPhotoBtnVisible() {
    return mTakenPhotoArea.getVisibility() == View.VISIBLE;
  }

  @Override
  public boolean isSoPrepared(Context context, SoLoaderManager.SoLoadListener listener) {
    // The listener, which may be null as in the reload path, is passed through to SoPreparer.
    return SoPreparer.checkSoPrepared(context, listener);
  }

  public void hideProgress() {
    // hideProgress and showProgress wrap the base activity's loading calls, so the presenter never
    // uses them directly.
    endLoading();
  }

  @Override
  public boolean isMockEvnelorTimeoutOn() {
    return isMockEvnelorTimeoutOn;
  }

  public void showProgressFaceAnim() {
    // Once it is parsed, the progress animation hides the static border. If there is no local
    // file, the fallback shows the border and requests the download again.
    if (!executeSVGAAnimFromLocalRes("skin_capture_progress.svga",
        mFaceBorderProgressAnimIV, mFaceBorderIV)) {
      degradeSVGAAnim();
      mPresenter.downloadAnim("https://static.example/01f65d40-8dc6-47ed-b594-b23654e7fde9.svga",
          "skin_capture_progress.svga");
    } else {
      stopSVGAAnim(mFaceBorderEnterAnimIV, true);
    }
  }

  public void stopSVGAAnim(SVGAImageView svgaImageView, boolean hide) {
    // The view is stopped only if it is animating; hide decides whether it also leaves the screen.
    if (svgaImageView.isAnimating()) {
      svgaImageView.stopAnimation();
    }
    if (hide) {
      svgaImageView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSuccess(String soName) {
    super.onSuccess(soName);
    // Only the skin-analyzer library ends the loading state; other libraries leave it shown.
    if (SoModules.skinAnalyzer.name.equals(soName)) {
      endLoading();
    }
  }

  public void showPhotoResult(Bitmap bitmap) {
    // The photo is displayed only when isShowPhotoResult is set; otherwise the bitmap goes only to
    // the presenter.
    if (isShowPhotoResult) {
      TaskExecutor.getInstance().postToMainThread(new DelayedTask(new Runnable() {
        @Override
        public void run() {
          mPhotoIV.setImageBitmap(bitmap);
        }
      }, this));
    }
  }

  @Override
  public void takePhoto() throws RuntimeException {
    // Runtime exceptions from the camera propagate to the caller; the shutter handler catches them
    // and clears the taking-photo flag.
    if (mCameraView != null) {
      mCameraView.takePhoto();
    }
  }
}
