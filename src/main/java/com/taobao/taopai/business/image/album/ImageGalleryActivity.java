/*
 * Hosts the image picker screen. It reads picker parameters from the launch Intent, using a
 * serialized extra if one is already attached or else parsing the Intent's data URI, and applies
 * them to the image config. It then either hands off to a fallback picker launcher or shows a
 * gallery fragment once storage read permission is granted. In fallback mode, results arrive
 * through onActivityResult with request codes 1 and 2, and key events take the default activity
 * path. Otherwise, back presses and activity results go to the gallery fragment, and page tracking
 * is told of each pause and resume.
 */
package com.taobao.taopai.business.image.album;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.quanoto.R;
import com.taobao.taopai.business.ICheckParamsAvailable;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.album.fragment.BasicGalleryFragment;
import com.taobao.taopai.business.image.album.fragment.ImageGalleryFragment;
import com.taobao.taopai.business.image.album.fragment.UnityGalleryFragment;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.util.permission.PermissionGainer;
import com.taobao.taopai.business.ut.ImageGalleryPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.ToastUtil;

/**
 * 图片选择器
 */

public class ImageGalleryActivity extends BaseControllerActivity implements ICheckParamsAvailable {

    /**
     * Stays null when onCreate ends early on the fallback path, which is why onActivityResult
     * checks it before forwarding.
     */
    private BasicGalleryFragment mFragment;
    private String[] mPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
    private DrabelorParams mDrabelorParams;
    /**
     * Set only when the downgrade switch picks the fallback picker, and isFallbackMode tests
     * exactly this field.
     */
    private FallbackImagePickerLauncher fallbackLauncher;

    @Override
    public void finish() {
        super.finish();
        // The exit animation runs on every finish, including the early finish when parameters are
        // missing.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    /**
     * Returns true only when params can be obtained. On the first call they are parsed from the
     * argument's data URI and stored back on the activity's own Intent under the extra key, so
     * later calls read the serialized copy instead of reparsing. The argument is null-checked but
     * the extra is read from getIntent(), so callers pass the activity's own Intent, as onCreate
     * does.
     */
    @Override
    public boolean isParamsAvailable(Intent intent) {

        if (intent == null) return false;

        // parse params from Intent
        if (getIntent().getSerializableExtra("pissaro_drabelor_param") == null) {
            mDrabelorParams = DrabelorParams.from(intent.getData());
            if (mDrabelorParams != null) {
                getIntent().putExtra("pissaro_drabelor_param", mDrabelorParams);
            }
        } else {
            mDrabelorParams = (DrabelorParams) getIntent().getSerializableExtra("pissaro_drabelor_param");
        }

        // return false if no params
        if (mDrabelorParams == null) return false;

        // The config is applied, with photoMax as the limit, before true is returned, so it
        // happens before onCreate builds the fallback launcher or any fragment.
        ImageConfig.Config(mDrabelorParams, mDrabelorParams.photoMax);
        return true;
    }

    /**
     * Every result goes to the fragment first. In fallback mode, code 1 is the picker started in
     * onCreate, and its result is passed on with 2 as the next request code. Code 2 is the final
     * result, which is copied as this activity's result before closing.
     */
    @Override public
    void onActivityResult( final int requestCode, final int rc, final Intent data ) {
        super.onActivityResult(requestCode, rc, data);

        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, rc, data);
        }

        if (isFallbackMode()) {
            switch (requestCode) {
                case 1:
                    fallbackLauncher.onImagePickerResult(rc, data, 2);
                    break;
                case 2:
                    setResult(rc, data);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The gallery theme must be set before super.onCreate for the window to use it; the theme
        // from params is applied later, and only on the full gallery path.
        setTheme(R.style.vi3_gallery_theme);
        super.onCreate(savedInstanceState);

        // validate parameters
        if (!isParamsAvailable(getIntent())) {
            finish();
            return;
        }

        // When the downgrade switch for this business scene is on, the gallery UI and permission
        // request are skipped and launch(1) starts the fallback picker with request code 1, which
        // onActivityResult matches.
        if (OrangeUtil.getImageGalleryDowngrade(mDrabelorParams.bizScene)) {
            int photoMax = mDrabelorParams != null ? mDrabelorParams.photoMax : 1;
            fallbackLauncher = new FallbackImagePickerLauncher(this, photoMax);
            fallbackLauncher.launch(1);
            return;
        }

        setTheme(mDrabelorParams.theme);
        Config config = Pissarro.instance().getConfig();

        // get dataFragment from the launch Intent
        Bundle dataFragment = null;
        // The launch extras become the fragment arguments; if reading them throws or returns
        // nothing, an empty Bundle is used so setArguments never receives null.
        try {
            dataFragment = getIntent().getExtras();
        } catch (Throwable e) {
            e.toString();
        }
        if (dataFragment == null) {
            dataFragment = new Bundle();
        }

        // reuse a fragment restored from saved state, else pick the gallery fragment by selection mode
        Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // After recreation the fragment manager restores the fragment in the content container;
        // reusing it avoids adding a second one, and setArguments is skipped below so its restored
        // arguments stay. Otherwise isMultiple chooses ImageGalleryFragment over
        // UnityGalleryFragment.
        if (restored instanceof BasicGalleryFragment) {
            mFragment = (BasicGalleryFragment) restored;
        } else if (config.isMultiple()) {
            mFragment = new ImageGalleryFragment();
        } else {
            mFragment = new UnityGalleryFragment();
        }

        if (mFragment != restored) {
            mFragment.setArguments(dataFragment);
        }

        // On grant the fragment is added unless it is already added, as in the restored case.
        // commitAllowingStateLoss lets the add go through even if state was saved before the
        // callback fired. On denial a toast is shown and the activity closes.
        PermissionGainer.buildPermissionTask(this, mPermissions)
            .setRationalStr(getString(R.string.vi3_gallery_permission))
            .setTaskOnPermissionGranted(new Runnable() {
                @Override public void run() {
                    if (!mFragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, mFragment)
                            .commitAllowingStateLoss();
                    }
                }
            })
            .setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.toastShow(ImageGalleryActivity.this, R.string.vi3_gallery_permission);
                    ImageGalleryActivity.this.finish();
                }
            })
            .execute();

    }


    /**
     * In gallery mode the back key is always consumed and passed to the fragment, which decides
     * what happens; other keys and all fallback-mode keys take the default path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (isFallbackMode()) {
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mFragment.onKeyDown(keyCode);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ImageGalleryPageTracker.TRACKER.onActivityPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ImageGalleryPageTracker.TRACKER.onActivityResume(this, mDrabelorParams);
    }

    private boolean isFallbackMode() {
        return fallbackLauncher != null;
    }
}
