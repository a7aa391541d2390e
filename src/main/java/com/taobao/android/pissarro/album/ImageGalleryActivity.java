/*
 * Hosts a gallery fragment in the full content area once READ_EXTERNAL_STORAGE is granted; if it
 * is denied, the screen shows a toast and finishes. The back key is handed to the fragment instead
 * of closing the activity. Page properties and the page name are reported once in onCreate, and
 * appear and disappear events in onResume and onPause. Every finish() plays a fade-in and
 * slide-out-bottom transition.
 */
package com.taobao.android.pissarro.album;

import android.Manifest;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.android.pissarro.R;
import com.taobao.taopai.business.image.album.fragment.BasicGalleryFragment;
import com.taobao.taopai.business.image.album.fragment.ImageGalleryFragment;
import com.taobao.taopai.business.image.album.fragment.UnityGalleryFragment;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.util.permission.PermissionGainer;
import app.util.ToastUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class ImageGalleryActivity extends AppCompatActivity {

    private BasicGalleryFragment mFragment;

    private String[] mPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    static {
        ReportUtil.addClassCallTime(-2104255237);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);
        Config config = Pissarro.instance().getConfig();
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle becomes an empty one, so a new fragment always gets non-null
        // arguments.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A fragment restored from saved state is reused. Otherwise the multiple-selection setting
        // decides the gallery variant; the fragment is created now but only added once the
        // permission is granted.
        Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (restored instanceof BasicGalleryFragment) {
            mFragment = (BasicGalleryFragment) restored;
        } else if (config.isMultiple()) {
            mFragment = new ImageGalleryFragment();
        } else {
            mFragment = new UnityGalleryFragment();
        }
        // Only a newly created fragment receives arguments. A restored fragment already carries
        // its own.
        if (mFragment != restored) {
            mFragment.setArguments(bundle);
        }

        PermissionGainer.buildPermissionTask(this, mPermissions)
                .setRationalStr(getString(R.string.pissarro_album_rational_str))
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the add when the fragment is already attached, as a restored one
                        // is.
                        if (!mFragment.isAdded()) {
                            // commitAllowingStateLoss does not throw if this task runs after the
                            // activity has saved its state.
                            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitAllowingStateLoss();
                        }
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(ImageGalleryActivity.this, getString(R.string.pissarro_album_rational_str));
                        finish();
                    }
                })
                .execute();

        Map<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", "a2116i.11566232");
        // The bizid property comes from the current config's business code.
        properties.put("bizid", Pissarro.instance().getConfig().getBizCode());
        Pissarro.instance().getStatistic().updatePageProperties(this, properties);
        Pissarro.instance().getStatistic().updatePageName(this, "Page_TaoAlbumAlbum");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isHandled = true;
            // The back key is always consumed, so the fragment's onKeyDown decides what happens
            // and super never finishes the activity.
            mFragment.onKeyDown(keyCode);
        }
        if (!isHandled) {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every finish, including the one after a denied permission.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pageDisAppear in onPause, so each visible period is reported as one appear
        // and one disappear.
        Pissarro.instance().getStatistic().pageAppear(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Pissarro.instance().getStatistic().pageDisAppear(this);
    }
}
