package com.quanoto.modules.albums.label;

import com.quanoto.spring.ui.label.labelmodel.LabelListBaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * State of one label page's loads: the rows shown (one list, kept for the adapter), the next
 * page to ask for, whether the server has more albums, and the tag name and share link it sent.
 */
public class LabelDetailManager {

    public int mPage = 1;
    public boolean mHasMore;
    public String mTagName;
    public String shareUrl;
    public String headerUrl;
    final List<LabelListBaseItem> mList = new ArrayList<>();
    boolean mReload;
}
