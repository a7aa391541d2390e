/*
 * Writes a home module's tracking marks and a clicked widget's extras into maps that the
 * statistics layer hands in: fillParams fills a dot's params, while fillJumpParams gives a jump's
 * params only the scm.
 */
package com.quanoto.modules.main.dot;

import android.text.TextUtils;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

/**
 * Fills a home page dot with the module's tracking marks (business name, BI mark, scm) and the
 * extras that the clicked widget passes.
 */
public class HomePageDotParams extends DotParamsCallback {

    private final SpringModule mModule;
    private final Map<String, String> mExtras;

    public HomePageDotParams(SpringModule module, Map<String, String> extras) {
        mModule = module;
        mExtras = extras;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        // Each mark is written only when non-empty, so an empty field leaves whatever value the
        // map already holds for that key.
        if (mModule != null) {
            if (!TextUtils.isEmpty(mModule.bizName)) {
                params.put("zone", mModule.bizName);
            }
            if (!TextUtils.isEmpty(mModule.getBiMark())) {
                params.put("resId", mModule.getBiMark());
            }
            if (!TextUtils.isEmpty(mModule.getScmInfo())) {
                params.put("scm", mModule.getScmInfo());
            }
        }
        // Extras go in last, so their keys win: a module scm "a" with extras {scm: "b"} leaves
        // "b".
        if (mExtras != null) {
            params.putAll(mExtras);
        }
    }

    @Override
    public void fillJumpParams(Map<String, String> params) {
        // With a null map, no module or an empty scm, the map is left untouched.
        if (params != null && mModule != null && !TextUtils.isEmpty(mModule.getScmInfo())) {
            params.put("scm", mModule.getScmInfo());
        }
    }
}
