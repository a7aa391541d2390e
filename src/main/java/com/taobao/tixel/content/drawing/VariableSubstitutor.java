/*
 * Turns a tree of drawing elements into a tree of concrete drawings, replacing named color and
 * string variables with values taken from the parameter list and argv. It acts as two visitors at
 * once. As an element visitor it builds a drawing of the matching kind from each element's target
 * and appends it under the group on top of the stack. As a variable visitor it receives the
 * element's variable-bound properties and writes the resolved values into lastDrawing. A second
 * substitutor, created without a mask handler of its own, builds each element's mask, so masks
 * inside masks are not followed.
 */
package com.taobao.tixel.content.drawing;

import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.nle.impl.canvas.DefaultSolidColor;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.ObjectVariable;

import java.util.ArrayList;

public class VariableSubstitutor implements ElementVisitor, VariableVisitor {

    /**
     * Parameter definitions; the index of the parameter whose key matches selects the argv slot
     * read for its value.
     */
    private final AnimationParameter[] parameters;

    /**
     * Values aligned by index with parameters; may be null or shorter than parameters, in which
     * case defaults are used.
     */
    private final Object[] argv;

    /**
     * drawing stack
     */
    private final ArrayList<AbstractDrawing2D> stack = new ArrayList<>();

    /**
     * Substitutor used for masks.
     */
    private final VariableSubstitutor maskHandler;

    /**
     * Drawing most recently built, which the variable callbacks write into; after popCurrent it
     * holds the group that was just finished.
     */
    private AbstractDrawing2D lastDrawing;

    /**
     * Public construction always yields a top-level substitutor that owns a mask handler.
     */
    public VariableSubstitutor(AnimationParameter[] parameters, Object[] argv) {
        this(parameters, argv, false);
    }

    @Override
    public void visitColorVariable(Element element, int propertyId, ColorVariable value) {

        // Only Integer results are applied; an unknown name (null) or a value of another type
        // leaves the property as it was built.
        Object resolved = getValue(value.getName());
        if (resolved instanceof Integer) {
            // solid color must be wrapped
            DefaultSolidColor paint = new DefaultSolidColor((Integer) resolved);
            lastDrawing.setObjectProperty(propertyId, paint);
        }
    }

    @Override
    public void visitStringVariable(Element element, int propertyId, ObjectVariable<String> value) {
        // Non-String results, including null for an unknown name, are ignored.
        Object resolved = getValue(value.getName());
        if (resolved instanceof String) {
            lastDrawing.setObjectProperty(propertyId, resolved);
        }
    }

    @Override
    public void visitCircleElement(CircleElement element) {
        DefaultCircle2D target = new DefaultCircle2D(element.target);
        handleDrawing(target, element);
    }

    @Override
    public void visitDocumentElement(DrawingDocumentElement element) {
        visitChildren(element);
    }

    @Override
    public void visitLineElement(LineElement element) {
        DefaultLine2D target = new DefaultLine2D(element.target);
        handleDrawing(target, element);
    }

    @Override
    public void visitRectangleElement(RectangleElement element) {
        DefaultRectangle2D target = new DefaultRectangle2D(element.target);
        handleDrawing(target, element);
    }

    @Override
    public void visitTextElement(TextElement element) {
        DefaultText2D target = new DefaultText2D(element.target);
        handleDrawing(target, element);
    }

    @Override
    public void visitContainerElement(ContainerElement element) {
        DefaultDrawingGroup2D target = new DefaultDrawingGroup2D(element.target);
        handleDrawing(target, element);

        // The group is appended before being pushed, so its children are built inside it;
        // popCurrent then restores the previous parent level.
        pushCurrent();
        visitChildren(element);
        popCurrent();
    }

    /**
     * Falls back to defaultValue when argv is null, too short, or holds null at k; for example,
     * with argv of length 2, k = 3 returns defaultValue.
     */
    private Object getArgument(int k, Object defaultValue) {
        if (null == argv || argv.length <= k) {
            return defaultValue;
        }

        Object v = argv[k];
        return null != v ? v : defaultValue;
    }

    /**
     * Linear search in which the first matching key wins, so later parameters with the same key
     * are never used; an unknown key gives null.
     */
    private Object getValue(String key) {
        for (int i = 0; i < parameters.length; ++i) {
            final AnimationParameter parameter = parameters[i];
            if (parameter.key.equals(key)) {
                return getArgument(i, parameter.defaultValue);
            }
        }
        return null;
    }

    /**
     * Passing isMask = true leaves maskHandler null, which stops each top-level substitutor from
     * creating more than one level of mask handler.
     */
    private VariableSubstitutor(AnimationParameter[] parameters, Object[] argv, boolean isMask) {
        this.parameters = parameters;
        this.argv = argv;
        this.maskHandler = isMask ? null : new VariableSubstitutor(parameters, argv, true);
    }

    /**
     * With an empty stack the drawing is not attached; this is the case for the top element of a
     * mask, which substitute(DrawingElement) then returns.
     */
    private void handleDrawing(AbstractDrawing2D target, DrawingElement<?> element) {
        if (!stack.isEmpty()) {
            Drawing2D parent = stack.get(stack.size() - 1);
            parent.appendChild(target);
        }

        lastDrawing = target;
        // Must run after lastDrawing is assigned, since the variable callbacks write into it.
        element.acceptVariableVisitor(this);
        if (null != maskHandler) {
            // also apply colors in mask
            DrawingElement<? extends Drawing2D> mask = element.getMask();
            // The mask is built on the mask handler's own stack and lastDrawing, so this walk's
            // state is left untouched.
            if (null != mask) {
                // 19: mask property
                target.setObjectProperty(19, maskHandler.substitute(mask));
            }
        }
    }

    /**
     * Clears lastDrawing so that no variable callback writes into the group while its children are
     * visited.
     */
    private void pushCurrent() {
        stack.add(lastDrawing);
        lastDrawing = null;
    }

    /**
     * Children that are not drawing elements are skipped.
     */
    private void visitChildren(Node node) {
        for (Node child : node.getChildNodes()) {
            if (child instanceof DrawingElement) {
                ((DrawingElement<?>) child).acceptElementVisitor(this);
            }
        }
    }

    /**
     * After a container, the matching pop leaves the stack empty and lastDrawing holding the
     * container, so the built top drawing is returned in either case.
     */
    private AbstractDrawing2D substitute(DrawingElement<?> element) {
        stack.clear();

        element.acceptElementVisitor(this);
        return stack.isEmpty() ? lastDrawing : stack.get(0);
    }

    /**
     * A null element gives null; otherwise a root group is seeded on the stack so that top-level
     * drawings attach to it, and that group is returned.
     */
    public Drawing2D substitute(Document document, DrawingDocumentElement element) {
        if (null == element) {
            return null;
        }

        stack.clear();

        DefaultDrawingGroup2D group = new DefaultDrawingGroup2D(element.target);
        stack.add(group);

        for (Node node : element) {
            if (node instanceof DrawingElement) {
                ((DrawingElement<?>) node).acceptElementVisitor(this);
            }
        }

        return group;
    }

    /**
     * Must pair with pushCurrent; it removes the group from the top of the stack and makes it
     * lastDrawing again.
     */
    private void popCurrent() {
        lastDrawing = stack.remove(stack.size() - 1);
    }
}
