// Stand-in for the Taopai SDK's base activity (com.taobao.taopai.business.common.BaseActivity; the
// SDK is not served by the registry). Its media session comes from BasicSessionBootstrap (no media engine).
package com.taobao.taopai.business.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.module.upload.UploadManagerClient;
import com.taobao.drabelor.business.session.BasicSessionBootstrap;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.module.upload.UploadObservables;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.share.model.PublishInfoBuilder;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.tracking.PublishTracker;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;

/**
 * Base of the recorder and media pages. On create it reads the page's DrabelorParams from the
 * launch intent and opens the page's media session; a page whose params are not usable
 * (isParamsAvailable) finishes at once, the others build their views in init(), which runs once
 * the subclass's onCreate is done. The session follows the page's lifecycle and is closed with it.
 */
public class BaseActivity extends AppCompatActivity {

    /** Extra under which the pages of a media flow hand their params on to the next page. */
    public static final String EXTRA_ENTER_PARAMS = "drabelor_enter_param";
    /** Extra under which a page hands its params on to a fragment. */
    public static final String EXTRA_PARAMS = "pissaro_drabelor_param";

    public DrabelorParams mDrabelorParams;
    /** The media session of this page and the bootstrap that made it. */
    protected SessionBootstrap bootstrap;
    protected SessionClient session;
    /** Set by a page once it found the device able to run it. */
    protected boolean supported;

    private boolean paramsAvailable;
    /** Set by a page that closes with a usable result (its flow goes on). */
    protected boolean returnValid;
    private UploadManagerClient uploadClient;
    private Disposable uploadJob;

    /**
     * Runs before the activity's own creation, with the state the system hands back; pages that
     * must not restore old fragments clear it here.
     */
    public void beforeSuperCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeSuperCreate(savedInstanceState);
        mDrabelorParams = resolveParams(getIntent());
        super.onCreate(savedInstanceState);
        bootstrap = new BasicSessionBootstrap(this, getIntent(), savedInstanceState);
        session = bootstrap.createSessionClient();
        paramsAvailable = isParamsAvailable(getIntent());
        if (!paramsAvailable) {
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (paramsAvailable && !isFinishing()) {
            init();
        }
    }

    /** Builds the page's views; runs once, after onCreate, when the params are usable. */
    public void init() {
    }

    /** Whether the launch intent carries what the page needs; pages that need more override it. */
    public boolean isParamsAvailable(Intent intent) {
        return mDrabelorParams != null;
    }

    /** Moves the flow on to the page after this one; pages that hand on override it. */
    public void goToNormalNext() {
    }

    /** The page's result for the flow; pages that hand something on override it. */
    protected Bundle createResult() {
        return null;
    }

    /** Inside a workflow, hands the page's result (createResult) back to the caller and closes the page. */
    public void goNext() {
        Bundle result = createResult();
        Intent data = new Intent();
        if (result != null) {
            data.putExtras(result);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** Whether this page is the one the flow returns its result from (the params' return page). */
    public boolean isReturnPage() {
        return mDrabelorParams != null && mDrabelorParams.isReturnPage(this);
    }

    /** Ends the media flow: the result goes back to the flow's caller and its pages close. */
    public void finishSession(Bundle result) {
        Intent data = new Intent();
        if (result != null) {
            data.putExtras(result);
        }
        returnValid = true;
        TPControllerInstance.getInstance(this).popAll(data);
    }

    /** The upload queue shared by the media pages (made on first use). */
    public UploadManagerClient getUploadClient() {
        if (uploadClient == null) {
            uploadClient = new UploadManagerClient(this);
        }
        return uploadClient;
    }

    /** Uploads the flow's video (params' videoPath and cover) and ends the flow with the upload's result. */
    public void syncUpload() {
        if (mDrabelorParams == null) {
            return;
        }
        ShareVideoInfo info = new PublishInfoBuilder().initialize(mDrabelorParams).get();
        info.mLocalVideoPath = mDrabelorParams.videoPath;
        info.mLocalVideoCoverPath = mDrabelorParams.coverImagePath;
        syncUpload(info, mDrabelorParams.coverImagePath != null, null);
    }

    /**
     * Uploads the video of info (and its cover when uploadCover); on success the flow ends with
     * the upload info, on failure with the error.
     */
    public void syncUpload(ShareVideoInfo info, boolean uploadCover, PublishTracker tracker) {
        info.uploadCover = uploadCover;
        if (uploadJob != null) {
            uploadJob.dispose();
        }
        uploadJob = UploadObservables.videoObservable(info, null).subscribe((uploaded, error) -> {
            uploadJob = null;
            SessionResult.Builder result = new SessionResult.Builder().setProject(mDrabelorParams).setSession(session);
            if (uploaded != null) {
                result.setUploadInfo(uploaded);
            } else {
                result.setError(error);
            }
            finishSession(result.get());
        });
    }

    /** Closes the page without a result. */
    public void finishPage() {
        finish();
    }

    /** The base shows no progress view; pages that show one override it (and dismissProgress). */
    public void showProgress() {
    }

    /** The base shows no progress view, so there is nothing to dismiss; pages that show one override it. */
    public void dismissProgress() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (session != null) {
            session.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (session != null) {
            session.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (session != null) {
            session.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (session != null) {
            session.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadJob != null) {
            uploadJob.dispose();
            uploadJob = null;
        }
        if (session != null) {
            session.close();
        }
    }

    /**
     * A params object passed as an extra wins; otherwise the params are parsed from the launch url;
     * with neither, the defaults are used.
     */
    protected DrabelorParams resolveParams(Intent intent) {
        if (intent != null) {
            Serializable extra = intent.getSerializableExtra(EXTRA_ENTER_PARAMS);
            if (!(extra instanceof DrabelorParams)) {
                extra = intent.getSerializableExtra(EXTRA_PARAMS);
            }
            if (extra instanceof DrabelorParams) {
                return (DrabelorParams) extra;
            }
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    return DrabelorParams.from(uri);
                } catch (RuntimeException e) {
                    // A malformed launch url falls back to the defaults.
                }
            }
        }
        return new DrabelorParams();
    }
}
