/*
 * A Tag extended with a source code, a recommendation position and an aggregation jump URL, each
 * held in a public field with plain accessors.
 */
package com.quanoto.modules.seeding.idea.tag.item;

public class TagResponse extends Tag {

    private static final long serialVersionUID = -6873460557313315719L;

    public int source;
    // 推荐位置
    public int pushPosition;
    public String aggregationJumpUrl;

    public String getAggregationJumpUrl() {
        return aggregationJumpUrl;
    }

    public int getPushPosition() {
        return pushPosition;
    }

    public int getSource() {
        return source;
    }

    /**
     * Only this setter returns the object, so it can be chained; the other setters return nothing.
     */
    public TagResponse setAggregationJumpUrl(String aggregationJumpUrl) {
        this.aggregationJumpUrl = aggregationJumpUrl;
        return this;
    }

    public void setPushPosition(int pushPosition) {
        this.pushPosition = pushPosition;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
