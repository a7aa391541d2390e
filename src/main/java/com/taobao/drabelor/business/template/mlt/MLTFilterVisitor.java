package com.taobao.drabelor.business.template.mlt;

/**
 * Visits the filter elements of an MLT template; each element calls the overload of its own type.
 */
public interface MLTFilterVisitor {
    void visit(MLTAnimationFilterElement element);

    void visit(MLTAudioMixFilterElement element);

    void visit(MLTGLFaceFilterElement element);

    void visit(MLTGLTableFilterElement element);

    void visit(MLTOpenGLFilterElement element);
}
