/*
 * Builds JSON strings that list editor tool groups, each included only when its switch allows it.
 * getImageConfig takes its switches from the shared image Config, and getVideoEditorConfig takes
 * feature bits and off flags from DrabelorParams. Both start from the same opening prefix and
 * append group objects in a fixed order. Before each group except the first they add a comma,
 * detected by comparing the built string with the bare prefix. Each group carries a display name,
 * category, showType, icon resource reference, group key and usually a modules array of name and
 * type entries, and the string is closed with "]}".
 */
package com.taobao.taopai.container.edit.module;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;

public class ModuleConfig {
    public static String getImageConfig() {
        // The prefix also serves as the marker for "no group added yet". With only sticker and
        // edit enabled, the result is the prefix, the sticker object with no comma, a comma, the
        // edit object, and "]}"; with nothing enabled it is the prefix plus "]}", an empty groups
        // array.
        String config = " {\"biz\":\"default\",  \"groups\":[";
        Config mConfig = Pissarro.instance().getConfig();
        // Each enable flag adds exactly one group, and the order of these blocks is the order of
        // the groups in the output.
        if (mConfig.isEnableFilter()) {
            config += "     {" +
                    "       \"name\":\"滤镜\"," +
                    "       \"category\":\"bottomToolSet\"," +
                    "       \"showType\":\"NULL\"," +
                    "       \"icon\":\"@resid:icon_edittool_image_filter\"," +
                    "       \"group\":\"Filter\"," +
                    "       \"modules\":[" +
                    "         {" +
                    "           \"name\":\"filter-panel\"," +
                    "           \"type\":\"Panel\"" +
                    "         }" +
                    "       ]" +
                    "     }";
        }
        if (mConfig.isEnableSticker()) {
            // A comma goes in only once config differs from the bare prefix, which happens as soon
            // as any earlier group was appended.
            if (!config.equals(" {\"biz\":\"default\",  \"groups\":[")) {
                config += ",";
            }
            config += "     {" +
                    "       \"name\":\"贴纸\"," +
                    "       \"category\":\"bottomToolSet\"," +
                    "       \"showType\":\"NULL\"," +
                    "       \"icon\":\"@resid:icon_edittool_image_paster\"," +
                    "       \"group\":\"Paster\"," +
                    "       \"modules\":[" +
                    "         {" +
                    "           \"name\":\"filter-panel\"," +
                    "           \"type\":\"Panel\"" +
                    "         }" +
                    "       ]" +
                    "     }";
        }
        if (mConfig.isEnableEdit()) {
            if (!config.equals(" {\"biz\":\"default\",  \"groups\":[")) {
                config += ",";
            }
            // This group's only module is an Overlay named "mediacard-overlay", while the other
            // image groups list a single Panel.
            config += "     {" +
                    "       \"name\":\"编辑\"," +
                    "       \"category\":\"bottomToolSet\"," +
                    "       \"showType\":\"NULL\"," +
                    "       \"icon\":\"@resid:icon_edittool_image_edit\"," +
                    "       \"group\":\"Edit\"," +
                    "       \"modules\":[" +
                    "         {" +
                    "           \"name\":\"mediacard-overlay\"," +
                    "           \"type\":\"Overlay\"" +
                    "         }" +
                    "       ]" +
                    "     }";
        }
        if (mConfig.isEnableCut()) {
            if (!config.equals(" {\"biz\":\"default\",  \"groups\":[")) {
                config += ",";
            }
            config += "     {" +
                    "       \"name\":\"裁剪\"," +
                    "       \"category\":\"bottomToolSet\"," +
                    "       \"showType\":\"NULL\"," +
                    "       \"icon\":\"@resid:icon_edittool_image_cut\"," +
                    "       \"group\":\"Crop\"," +
                    "       \"modules\":[" +
                    "         {" +
                    "           \"name\":\"filter-panel\"," +
                    "           \"type\":\"Panel\"" +
                    "         }" +
                    "       ]" +
                    "     }";
        }
        if (mConfig.isEnableGoods()) {
            if (!config.equals(" {\"biz\":\"default\",  \"groups\":[")) {
                config += ",";
            }
            config += "     {" +
                    "       \"name\":\"商品\"," +
                    "       \"category\":\"bottomToolSet\"," +
                    "       \"showType\":\"NULL\"," +
                    "       \"icon\":\"@resid:icon_edittool_image_goods\"," +
                    "       \"group\":\"Tag\"," +
                    "       \"modules\":[" +
                    "         {" +
                    "           \"name\":\"filter-panel\"," +
                    "           \"type\":\"Panel\"" +
                    "         }" +
                    "       ]" +
                    "     }";
        }
        if (mConfig.isEnableTag()) {
            if (!config.equals(" {\"biz\":\"default\",  \"groups\":[")) {
                config += ",";
            }
            // Besides its panel module, this group sets autoShowType to Overlay, a key no other
            // image group carries.
            config += "     {" +
                    "       \"name\":\"标签\"," +
                    "       \"category\":\"bottomToolSet\"," +
                    "       \"showType\":\"NULL\"," +
                    "       \"icon\":\"@resid:icon_edittool_image_tags\"," +
                    "       \"group\":\"Tag\"," +
                    "       \"autoShowType\":\"Overlay\"," +
                    "       \"modules\":[" +
                    "         {" +
                    "           \"name\":\"filter-panel\"," +
                    "           \"type\":\"Panel\"" +
                    "         }" +
                    "       ]" +
                    "     }";
        }
        // Closes the groups array and the top-level object in every case, including when no group
        // was added.
        config += "]}";
        return config;
    }


