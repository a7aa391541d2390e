/*
 * Process-wide registry that maps each namespace to its image URLs and integer ids; the bitmaps
 * themselves are kept by CanvasSessionResourceHelper under the namespace, with the id as a string.
 * put registers loaded results and writes their ids back into them. get, getById and getByKey
 * return an id and size only while the helper still holds the image, and removeGroup forgets a
 * namespace's mapping. Every public method is synchronized on the single instance.
 */
package com.alibaba.triver.triver_render.view.canvas.misc;

import android.text.TextUtils;

import com.alibaba.triver.triver_render.view.canvas.util.CanvasUtil;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;
import com.taobao.gcanvas.misc.CanvasImageResource;
import com.taobao.gcanvas.misc.CanvasSessionResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageLocalCache {

    /**
     * Namespace → (URL → id).
     */
    private Map<String, Map<String, Integer>> imagePoolMap;
    private static ImageLocalCache instance;
    /**
     * Last id handed out; generateId increments first, so the first id is 10001.
     */
    private int currentId = 10000;

    private ImageLocalCache() {
        imagePoolMap = new HashMap<String, Map<String, Integer>>();
    }

    /**
     * 获取单例
     * 
     * @return
     */
    public static synchronized ImageLocalCache getInstance() {
        if (instance == null) {
            instance = new ImageLocalCache();
        }
        return instance;
    }

    /**
     * Integer keys, and strings that CanvasUtil.isDigit accepts, are treated as ids; any other key
     * is treated as a URL. For example, 10001 or "10001" both look up by id.
     */
    public synchronized ImageCacheData get(String namespace, Object key) {
        if (key == null) {
            return null;
        }
        if (key instanceof Integer) {
            return getById(namespace, (Integer) key);
        }
        String k = CanvasUtil.toStr(key);
        if (CanvasUtil.isDigit(k)) {
            return getById(namespace, Integer.valueOf(k));
        }

        return getByKey(namespace, k);
    }

    public synchronized ImageCacheData getById(String namespace, int id) {
        if (TextUtils.isEmpty(namespace) || id < 0) {
            return null;
        }
        Map<String, Integer> imagesMap = imagePoolMap.get(namespace);
        if (imagesMap == null) {
            return null;
        }
        // Reverse lookup by a linear scan of the pool; when no URL has this id, the empty key
        // makes getByKey return null.
        String s = "";
        Set<String> keys = imagesMap.keySet();
        for (String key : keys) {
            int v = imagesMap.get(key);
            if (v == id) {
                s = key;
                break;
            }
        }
        return getByKey(namespace, s);
    }

    public synchronized ImageCacheData getByKey(String namespace, String k) {
        if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(k)) {
            return null;
        }
        Map<String, Integer> pool = imagePoolMap.get(namespace);
        if (pool == null) {
            return null;
        }
        if (!pool.containsKey(k)) {
            return null;
        }
        int id = pool.get(k);
        // The size comes from the helper's stored image; if the helper no longer holds that id,
        // null is returned even though the mapping exists.
        CanvasImageResource image = CanvasSessionResourceHelper.getImage(namespace, String.valueOf(id), 0);
        return image != null ? new ImageCacheData(id, image.getWidth(), image.getHeight()) : null;
    }

    /**
     * 移除某个命名空间下的所有图片
     * 
     * @param namespace
     */
    public synchronized void removeGroup(String namespace) {
        if (TextUtils.isEmpty(namespace)) {
            return;
        }
        Map<String, Integer> pool = imagePoolMap.get(namespace);
        if (pool != null) {
            LogUtils.i("NCanvas", "ImageLocalCache removeGroup:" + namespace);
            Object[] values = pool.values().toArray();
            List<String> toBeDelete = null;
            int l = values.length;
            if (l > 0) {
                int[] ids = new int[l];
                toBeDelete = new ArrayList<String>();
                for (int i = 0; i < l; i++) {
                    ids[i] = (Integer) values[i];
                    toBeDelete.add(String.valueOf(ids[i]));
                }
            }
            // After this, lookups in the namespace return null until put creates a new pool.
            imagePoolMap.remove(namespace);
        }

    }

    /**
     * Only results with a bitmap and an id of 0 or less are processed; others keep their id. A URL
     * already in the pool reuses its id without storing the bitmap again, so a second batch with
     * the same URL gets the same 10001.
     */
    public synchronized void put(String namespace, List<ImageLoadResult> results) {
        Map<String, Integer> pool = imagePoolMap.get(namespace);
        if (pool == null) {
            pool = new HashMap<String, Integer>();
            imagePoolMap.put(namespace, pool);
        }
        int i = 0, l = results.size();
        for (; i < l; i++) {
            ImageLoadResult result = results.get(i);
            boolean success = true;
            if (result.bitmap != null && result.id <= 0) {
                Integer id = pool.get(result.url);
                if (id == null) {
                    id = generateId();
                    // The URL is mapped only if the helper accepts the image; otherwise the result
                    // gets id -1, and the next put for that URL tries again with a new id.
                    if (CanvasSessionResourceHelper.putImage(namespace, new CanvasImageResource(String.valueOf(id), result.bitmap))) {
                        pool.put(result.url, id);
                    } else {
                        success = false;
                    }
                }
                if (success) {
                    result.id = id.intValue();
                } else {
                    result.id = -1;
                }
            }
        }
    }

    /**
     * 生产唯一标识，永不重复
     * 
     * @return
     */
    public synchronized int generateId() {
        // Incremented under the instance lock, so two concurrent callers get different values.
        currentId++;
        return currentId;
    }

}
