package com.taobao.taopai.business.draft;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.taopai.business.util.FileUtil;

import java.io.File;

import res.ResourceUtils;

/**
 * Drafts on disk: each draft is a folder named by its key under drabelor_draft/<biz scene>/ in the
 * cache folder (where NewDraftExecutor writes them).
 */
public class DraftService {

    /**
     * Deletes the draft of this key under every biz scene; returns how many draft folders went.
     * An empty key, or one that walks out of its scene folder, deletes nothing.
     */
    public static int runDeleteDraft(Context context, String key) {
        if (TextUtils.isEmpty(key) || key.contains("/") || key.contains("..")) {
            return 0;
        }
        File root = new File(ResourceUtils.getCacheDir(context), "drabelor_draft");
        File[] scenes = root.listFiles();
        if (scenes == null) {
            return 0;
        }
        int deleted = 0;
        for (File scene : scenes) {
            File draft = new File(scene, key);
            if (draft.exists()) {
                FileUtil.recursiveDelete(draft);
                deleted++;
            }
        }
        return deleted;
    }
}