    public static final String getVideoEditorConfig(DrabelorParams parameters) {
        // Same prefix and comma rule as the image config, but the groups use showType PopupSqueeze
        // and different icons.
        String config = " {\"biz\":\"default\",  \"groups\":[";
        // Filter and cut groups appear only when their feature bit (2048 and 4096) is set in
        // parameters.
        if (parameters.hasFeatureBit(2048)) {
            config += "     {" +
                    "       \"name\":\"滤镜\"," +
                    "       \"category\":\"bottomToolSet\"," +
                    "       \"showType\":\"PopupSqueeze\"," +
                    "       \"icon\":\"@resid:icon_edittool_filter\"," +
                    "       \"group\":\"Filter\"," +
                    "       \"modules\":[" +
                    "         {" +
                    "           \"name\":\"filter-panel\"," +
                    "           \"type\":\"Panel\"" +
                    "         }" +
                    "       ]" +
                    "     }";
        }
        if (parameters.hasFeatureBit(4096)) {
            // The literal is on the left of equals, which gives the same comma test as in the
            // image config.
            if (!" {\"biz\":\"default\",  \"groups\":[".equals(config)) {
                config += ",";
            }
            // Some pieces contain "\n", which is JSON whitespace and does not change how the
            // string parses.
            config += "     {" +
                    "       \"name\":\"剪裁\"," +
                    "       \"category\":\"bottomToolSet\"," +
                    "       \"showType\":\"PopupSqueeze\"," +
                    "       \"icon\":\"@resid:icon_edittool_cut\"," +
                    "       \"group\":\"Cut\"," +
                    "       \"modules\":[" +
                    "         {\n" +
                    "           \"name\":\"cut-panel\"," +
                    "           \"type\":\"Panel\"" +
                    "         }" +
                    "       ]" +
                    "     }";
        }
        // Music, subtitle and effect groups are on by default and are left out only when their off
        // flag is set, unlike the bit-gated groups.
        if (!parameters.isMusicOff()) {
            if (!" {\"biz\":\"default\",  \"groups\":[".equals(config)) {
                config += ",";
            }
            config += "     {" +
                    "       \"name\":\"音乐\"," +
                    "       \"category\":\"bottomToolSet\"," +
                    "       \"showType\":\"PopupSqueeze\"," +
                    "       \"icon\":\"@resid:icon_edittool_music\"," +
                    "       \"group\":\"Music\"," +
                    "       \"modules\":[\n" +
                    "         {\n" +
                    "           \"name\":\"music-panel\"," +
                    "           \"type\":\"Panel\"" +
                    "         }" +
                    "       ]" +
                    "     }";
        }
        if (!parameters.isSubtitleOff()) {
            if (!" {\"biz\":\"default\",  \"groups\":[".equals(config)) {
                config += ",";
            }
            // This group lists two modules, a Panel and an Overlay, so both kinds come from one
            // entry.
            config += "     {" +
                    "       \"name\":\"字幕\"," +
                    "       \"category\":\"bottomToolSet\"," +
                    "       \"showType\":\"PopupSqueeze\"," +
                    "       \"icon\":\"@resid:icon_edittool_font\"," +
                    "       \"group\":\"Label\"," +
                    "       \"modules\":[" +
                    "         {" +
                    "           \"name\":\"label-panel\"," +
                    "           \"type\":\"Panel\"" +
                    "         }," +
                    "         {" +
                    "           \"name\":\"label-overlay\"," +
                    "           \"type\":\"Overlay\"" +
                    "         }" +
                    "       ]" +
                    "     }";
        }
        if (!parameters.isVideoEffectOff()) {
            if (!" {\"biz\":\"default\",  \"groups\":[".equals(config)) {
                config += ",";
            }
            config += "     {" +
                    "        \"name\":\"特效\"," +
                    "       \"category\":\"bottomToolSet\"," +
                    "       \"showType\":\"PopupSqueeze\"," +
                    "       \"icon\":\"@resid:icon_edittool_effect\"," +
                    "       \"group\":\"Effect\"," +
                    "       \"modules\":[" +
                    "         {" +
                    "           \"name\":\"effect-panel\"," +
                    "           \"type\":\"Panel\"" +
                    "         }" +
                    "       ]" +
                    "     }";
        }
        // The cover group needs feature bit 8192 and a non-null bizScene other than the three
        // listed scenes; a null bizScene also leaves it out.
        if (parameters.hasFeatureBit(8192)) {
            if (parameters.bizScene != null && !parameters.bizScene.equals("tb_message_bc")
                    && !parameters.bizScene.equals("tb_message_cc")
                    && !parameters.bizScene.equals("tb_right_guard")) {
                if (!" {\"biz\":\"default\",  \"groups\":[".equals(config)) {
                    config += ",";
                }
                // Unlike the other groups, cover has no modules array; it uses showType OpenPage
                // with openPageName SelectCover.
                config += "     {" +
                        "        \"name\":\"封面\"," +
                        "       \"category\":\"bottomToolSet\"," +
                        "       \"showType\":\"OpenPage\"," +
                        "       \"openPageName\":\"SelectCover\"," +
                        "       \"icon\":\"@resid:icon_edittool_cover\"," +
                        "       \"group\":\"Cover\"" +
                        "     }";
            }
        }
        // Appended last, so a call with every switch off still returns well-formed JSON with an
        // empty groups array.
        config += "]}";
        return config;
    }
}
