/*
 * Loads sticker and filter packages from a directory and reads values back from the parsed
 * results. parse reads sticker.json, sorts its sub-resources by tier, and resolves image and
 * sprite-sheet names against the same directory. getImageList, getAction and getDir then read that
 * StickerRes1 through the StickerDocument1 interface. parseFilter picks one of two filter formats
 * according to which JSON file exists.
 */
package com.taobao.tixel.api.content;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.beautyfilter.FilterObject;
import com.taobao.taopai.business.beautysticker.json.SpriteSheet1;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.beautysticker.json.StickerSubRes1;
import com.taobao.taopai.stage.content.ActivityUtils;
import com.taobao.tixel.io.IOUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerDocuments {
    /**
     * Any document that is not a StickerRes1 yields -1 instead of an action value.
     */
    public static int getAction(StickerDocument1 stickerDocument1) {

        if (!(stickerDocument1 instanceof  StickerRes1)) {
            return -1;
        }

        return ((StickerRes1) stickerDocument1).action;
    }

    /**
     * Flattens the image files of all sub-resources in their stored (tier) order, skipping those
     * with null or empty lists; it returns null, not an empty list, for a non-StickerRes1 document
     * or a null res.
     */
    public static List<File> getImageList(StickerDocument1 stickerDocument1) {

        if (!(stickerDocument1 instanceof  StickerRes1)) {
            return  null;

        }

        StickerRes1 stickerRes = (StickerRes1) stickerDocument1;
        if (stickerRes.res == null) {
            return null;
        }

        ArrayList<File> result = new ArrayList<>();
        for (StickerSubRes1 subRes : stickerRes.res) {
            if (subRes.imagePathList == null || subRes.imagePathList.length <= 0) {
                continue;
            }

            for (File file : subRes.imagePathList) {
                result.add(file);
            }

        }

        return result;
    }

    public static StickerDocument1 parse(File dir) throws Exception {
        byte[] content = IOUtil.toByteArray(new File(dir, "sticker.json"));
        StickerRes1 doc = JSON.parseObject(content, StickerRes1.class);
        // Stored so getDir can return it; all relative names below are resolved against the same
        // directory.
        doc.dir = dir;
        // Sorting happens before the file lists are built, so getImageList later walks
        // sub-resources in ascending tier order.
        sort(doc.res);

        for (StickerSubRes1 element : doc.res) {
            ArrayList<File> fileList = new ArrayList<>();
            // Only dataList names accepted by isImageFile become files; for example, [a.png,
            // b.txt] gives [dir/a.png] if only the first is accepted.
            for (String name : element.dataList) {
                if (ActivityUtils.isImageFile(name)) {
                    fileList.add(new File(dir, name));
                }
            }
            element.imagePathList = fileList.toArray(new File[0]);

            ArrayList<File> jsonList = new ArrayList<>();
            ArrayList<SpriteSheet1> sheetList = new ArrayList<>();
            // Each sprite-sheet file is read and parsed as soon as it is found, so spriteSheetList
            // and spriteSheetPathList stay aligned index by index.
            for (String name : element.indexList) {
                if (ActivityUtils.isSpriteSheetFile(name)) {
                    File file = new File(dir, name);
                    jsonList.add(file);
                    SpriteSheet1 sheet = JSON.parseObject(IOUtil.toByteArray(file), SpriteSheet1.class);
                    sheetList.add(sheet);
                }
            }
            element.spriteSheetList = sheetList.toArray(new SpriteSheet1[0]);
            element.spriteSheetPathList = jsonList.toArray(new File[0]);
        }
        return doc;
    }

    /**
     * config.json takes priority when both files exist and is parsed as FilterObject; otherwise
     * project.json is parsed as MaiMaterial, and with neither file the result is null.
     */
    public static BaseMaterial parseFilter(File dir) throws Exception {
        File config = new File(dir, "config.json");
        if (config.exists()) {
            return JSON.parseObject(IOUtil.toByteArray(config), FilterObject.class);
        } else {
            File project = new File(dir, "project.json");
            if (project.exists()) {
                return JSON.parseObject(IOUtil.toByteArray(project), MaiMaterial.class);
            }
        }
        return null;
    }

    public static File getDir(StickerDocument1 doc) {
        // The cast is unchecked, so the argument must be a StickerRes1 such as parse returns, or a
        // ClassCastException follows.
        return  ((StickerRes1) doc).dir;
    }

    private static ArrayList<String> toStringArrayList(File[] files) {
        ArrayList<String> jsons = new ArrayList<String>(files.length);
        for (File file : files) {
            jsons.add(file.getAbsolutePath());
        }
        return jsons;
    }

    public static String getName(FilterDocument2 doc) {
        // The cast is unchecked, so only FilterObject documents, as built by parseFilter from
        // config.json, are accepted here.
        return ((FilterObject) doc).title;
    }

    private static void sort(StickerSubRes1[] res) {
        // Orders by ascending tier, so tiers 3,1,2 become 1,2,3; Arrays.sort on objects is stable,
        // so equal tiers keep their order from sticker.json.
        Arrays.sort(res, (o1, o2) -> {
            return o1.tier - o2.tier;
        });
    }
}
