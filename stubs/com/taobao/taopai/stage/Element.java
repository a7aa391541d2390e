// Stand-in for the Taopai renderer's stage element base (com.taobao.taopai.stage.Element): the Java side of a
// native scene node that a subclass's doInitialize() creates. No native renderer is in this build, so no node is
// created here: nPtr stays 0; the layout, time span, visibility and child elements a compositor sets are only kept.
package com.taobao.taopai.stage;

import java.util.ArrayList;
import java.util.List;

public abstract class Element {

    protected long nPtr;

    private float left;
    private float top;
    private float width;
    private float height;
    private float inPoint;
    private float outPoint = Float.MAX_VALUE;
    private boolean visible = true;
    private Element parent;
    private final ArrayList<Element> children = new ArrayList<>();

    /** Creates the native node and answers its handle; the renderer calls it, this stand-in never does. */
    public abstract long doInitialize();

    /** The renderer checks here that the element is changed on its own thread; nothing to check without it. */
    protected void mutationGuard() {
    }

    public void setPosition(float left, float top) {
        this.left = left;
        this.top = top;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** The element shows from inPoint to outPoint (seconds of the stage's time). */
    public void setInPoint(float inPoint) {
        this.inPoint = inPoint;
    }

    public void setOutPoint(float outPoint) {
        this.outPoint = outPoint;
    }

    public float getInPoint() {
        return inPoint;
    }

    public float getOutPoint() {
        return outPoint;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void appendChild(Element child) {
        if (null != child.parent) {
            child.parent.removeChild(child);
        }
        children.add(child);
        child.parent = this;
    }

    public void removeChild(Element child) {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public List<Element> getChildren() {
        return children;
    }

    public Element getParent() {
        return parent;
    }

    /** Frees the element and its children. */
    public void release() {
        for (Element child : children) {
            child.parent = null;
            child.release();
        }
        children.clear();
    }
}
