package com.quanoto.modules.main.manager;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.main.model.onething.OneThingSecondModel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.io.File;

import app.util.AppContextHolder;

/**
 * The home's "one thing" second floor: the model the server gives for it (cover, video, intro
 * images) and the files of it kept on the device. The header shows while a model with the second
 * floor switched on is held.
 */
public class OneThingManager {

    static final String SECOND_FLOOR_PATH = "/api/home/oneThing/secondFloor";
    static final String FILE_DIR = "one_thing";

    private OneThingSecondModel secondModel;

    public OneThingSecondModel getSecondModel() {
        return secondModel;
    }

    public void setSecondModel(OneThingSecondModel model) {
        secondModel = model;
    }

    /** The second floor shows: a model is held and it is switched on. */
    public boolean isShow() {
        return secondModel != null && secondModel.getSecondFloorEnable();
    }

    /** Asks the server for the second floor again; the answer replaces the model held. */
    public void refresh() {
        RequestBuilder<OneThingSecondModel> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getSpHost()).setPath(SECOND_FLOOR_PATH).setTrackPath(SECOND_FLOOR_PATH)
                .setParser(new JsonResponseParser<OneThingSecondModel>() {
                    @Override
                    public OneThingSecondModel onSimpleParse(String body) {
                        return JsonUtils.parseObject(body, OneThingSecondModel.class);
                    }
                })
                .setCallback(new QuanotoRequestEngine.ResponseCallback<OneThingSecondModel>() {
                    @Override
                    public void onSuccess2(OneThingSecondModel model) {
                        secondModel = model;
                    }

                    @Override
                    public void onError(int code, String message, Object extra) {
                    }
                });
        new QuanotoRequestEngine().get(builder);
    }

    /** The file kept for an image of the second floor; null when it is not on the device. */
    public static String getLocalPath(String url) {
        return keptFile(url);
    }

    /** The file kept for the second floor's video; null when it is not on the device. */
    public static String getCachedFilePath(String url) {
        return keptFile(url);
    }

    /** Files are kept under the cache folder, named by the hash of their link. */
    static String keptFile(String url) {
        Context context = AppContextHolder.getAppContext();
        if (TextUtils.isEmpty(url) || context == null) {
            return null;
        }
        File file = new File(new File(context.getCacheDir(), FILE_DIR), Integer.toHexString(url.hashCode()));
        return file.exists() ? file.getAbsolutePath() : null;
    }
}
