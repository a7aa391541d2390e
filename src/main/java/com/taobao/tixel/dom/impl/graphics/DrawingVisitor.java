/*
 * Visitor with one method per concrete shape class and for groups, plus two methods taking any
 * drawing; AnimationInstantiator implements it to collect animations and follow masks.
 */
package com.taobao.tixel.dom.impl.graphics;

import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;

public interface DrawingVisitor {
    void visitLine2D(DefaultLine2D line);

    void visitRectangle2D(DefaultRectangle2D rectangle);

    void visitText2D(DefaultText2D text);

    void visitCircle2D(DefaultCircle2D circle);

    void visitPathShape2D(DefaultPathShape2D path);

    void visitDrawingGroup2D(DefaultDrawingGroup2D group);

    void visitDrawing2D(AbstractDrawing2D drawing2D);

    void visitGenericDrawing2D(AbstractDrawing2D drawing2D);
}
