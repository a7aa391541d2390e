/*
 * Full-screen screen that stacks a camera fragment under an image atlas panel inside a
 * CoordinatorLayout. A TargetBehavior on the scroll_view panel moves it between its initial offset
 * and its end. Scroll callbacks recolor the close button, fade the camera logo, and show or hide
 * the camera toolbar. Both fragments are added only after storage and camera permissions are
 * granted; a denial finishes with a fade-out. The close button and back both send a cancel
 * broadcast, and the album button in the camera fragment brings the panel back.
 */
package com.taobao.android.pissarro.album;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.behavior.TargetBehavior;
import com.taobao.android.pissarro.album.fragment.CameraFragment;
import com.taobao.android.pissarro.album.fragment.ImageAtlasFragment;
import com.taobao.android.pissarro.album.fragment.MultipleAtlasFragment;
import com.taobao.android.pissarro.album.fragment.SingleAtlasFragment;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.util.permission.PermissionGainer;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageMixtureActivity extends AppCompatActivity implements View.OnClickListener, TargetBehavior.OnScrollListener {

    private ImageAtlasFragment mImageAtlasFragment;
    private View mCameraLogoView;
    /**
     * This default is replaced by a fragment restored from saved state, when one exists.
     */
    private CameraFragment mCameraFragment = new CameraFragment();
    private Config mConfig;
    private TextView mTextViewClose;

    /**
     * Both permissions must be granted before setupFragment runs.
     */
    private String[] mPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private TargetBehavior mBehavior;

    static {
        ReportUtil.addClassCallTime(-783654791);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1316657959);
        // Runs once, when the class loads, before any instance inflates vector drawable resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    {
        mConfig = Pissarro.instance().getConfig();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        // Window features must be requested before content is set, which is why this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_mixture_activity);

        PermissionGainer.buildPermissionTask(this, mPermissions)
                .setRationalStr(getString(R.string.pissarro_camera_rational_str))
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        setupFragment();
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(0, android.R.anim.fade_out);
                    }
                })
                .execute();

        setupView();

        LinearLayout layout = findViewById(R.id.scroll_view);
        // Casts on the assumption that scroll_view sits directly in a CoordinatorLayout, which is
        // what lets the behavior drive it.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) layout.getLayoutParams();
        mBehavior = new TargetBehavior(this, Utils.dp2px(this, 160.0f));
        layoutParams.setBehavior(mBehavior);
        // From here on, scroll changes call this activity's onScroll, onScrollToEnd and
        // onScrollToInit.
        mBehavior.setOnScrollListener(this);
    }

    private void setupView() {
        mTextViewClose = findViewById(R.id.close);
        mTextViewClose.setOnClickListener(this);

        mCameraLogoView = findViewById(R.id.dismiss_image);
        mCameraLogoView.setOnClickListener(this);
    }

    /**
     * Reuses fragments restored from saved state. When there is no restored atlas, the config's
     * multiple setting picks multiple or single selection.
     */
    private void setupFragment() {
        // Fragments restored from saved state are reused instead of adding new ones over them.
        Fragment restoredAtlas = getSupportFragmentManager().findFragmentById(R.id.image_container);
        Fragment restoredCamera = getSupportFragmentManager().findFragmentById(R.id.camera_fragment);
        if (restoredAtlas instanceof ImageAtlasFragment) {
            mImageAtlasFragment = (ImageAtlasFragment) restoredAtlas;
        } else if (mConfig.isMultiple()) {
            mImageAtlasFragment = new MultipleAtlasFragment();
        } else {
            mImageAtlasFragment = new SingleAtlasFragment();
        }
        if (restoredCamera instanceof CameraFragment) {
            mCameraFragment = (CameraFragment) restoredCamera;
        }

        if (!mImageAtlasFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.image_container, mImageAtlasFragment)
                    .commitAllowingStateLoss();
        }
        if (!mCameraFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.camera_fragment, mCameraFragment)
                    .commitAllowingStateLoss();
        }

        // Tapping the album button in the camera fragment moves the atlas panel back into view.
        mCameraFragment.setOnAlbumClicklistener(new CameraFragment.OnAlbumClicklistener() {
            @Override
            public void onAlbumClick() {
                mBehavior.show();
            }
        });
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackViewClick(v);
        int id = v.getId();
        // Close sends the cancel broadcast before finishing. Dismiss only moves the panel away and
        // leaves the activity open.
        if (id == R.id.close) {
            Utils.sendCancelBroadcast(this);
            finish();
        } else if (id == R.id.dismiss_image) {
            mBehavior.dismiss();
        }
    }

    @Override
    public void finish() {
        // Every finish plays the fade-in and slide-out-bottom transition, whether it comes from
        // close, back or a denied permission.
        super.finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the cancel broadcast is sent.
        super.onBackPressed();
        Utils.sendCancelBroadcast(this);
    }

    @Override
    public void onScroll(int offset) {

        // The close text turns white once the offset is greater than its own height, and gray
        // otherwise.
        if (offset > mTextViewClose.getHeight()) {
            mTextViewClose.setTextColor(Color.WHITE);
        } else {
            mTextViewClose.setTextColor(getResources().getColor(R.color.pissarro_gray));
        }

        int init = mBehavior.getTargetInitOffset();

        float alpha = 1;
        // The logo fades across half the initial offset. With init 400, offset 400 gives alpha 1,
        // offset 500 gives 0.5, and offset 600 gives 0. init / 2 is integer division.
        alpha -= (offset - init) * 1.f / (init / 2);
        // Keeps alpha at 0 or above once the offset passes init plus half of init.
        alpha = Math.max(0, alpha);

        ViewCompat.setAlpha(mCameraLogoView, alpha);
    }

    @Override
    public void onScrollToEnd() {
        mCameraFragment.showToolbar();
        // Builds the single event parameter as "bizid=" followed by the config's business code.
        String str = "bizid=" + Pissarro.instance().getConfig().getBizCode();
        Pissarro.instance().getStatistic().commitEvent("Page_TaoAlbum", 2201,
                "Page_TaoAlbum_Show-Shot", null, null, str);
    }

    @Override
    public void onScrollToInit() {
        // Reverses onScrollToEnd, so the camera toolbar is shown only while the panel is at its
        // end.
        mCameraFragment.hideToolbar();
    }
}
