/*
 * Builds the result Intent for a chosen track: the MusicInfo itself, the category name, a JSON
 * copy of the track as a MusicInfoBean, and action_type "add".
 */
package com.taobao.taopai.business.music.list;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.material.bean.MusicInfoBean;

class MusicResultHelper {

    public MusicResultHelper()
    {

    }

    public static Intent getSelectMusicIntent(MusicInfo info, String musicTypeName) {
        Intent intent = new Intent();
        intent.putExtra("music_info", info);
        intent.putExtra("selected_category_name", musicTypeName);
        // Field names differ between the two types: hasLike maps to liked and logo to logoUrl,
        // while the rest copy across under the same name.
        MusicInfoBean select_music = new MusicInfoBean();
        select_music.author = info.author;
        select_music.duration = info.duration;
        select_music.liked = info.hasLike;
        select_music.logoUrl = info.logo;
        select_music.musicId = info.musicId;
        select_music.name = info.name;
        select_music.filePath = info.filePath;
        select_music.vendorType = info.vendorType;
        intent.putExtra("select_music", JSON.toJSONString(select_music));
        intent.putExtra("action_type", "add");
        return intent;
    }
}
