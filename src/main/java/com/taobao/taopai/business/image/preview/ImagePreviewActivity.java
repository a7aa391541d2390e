package com.taobao.taopai.business.image.preview;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.image.preview.fragment.ImagePreviewFragment;

/**
 * 相册预览页: hosts ImagePreviewFragment with the launch extras (PREVIEW_ALL, PREVIEW_CHECKED,
 * PREVIEW_POSITION, pissaro_drabelor_param) that the gallery hands it.
 */
public class ImagePreviewActivity extends BaseControllerActivity {

    private ImagePreviewFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            arguments = new Bundle();
        }
        if (savedInstanceState != null) {
            mFragment = (ImagePreviewFragment) getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        }
        if (mFragment == null) {
            mFragment = ImagePreviewFragment.newInstance(arguments);
            getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, mFragment)
                .commitAllowingStateLoss();
        }
    }

    /**
     * The edit pages are started by this activity (its navigation context), so their results are
     * handed on to the fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        mFragment.onBackPressed();
    }
}
