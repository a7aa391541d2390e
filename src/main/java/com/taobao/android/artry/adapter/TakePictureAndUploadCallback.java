/*
 * Turns a list of upload tasks into one JSON object that maps each task's name to its server
 * address. buildAnswer then spreads that object into the top level of the answer, and any other
 * data goes to GeneralCallback's formatting.
 */
package com.taobao.android.artry.adapter;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.resource.UploadFileTask;

import java.util.List;

/**
 * The answer of pictures taken and uploaded: each picture's server address under its name.
 */
public class TakePictureAndUploadCallback extends GeneralCallback {

    public TakePictureAndUploadCallback() {
    }

    public TakePictureAndUploadCallback(String monitorSessionId) {
    }

    @Override
    public Object formatData(Object data) {
        // Items that are not UploadFileTask are skipped, and a later task with the same name
        // overwrites an earlier one; an empty list gives an empty object, so the answer gets no
        // extra keys.
        if (data instanceof List) {
            JSONObject urls = new JSONObject();
            for (Object item : (List) data) {
                if (item instanceof UploadFileTask) {
                    UploadFileTask task = (UploadFileTask) item;
                    urls.put(task.getTaskName(), task.getServerUrl());
                }
            }
            return urls;
        }
        return super.formatData(data);
    }
}
