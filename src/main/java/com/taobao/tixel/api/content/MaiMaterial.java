/*
 * Effect material bound from JSON: a version, a type and a module tree whose children each name a
 * module plus a path-and-intensity parameter. StickerDocuments.parseFilter fills it from
 * project.json, and @Keep keeps these classes and public fields from being stripped or renamed.
 */
package com.taobao.tixel.api.content;

import androidx.annotation.Keep;

/**
 * MAI特效
 */
@Keep
public class MaiMaterial extends BaseMaterial implements FilterDocument2 {
    public String version;
    public String type;
    public ModuleTree moduleTree;
    public int mediaAIVersion;

    @Override
    public int getMaterialFormat() {
        return 2;
    }

    @Keep
    public static class ModuleTree {
        public String id;
        public String name;
        public Children[] children;
    }

    @Keep
    public static class Children {
        public String id;
        public String name;
        public String module;
        public Param param;

    }

    @Keep
    public static class Param {
        public String path;
        public float intensity;
    }

}
