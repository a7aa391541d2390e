package com.taobao.taopai.business.image.edit.tag;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of one image, in order (a tag's index is its place here), and the view that shows them
 * (the listener). The image's name comes with each change.
 */
public class TagManager {

    private final List<Tag> mTags = new ArrayList<>();
    private LabelGroup.TagChangedListener mListener;

    public void setListener(LabelGroup.TagChangedListener listener) {
        mListener = listener;
    }

    public List<Tag> getTags() {
        return mTags;
    }

    /** Appends the tag; it gets the next index. */
    public void addTag(String name, Tag tag) {
        tag.setIndex(mTags.size());
        mTags.add(tag);
        if (mListener != null) {
            mListener.onTagAdded(tag);
        }
    }

    /** Puts the tag in the place its index names; an index outside the list adds it instead. */
    public void updateTag(String name, Tag tag) {
        int index = tag.getIndex();
        if (index < 0 || index >= mTags.size()) {
            addTag(name, tag);
            return;
        }
        Tag old = mTags.get(index);
        if (tag.getRealX() < 0 && tag.getRealY() < 0) {
            tag.setRealX(old.getRealX());
            tag.setRealY(old.getRealY());
            tag.setPosX(old.getPosX());
            tag.setPosY(old.getPosY());
            tag.setDirection(old.getDirection());
        }
        mTags.set(index, tag);
        if (mListener != null) {
            mListener.onTagUpdated(tag);
        }
    }

    /** Removes the tag at the index; the tags after it move up one place. */
    public void removeTag(int index) {
        if (index < 0 || index >= mTags.size()) {
            return;
        }
        mTags.remove(index);
        for (int i = index; i < mTags.size(); i++) {
            mTags.get(i).setIndex(i);
        }
        if (mListener != null) {
            mListener.onTagsChanged();
        }
    }

    /** The tags as a JSON array (each tag's fields). */
    public JSONArray saveToJson() {
        return JSON.parseArray(JSON.toJSONString(mTags));
    }
}
