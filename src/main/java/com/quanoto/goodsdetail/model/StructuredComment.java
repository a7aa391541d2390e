package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

/**
 * A comment written in parts: tagged lines ("fit: true to size") and a free text.
 */
public class StructuredComment implements Serializable {
    private static final long serialVersionUID = 1286113937651582903L;

    public List<Tag> tagList;
    public String comment;

    /**
     * One tagged line.
     */
    public static class Tag implements Serializable {
        private static final long serialVersionUID = -1862553101294702267L;

        public String tagName;
        public String comment;
    }
}
