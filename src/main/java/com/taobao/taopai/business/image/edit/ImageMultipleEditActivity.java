/*
 * Hosts the multiple-image edit screen. It checks the launch intent, turns its elements JSON into
 * MediaImage entries stored back on the intent, opens an editing session and injection component,
 * and places ImageMultipleEditFragment in the content area. isParamsAvailable must run before
 * onCreate reads the params, because for a URI launch it is what writes the params and image list
 * into the intent extras. Key presses and resume are forwarded to the fragment, and locate hands
 * out the session, its bootstrap and the component.
 */
package com.taobao.taopai.business.image.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.taopai.business.DaggerEditorComponent;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.ICheckParamsAvailable;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.draft.DraftHelper;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.tag.TagEditFragment;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ut.ImageEditPageTracker;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.business.util.TPSupportDisplayCutout;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.IntentSupport;
import com.taobao.tixel.api.session.SessionUsage;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * 图片多选编辑
 */
public class ImageMultipleEditActivity extends AppCompatActivity implements ObjectLocator<Activity>,
    ICheckParamsAvailable {
    private ImageMultipleEditFragment mFragment;
    private DrabelorParams drabelorParams;
    private SessionBootstrap bootstrap;
    private SessionClient session;
    private EditorComponent component;
    /**
     * Set only when draft autosave is enabled, and shared with the fragment.
     */
    private DraftHelper mDraftHelper;

    /**
     * Accepts a launch in one of two ways. Without the params extra, params come from the data URI
     * and need a non-empty elements JSON. Each element becomes a non-local MediaImage whose path
     * is its file URL or, if that is empty, its CDN URL, and the params and list are then written
     * into the extras. With the extra present, the list is rebuilt only when elements is
     * non-empty, without the CDN fallback, and the method returns true either way.
     */
    @Override
    public boolean isParamsAvailable(Intent intent) {
        if (intent == null) {
            return false;
        }
        //此处检查是否为standalone的情况
        if (getIntent().getSerializableExtra("pissaro_drabelor_param") == null) {
            DrabelorParams tpParams = DrabelorParams.from(intent.getData());
            if (tpParams == null) {
                return false;
            }

            ArrayList<MediaImage> images = new ArrayList<>();
            String mElements = tpParams.elements;

            if (mElements == null || mElements.equals("")) {
                return false;
            }
            List<Elements> list = JSON.parseArray(tpParams.elements, Elements.class);

            for (Elements elements : list) {
                MediaImage mediaImage = new MediaImage();

                String filePath = elements.getFileUrl();
                if (TextUtils.isEmpty(filePath)) {
                    filePath = elements.getCdnUrl();
                }
                mediaImage.setPath(filePath);
                mediaImage.setLocal(false);
                String draftId = elements.getDraftId();
                mediaImage.setDraftId(draftId);
                images.add(mediaImage);
            }

            ImageConfig.Config(tpParams, 0);
            // Storing the params here lets the later read in onCreate find them for URI launches
            // too.
            getIntent().putExtra("pissaro_drabelor_param", tpParams);

            // Put on the activity's intent, whose extras become the fragment's arguments in
            // onCreate.
            getIntent().putParcelableArrayListExtra("PREVIEW_CHECKED", images);

            return true;

        } else {
            DrabelorParams drabelorParams = (DrabelorParams) getIntent().getSerializableExtra("pissaro_drabelor_param");

            String mElements = drabelorParams.elements;

            if (mElements != null && !mElements.equals("")) {
                ArrayList<MediaImage> images = new ArrayList<>();
                List<Elements> list = JSON.parseArray(drabelorParams.elements, Elements.class);

                for (Elements elements : list) {
                    MediaImage mediaImage = new MediaImage();
                    String filePath = elements.getFileUrl();
                    mediaImage.setPath(filePath);
                    String draftId = elements.getDraftId();
                    mediaImage.setDraftId(draftId);
                    images.add(mediaImage);
                }
                getIntent().putParcelableArrayListExtra("PREVIEW_CHECKED", images);
            }

            return true;
        }
    }

    /**
     * Session setup, theme and fullscreen flag come before super.onCreate, and the params check
     * follows. A failed check finishes the activity before the component or fragment is created,
     * though the session already exists and onDestroy closes it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("Drabelor", "ImageMultipleEditActivity");
        bootstrap = Sessions.bootstrap(this, savedInstanceState);
        session = bootstrap.createSessionClient();
        session.setSubMission(SubMission.IMAGEEDIT);
        session.setUsageHint(SessionUsage.IMAGE_EDIT);
        // Sets the shared TagEditFragment flag when the window reports a display cutout and the
        // manufacturer string differs from the one excluded value; the insets pass on unchanged.
        KitKatCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(),
            new KitKatCompat.OnApplyWindowInsetsListenerCompat() {
                @SneakyThrows
                @Override
                public KitKatCompat.WindowInsetsCompat onApplyWindowInsets(View v,
                                                                           KitKatCompat.WindowInsetsCompat insets) {
                    if (TPSupportDisplayCutout.isCutoutScreen(getApplicationContext(), insets.getWrapper()) &&
                        !Build.getMANUFACTURER().equals("HUAWEI")) {
                        TagEditFragment.isCutOut = true;
                    }
                    return insets;
                }
            });
        setTheme(R.style.vi3_gallery_theme);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        if (!isParamsAvailable(getIntent())) {
            finish();
            return;
        }
        // Read back after isParamsAvailable, which ensures the extra exists for URI launches.
        drabelorParams = IntentSupport.getSerializableExtra(getIntent(), "pissaro_drabelor_param", DrabelorParams.class);

        component = DaggerEditorComponent.builder().setActivity(this).setParams(drabelorParams).setSessionClient(session)
            .get();

        Log.e("Drabelor", "drabelor params: " + JSON.toJSONString(drabelorParams));
        // The theme carried in the params replaces the gallery theme set before super.onCreate.
        setTheme(drabelorParams.theme);
        // A fragment restored from saved state is reused instead of adding a new one over it.
        androidx.fragment.app.Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (restored instanceof ImageMultipleEditFragment) {
            mFragment = (ImageMultipleEditFragment) restored;
        } else {
            mFragment = ImageMultipleEditFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitAllowingStateLoss();
        }

        // Draft autosave works on the session's project, through a DraftHelper given to the
        // fragment.
        if (drabelorParams.isOpenDraftAutoSave()) {
            mDraftHelper = new DraftHelper(session.getProject());
            mFragment.setDraftHelper(mDraftHelper);
        }
        // An analytics event is sent on every onCreate that passes the params check, including
        // recreation after a configuration change.
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("imageedit-old");
        builder.setEventPage("drabelor");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Closes the session created in onCreate; this also covers the path where onCreate finished
     * early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        session.close();
    }

    /**
     * Once the fragment exists its result is returned as is, so the activity's own key handling,
     * such as back, runs only when there is no fragment.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mFragment != null) {
            return mFragment.onKeyDownChild(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        ImageEditPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }


    /**
     * After the page tracker records the resume with the params, the fragment's onResume is also
     * invoked directly.
     */
    @Override
    public void onResume() {
        super.onResume();
        ImageEditPageTracker.TRACKER.onActivityResume(this,drabelorParams);
        if (mFragment != null) {
            mFragment.onResume();
        }
    }

    /**
     * Serves the session, its bootstrap and the injection component by exact class; the activity
     * argument is ignored and any other key yields null.
     */
    @Override
    public <T> T locate(Activity activity, Class<T> key) {
        if (SessionClient.class == key) {
            return key.cast(session);
        }

        if (SessionBootstrap.class == key) {
            return key.cast(bootstrap);
        }
        if (EditorComponent.class == key) {
            return key.cast(component);
        }
        return null;
    }
}
