package com.taobao.soloader.object;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.soloader.SoLoaderConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * One so patch of the update data (an item of "solist"), or one so file unzipped from a zip patch.
 * Public fields, as fastjson saves and reads it back.
 */
public class PatchObject {
    public String name;
    public String md5;
    public String size;
    public String cpuType;
    public String baseVersion;
    public String patchVersion;
    public String downloadUrl;
    /** Where the downloaded file is kept on the device. */
    public String patchFilePath;

    public static List<PatchObject> create(String baseVersion, JSONArray solist) {
        List<PatchObject> result = new ArrayList<>();
        if (solist == null) {
            return result;
        }
        for (int i = 0; i < solist.size(); i++) {
            JSONObject item = solist.getJSONObject(i);
            if (item == null) {
                continue;
            }
            PatchObject patchObject = new PatchObject();
            patchObject.baseVersion = baseVersion;
            patchObject.name = item.getString("name");
            patchObject.patchVersion = item.getString(SoLoaderConstants.key_patchVersion);
            patchObject.downloadUrl = item.getString(SoLoaderConstants.key_patchUrl);
            patchObject.cpuType = item.getString(SoLoaderConstants.key_cpuType);
            patchObject.size = item.getString(SoLoaderConstants.key_size);
            patchObject.md5 = item.getString(SoLoaderConstants.key_md5);
            result.add(patchObject);
        }
        return result;
    }
}
