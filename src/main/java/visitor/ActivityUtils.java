/*
 * Static helpers that give DrawingVisitor implementations their default visiting behaviour.
 * dispatch picks the visit method for the drawing's concrete class. Each per-shape default
 * forwards to visitGenericDrawing2D. The group default walks the child nodes and calls
 * visitor.visitDrawing2D on each, so the visitor's own override decides each child. A visitor
 * whose visitDrawing2D calls visitDrawing2D here gets the full dispatch.
 */
package visitor;

import com.taobao.tixel.dom.impl.DefaultNode;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.graphics.DrawingVisitor;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;

/**
 * The default behaviour of {@link DrawingVisitor}: visitDrawing2D dispatches on the drawing's
 * class, a shape goes to visitGenericDrawing2D, and a group visits each of its drawing children.
 * Visitors call these from their own methods where they keep the default.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Calls the visit method of the drawing's own kind; other drawings go to the generic one. */
    public static void dispatch(DrawingVisitor visitor, AbstractDrawing2D drawing) {
        // The first matching class wins, so a drawing that is an instance of two listed types goes
        // to the earlier branch; a null drawing calls nothing.
        if (drawing instanceof DefaultLine2D) {
            visitor.visitLine2D((DefaultLine2D) drawing);
        } else if (drawing instanceof DefaultRectangle2D) {
            visitor.visitRectangle2D((DefaultRectangle2D) drawing);
        } else if (drawing instanceof DefaultText2D) {
            visitor.visitText2D((DefaultText2D) drawing);
        } else if (drawing instanceof DefaultCircle2D) {
            visitor.visitCircle2D((DefaultCircle2D) drawing);
        } else if (drawing instanceof DefaultPathShape2D) {
            visitor.visitPathShape2D((DefaultPathShape2D) drawing);
        } else if (drawing instanceof DefaultDrawingGroup2D) {
            visitor.visitDrawingGroup2D((DefaultDrawingGroup2D) drawing);
        } else if (drawing != null) {
            visitor.visitGenericDrawing2D(drawing);
        }
    }

    public static void visitDrawing2D(DrawingVisitor visitor, AbstractDrawing2D drawing) {
        dispatch(visitor, drawing);
    }

    /**
     * The shape defaults add nothing of their own, so a visitor that overrides only
     * visitGenericDrawing2D sees every shape there.
     */
    public static void visitLine2D(DrawingVisitor visitor, DefaultLine2D line) {
        visitor.visitGenericDrawing2D(line);
    }

    public static void visitRectangle2D(DrawingVisitor visitor, DefaultRectangle2D rectangle) {
        visitor.visitGenericDrawing2D(rectangle);
    }

    public static void visitText2D(DrawingVisitor visitor, DefaultText2D text) {
        visitor.visitGenericDrawing2D(text);
    }

    public static void visitCircle2D(DrawingVisitor visitor, DefaultCircle2D circle) {
        visitor.visitGenericDrawing2D(circle);
    }

    public static void visitPathShape2D(DrawingVisitor visitor, DefaultPathShape2D path) {
        visitor.visitGenericDrawing2D(path);
    }

    public static void visitDrawingGroup2D(DrawingVisitor visitor, DefaultDrawingGroup2D group) {
        // Children that are not AbstractDrawing2D are skipped. Each drawing child goes back
        // through the visitor, so nested groups are walked depth first when the visitor keeps the
        // default dispatch.
        for (DefaultNode child : group.getChildNodes()) {
            if (child instanceof AbstractDrawing2D) {
                visitor.visitDrawing2D((AbstractDrawing2D) child);
            }
        }
    }
}
