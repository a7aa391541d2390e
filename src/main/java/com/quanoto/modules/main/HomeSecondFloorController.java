package com.quanoto.modules.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.main.manager.OneThingManager;
import com.quanoto.modules.main.model.onething.OneThingSecondModel;
import com.quanoto.modules.main.widget.onething.HomeOneThingRefreshIndicatorWidget;
import com.quanoto.modules.main.widget.onething.HomeOneThingVideoWidget;
import com.quanoto.modules.main.widget.onething.HomeSmartRefreshLayout;

import app.util.PreferenceUtils;

/**
 * The home list's "one thing" second floor: its indicator is the list's refresh header, its video
 * layer sits behind the list. Once a day the floor is shown by itself (pulled down, its video
 * played, pulled back); a pull past most of the screen opens it.
 */
public class HomeSecondFloorController {

    static final int MSG_AUTO_SHOW = 2;
    static final int MSG_PLAY = 3;
    static final int MSG_AUTO_HIDE = 5;
    static final String LAST_AUTO_SHOW = "home_two_floor_last_auto_show";
    /** The pull (in header heights) that opens the floor. */
    static final float FLOOR_RATE = 1.9f;

    public final Activity mActivity;
    public final MainActivity.MainActivityView mMainActivityView;
    public final OneThingManager mOneThingManager;
    public final HomeSmartRefreshLayout mRefreshLayout;
    public final View mListView;
    public final int mTitleBarHeight;

    public final HomeOneThingVideoWidget videoWidget;
    public final HomeOneThingRefreshIndicatorWidget indicatorWidget;
    /** The layer behind the list and the video layer it holds. */
    public final FrameLayout floorLayer;
    public final FrameLayout videoLayer;
    /** The floor's height (the video's) and the pull that opens it. */
    public int floorHeight;
    public float floorRate = FLOOR_RATE;
    /** The floor shows by itself now; it did already since the page loaded. */
    public boolean autoPlaying;
    public boolean autoShown;
    public boolean isBackground;
    private boolean opened;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg.what);
        }
    };

    public HomeSecondFloorController(Fragment fragment, MainActivity.MainActivityView mainActivityView,
                                     OneThingManager oneThingManager, HomeSmartRefreshLayout refreshLayout,
                                     View listView, int titleBarHeight) {
        mActivity = fragment.getActivity();
        mMainActivityView = mainActivityView;
        mOneThingManager = oneThingManager;
        mRefreshLayout = refreshLayout;
        mListView = listView;
        mTitleBarHeight = titleBarHeight;
        indicatorWidget = new HomeOneThingRefreshIndicatorWidget(refreshLayout.getContext());
        videoWidget = new HomeOneThingVideoWidget(refreshLayout.getContext());
        floorLayer = new FrameLayout(refreshLayout.getContext());
        videoLayer = new FrameLayout(refreshLayout.getContext());
        videoLayer.addView(videoWidget);
        floorLayer.addView(videoLayer);
        floorLayer.setVisibility(View.INVISIBLE);
        if (refreshLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) refreshLayout.getParent()).addView(floorLayer, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        refreshLayout.setRefreshHeader(indicatorWidget);
        updateHeader();
    }

    public Handler getHandler() {
        return handler;
    }

    /** The floor shows the model held now. */
    public void updateHeader() {
        OneThingSecondModel model = mOneThingManager.getSecondModel();
        videoWidget.setData(model);
        indicatorWidget.setData(model);
        floorHeight = model != null ? model.getVideoHeight() : 0;
    }

    public void setBackground(boolean background) {
        isBackground = background;
    }

    /** At most once a day the floor shows by itself. */
    public static boolean canAutoShowToday() {
        return !DateUtils.isToday(PreferenceUtils.getLong3(LAST_AUTO_SHOW, 0L));
    }

    /** A dialog of the page is up (the floor then doesn't show by itself). */
    public boolean checkExistDialog() {
        if (mActivity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) mActivity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onMessage(int what) {
        OneThingSecondModel model = mOneThingManager.getSecondModel();
        switch (what) {
            case MSG_AUTO_SHOW:
                if (model == null || isBackground) {
                    autoPlaying = false;
                    return;
                }
                PreferenceUtils.saveLong(LAST_AUTO_SHOW, System.currentTimeMillis());
                setAutoExpand(true);
                mRefreshLayout.autoScrollTo(500, model.getVideoHeight() - mTitleBarHeight, null);
                handler.sendEmptyMessageDelayed(MSG_PLAY, 500L);
                break;
            case MSG_PLAY:
                videoWidget.showVideoView();
                videoWidget.startVideo();
                Integer seconds = model != null ? model.getDurationSeconds() : null;
                handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, seconds != null && seconds > 0 ? seconds * 1000L : 3000L);
                break;
            case MSG_AUTO_HIDE:
                reset();
                break;
            default:
                break;
        }
    }

    /** Back at rest: nothing plays, the cover shows, the list is not pulled. */
    public void reset() {
        handler.removeMessages(MSG_AUTO_SHOW);
        handler.removeMessages(MSG_PLAY);
        handler.removeMessages(MSG_AUTO_HIDE);
        autoPlaying = false;
        opened = false;
        setAutoExpand(false);
        videoWidget.showCoverImageView(false);
        mRefreshLayout.reset();
    }

    /** The list went back up: the cover shows again and the floor may be opened again. */
    public void showCover() {
        opened = false;
        videoWidget.showCoverImageView(false);
    }

    public void setAutoExpand(boolean autoExpand) {
        indicatorWidget.setAutoExpand(autoExpand);
    }

    /** A pull past most of the screen: the floor opens (once per pull) and its video plays. */
    public void openSecondFloor() {
        if (opened) {
            return;
        }
        opened = true;
        mRefreshLayout.scrollToTwoLevel();
        videoWidget.showVideoView();
        videoWidget.startVideo();
    }

    public void pause() {
        handler.removeMessages(MSG_AUTO_SHOW);
        handler.removeMessages(MSG_PLAY);
        handler.removeMessages(MSG_AUTO_HIDE);
        autoPlaying = false;
        videoWidget.stopVideo();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        videoWidget.stopVideo();
    }
}
