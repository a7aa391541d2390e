/*
 * Full-screen host for an ImageMultipleEditFragment, built from the intent extras and placed in
 * the content area unless one is restored from saved state. Page properties and the page name are
 * reported in onCreate, and appear and disappear events in onResume and onPause.
 */
package com.taobao.android.pissarro.album;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.android.pissarro.R;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class ImageMultipleEditActivity extends AppCompatActivity {

    private ImageMultipleEditFragment mFragment;

    static {
        ReportUtil.addClassCallTime(-870680273);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        // Window features must be requested before any content is added, so this runs before
        // super.onCreate and before the fragment is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // The intent extras may be null and are passed on unchanged. A fragment restored from
        // saved state is reused instead of adding a new one over it.
        Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (restored instanceof ImageMultipleEditFragment) {
            mFragment = (ImageMultipleEditFragment) restored;
        } else {
            mFragment = ImageMultipleEditFragment.newInstance(getIntent().getExtras());
            // commitAllowingStateLoss avoids an exception if the activity's state has already been
            // saved.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment)
                    .commitAllowingStateLoss();
        }

        Map<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", "a2116i.11566228");
        properties.put("bizid", Pissarro.instance().getConfig().getBizCode());
        // Properties are sent before the page name, the same order ImageGalleryActivity uses.
        Pissarro.instance().getStatistic().updatePageProperties(this, properties);
        Pissarro.instance().getStatistic().updatePageName(this, "Page_TaoAlbumEdit");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        // isHandled is always false at this check, so every key, back included, goes to the
        // default handling and the method returns what super returns.
        if (!isHandled) {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pageDisAppear in onPause, so each visible period is reported once.
        Pissarro.instance().getStatistic().pageAppear(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Pissarro.instance().getStatistic().pageDisAppear(this);
    }
}
