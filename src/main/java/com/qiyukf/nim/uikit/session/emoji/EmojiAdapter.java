/*
 * Fills one emoji grid page with up to 27 emoji images from EmojiManager, starting at an absolute
 * index, plus one extra cell drawn with a fixed background. EmoticonView builds one adapter per
 * page with startIndex = page * 27 and treats the extra cell as the "/DEL" key.
 */
package com.qiyukf.nim.uikit.session.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.util.DensityUtils;
import com.qiyukf.nim.uikit.session.module.input.BottomLayoutHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * QQ表情适配器
 */
public class EmojiAdapter extends BaseAdapter {

    private Context context;
    private int startIndex;

    static {
        ReportUtil.addClassCallTime(-1607200441);
    }

    public EmojiAdapter(Context context, int startIndex) {
        this.context = context;
        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        // At most 27 emojis plus the extra cell; e.g. 60 emojis with startIndex 54 gives 7 cells,
        // indexes 54..60.
        return Math.min(EmojiManager.getDisplayCount() - startIndex + 1, 28);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Absolute emoji index, read back by EmoticonView's click handler.
        return startIndex + position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(2131494986, null);

            // 重置每一格的宽和高
            int itemWidth = DensityUtils.getScreenMin() / 7 - 10;
            // Seven columns across the shorter screen side and four rows of the pager height.
            int itemHeight = BottomLayoutHelper.getEmotionPagerHeight() / 4;
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        }

        ImageView icon = (ImageView) convertView.findViewById(2131299333);
        int maxLen = EmojiManager.getDisplayCount();
        int index = startIndex + position;
        // getCount keeps index at most maxLen, so each cell takes one of the two branches.
        if (position == 27 || index == maxLen) {
            icon.setBackgroundResource(2131234094);
        } else if (index < maxLen) {
            Drawable drawable = EmojiManager.getDisplayDrawable(context, index);
            icon.setBackgroundDrawable(drawable);
        }
        return convertView;
    }

}
