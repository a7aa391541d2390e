// Stand-in for the Taopai material SDK's request base: answers from a fresh cache file when the
// params allow it, otherwise sends the request over MTOP (requestNet); subclasses save what they get.
package com.taobao.taopai.material.request.base;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseMaterialBusiness<T> implements IRemoteBaseListener {
    private static final String TAG = "MaterialBusiness";
    protected final BaseMaterialParams mBaseParams;

    public BaseMaterialBusiness(BaseMaterialParams params) {
        mBaseParams = params;
    }

    public void request() {
        if (mBaseParams != null && mBaseParams.isUseCache()) {
            T cached = readCache();
            if (cached != null) {
                handleCacheLoaded(cached);
                return;
            }
        }
        requestNet();
    }

    private T readCache() {
        String path = getCacheFilePath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()
                || System.currentTimeMillis() - file.lastModified() > mBaseParams.getCacheTime() * 1000L) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return parseCacheData(new String(bytes, 0, read, StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    protected void saveCache(T data) {
        String path = getCacheFilePath();
        if (data == null || TextUtils.isEmpty(path)) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "cache not saved: " + path);
        }
    }

    public abstract void requestNet();

    public abstract void cancel();

    protected abstract String getCacheFilePath();

    protected abstract T parseCacheData(String data);

    protected abstract void handleCacheLoaded(T data);

    protected abstract String getUtRequestKey();

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
        Log.d(TAG, getUtRequestKey() + " ok");
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object requestContext) {
        Log.d(TAG, getUtRequestKey() + " error " + (response == null ? "" : response.getRetCode()));
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
        Log.d(TAG, getUtRequestKey() + " system error " + (response == null ? "" : response.getRetCode()));
    }
}
