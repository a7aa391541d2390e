/*
 * Hosts one fragment chosen by intent extras: it reuses the fragment already registered under
 * fragment_tag, or else creates the class named by fragment_name with arguments parsed from the
 * fragment_argu JSON, and finishes itself if neither yields a fragment.
 */
package com.quanoto.modules.flutteruse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quanoto.modules.brick.component.FragmentActivityFinisher;
import com.quanoto.modules.brick.component.SingleFragmentActivity;

import java.util.Map;

/**
 * 基于{@link SingleFragmentActivity}做了扩展，使之更好的支持flutter跳转携带数据的需求
 */
public class SingleFragmentFlutterUseActivity extends SingleFragmentActivity {

    @Override
    public void ensureFragment() {
        if (getIntent() == null) {
            return;
        }
        Intent intent = getIntent();
        String fragmentTag = intent.getStringExtra("fragment_tag");
        // Looking up the tag first means a fragment the manager still holds is reused rather than
        // added a second time.
        mFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (mFragment == null) {
            String fragmentName = intent.getStringExtra("fragment_name");
            if (!TextUtils.isEmpty(fragmentName)) {
                String fragmentArgs = intent.getStringExtra("fragment_argu");
                try {
                    // Every JSON value must be a string: a value such as 3 is parsed by Gson as a
                    // Double, so the String cast in the loop throws and the catch finishes the
                    // activity.
                    Map<String, String> hashMap = new Gson().fromJson(fragmentArgs, Map.class);
                    Bundle fragmentBundle = new Bundle();
                    for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                        fragmentBundle.putString(entry.getKey(), entry.getValue());
                    }
                    mFragment = addFragmentByTag(fragmentName, fragmentTag, fragmentBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        }
        if (mFragment == null) {
            finish();
        }
        // 该flag代表需要关闭的、经过的Activity数量
        int param = intent.getIntExtra("activity_limit", 0);
        // The default of 0 skips this, so earlier activities are closed only when a positive count
        // is passed.
        if (param > 0) {
            FragmentActivityFinisher.finishExtraActivities(mFragment, param);
        }

    }
}
