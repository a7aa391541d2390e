package com.quanoto.modules.seeding.idea.tag.item;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the tag recommend and tag suggest requests: the tags to show, in server order.
 */
public class TagSearchData implements Serializable {

    private static final long serialVersionUID = 4120938512640179223L;

    private List<Tag> list;

    public List<Tag> getList() {
        return list;
    }

    public void setList(List<Tag> list) {
        this.list = list;
    }
}
