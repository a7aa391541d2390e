// Stand-in for the registry of running uploads of the Alibaba security SDK's real-person verification
// (com.alibaba.security.rp.utils): the uploads by their tag, while they run.
package com.alibaba.security.rp.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import uploader.UploadRequest;

public class UploadTaskRegistry {
    private static final UploadTaskRegistry INSTANCE = new UploadTaskRegistry();

    private final Map<String, UploadRequest> tasks = new ConcurrentHashMap<>();

    public static UploadTaskRegistry getInstance() {
        return INSTANCE;
    }

    public void put(String tag, UploadRequest task) {
        tasks.put(tag, task);
    }

    public UploadRequest get(String tag) {
        return tasks.get(tag);
    }

    public void remove(String tag) {
        tasks.remove(tag);
    }
}
