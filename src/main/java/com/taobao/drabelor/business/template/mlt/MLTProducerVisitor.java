package com.taobao.drabelor.business.template.mlt;

/**
 * Visits the producer elements of an MLT template; each element calls the overload of its own type.
 */
public interface MLTProducerVisitor {
    void visit(MLTBasicProducerElement element);

    void visit(MLTBlankElement element);

    void visit(MLTPlaylistElement element);

    void visit(MLTPlaylistEntryElement element);

    void visit(MLTTrackElement element);

    void visit(MLTTractorElement element);
}
