/*
 * Tree node built on doubly linked lists: each node holds parent, first and last child, and
 * previous and next sibling links, plus a child count. The node serves as its own child list, so
 * getChildNodes returns this. appendChild, insertBefore, removeChild and replaceChild keep the
 * links and the count consistent, and a node has at most one parent at a time. Cloning copies
 * fields but clears all links; a deep clone appends clones of each child in order. Every mutator
 * casts its arguments to DefaultNode.
 */
package com.taobao.tixel.dom.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;

import java.io.Serializable;
import java.util.Iterator;

public class DefaultNode implements Node, NodeList<DefaultNode>, Serializable, Cloneable {

    /**
     * Number of children, kept up to date by each mutator so that getLength and hasChildNodes
     * avoid walking the list.
     */
    private int childCount;

    /**
     * Ends of the child list; both are null when the node has no children.
     */
    private DefaultNode firstChild;
    private DefaultNode lastChild;
    private DefaultNode previousSibling;
    private DefaultNode nextSibling;
    /**
     * Null while the node is detached.
     */
    private DefaultNode parentNode;


    public DefaultNode() {
    }

    @Override
    public void appendChild(Node newChild) {
        // A Node of another implementation fails here with ClassCastException.
        final DefaultNode child = (DefaultNode) newChild;

        if (null != child.parentNode) {
            // remove from previous parent
            child.parentNode.removeChild(child);
        }

        // For a non-empty list the child is linked after the last child; for an empty one it
        // becomes both ends and the count restarts at 1. Appending a node that is already a child
        // here moves it to the end.
        if (null != firstChild) {
            final DefaultNode last = lastChild;
            last.nextSibling = child;
            child.previousSibling = last;
            lastChild = child;
            ++childCount;
        } else {
            firstChild = child;
            lastChild = child;
            childCount = 1;
        }

        child.parentNode = this;
    }

    /**
     * Inserts newChild directly in front of refChild. refChild must be a child of this node and
     * newChild must be detached, or IllegalArgumentException is thrown; unlike appendChild, an
     * attached node is rejected rather than moved.
     */
    @Override
    public Node insertBefore(Node newChild, Node refChild) {
        final DefaultNode newNode = (DefaultNode) newChild;
        final DefaultNode oldNode = (DefaultNode) refChild;
        if (this != oldNode.parentNode) {
            throw new IllegalArgumentException("the reference node is not a child");
        }
        if (null != newNode.parentNode) {
            throw new IllegalArgumentException("the node is already attached");
        }

        final DefaultNode prev = oldNode.previousSibling;
        // A refChild with no previous sibling was the first child, so newNode becomes the new
        // first child.
        if (null == prev) {
            firstChild = newNode;
        } else {
            prev.nextSibling = newNode;
            newNode.previousSibling = prev;
        }
        newNode.parentNode = this;
        newNode.nextSibling = oldNode;
        oldNode.previousSibling = newNode;
        ++childCount;

        return newNode;
    }

    /**
     * Joins the child's neighbours, moves firstChild or lastChild when the child was at an end,
     * and clears the child's own links so it can be attached again. For example, removing B from
     * A, B, C gives A.next = C and C.prev = A, and the count drops from 3 to 2.
     */
    @Override
    public void removeChild(Node oldChild) {
        final DefaultNode child = (DefaultNode) oldChild;
        if (this != child.parentNode) {
            throw new IllegalArgumentException("the track is not a child");
        }

        DefaultNode prev = child.previousSibling;
        DefaultNode next = child.nextSibling;

        if (null != prev) {
            prev.nextSibling = next;
        } else {
            firstChild = next;
            if (null != next) {
                next.previousSibling = null;
            }
        }

        if (null != next) {
            next.previousSibling = prev;
        } else {
            lastChild = prev;
            if (null != prev) {
                prev.nextSibling = null;
            }
        }

        child.parentNode = null;
        child.nextSibling = null;
        child.previousSibling = null;
        --childCount;
    }

    /**
     * Puts newChild in oldChild's position and returns the detached oldChild. newChild is first
     * removed from any parent, this one included, and that removal is the only change to the
     * count.
     */
    @Override
    public Node replaceChild(Node newChild, Node oldChild) {
        final DefaultNode newNode = (DefaultNode) newChild;
        final DefaultNode oldNode = (DefaultNode) oldChild;
        if (oldNode == newNode) {
            throw new IllegalArgumentException("current and replacement are the same");
        }
        if (this != oldNode.parentNode) {
            throw new IllegalArgumentException("not a child");
        }

        if (null != newNode.parentNode) {
            newNode.parentNode.removeChild(newNode);
        }

        // oldNode's sibling links are read below before being cleared at the end.
        oldNode.parentNode = null;

        newNode.parentNode = this;
        newNode.previousSibling = oldNode.previousSibling;
        if (null != oldNode.previousSibling) {
            oldNode.previousSibling.nextSibling = newNode;
        } else {
            this.firstChild = newNode;
        }
        newNode.nextSibling = oldNode.nextSibling;
        if (null != oldNode.nextSibling) {
            oldNode.nextSibling.previousSibling = newNode;
        } else {
            this.lastChild = newNode;
        }
        oldNode.previousSibling = null;
        oldNode.nextSibling = null;
        return oldNode;
    }

    /**
     * Relies on Object.clone for a field copy, then resets every link and the count so that the
     * clone starts detached and with no children.
     */
    @Override
    public final DefaultNode clone() throws CloneNotSupportedException {
        DefaultNode clone = (DefaultNode) super.clone();
        clone.firstChild = null;
        clone.lastChild = null;
        clone.previousSibling = null;
        clone.nextSibling = null;
        clone.parentNode = null;
        clone.childCount = 0;

        return clone;
    }

    /**
     * For a deep clone, each child's subtree is cloned recursively and appended, which keeps the
     * original order.
     */
    @Override
    public final DefaultNode cloneNode(boolean deep) {
        try
        {
            DefaultNode clone = clone();
            if (deep)
            {
                for (DefaultNode child : getChildNodes()) {
                        clone.appendChild(child.cloneNode(true));
                }
            }
            return clone;
        } catch (CloneNotSupportedException exception) {
            // Cannot happen because the class implements Cloneable; the exception is wrapped so
            // that cloneNode need not declare it.
            throw new RuntimeException(exception);
        }
    }

    /**
     * The navigation getters are excluded from fastjson serialization, so parent and sibling links
     * are not written out.
     */
    @Override
    @JSONField(serialize = false)
    public DefaultNode getPreviousSibling() {
        return previousSibling;
    }

    /**
     * Steps forward index times from the first child and returns null past the end; a negative
     * index returns the first child, and cost grows linearly with index.
     */
    @Override
    public DefaultNode item(int index) {
        DefaultNode node = firstChild;

        for (int i = 0; i < index && node != null; ++i, node = node.nextSibling) ;
        return node;
    }

    @Override
    @JSONField(serialize = false)
    public NodeList<DefaultNode> getChildNodes() {
        return this;
    }

    @Override
    @JSONField(serialize = false)
    public Node getFirstChild() {
        return firstChild;
    }

    @Override
    @JSONField(serialize = false)
    public Node getLastChild() {
        return lastChild;
    }

    @Override
    @JSONField(serialize = false)
    public int getLength() {
        return childCount;
    }

    @Override
    @JSONField(serialize = false)
    public Node getNextSibling() {
        return nextSibling;
    }

    @Override
    @JSONField(serialize = false)
    public Node getParentNode() {
        return parentNode;
    }

    @Override
    @JSONField(serialize = false)
    public boolean hasChildNodes() {
        return childCount > 0;
    }

    /**
     * Walks the live children by following nextSibling from the first child.
     */
    @Override
    public Iterator<DefaultNode> iterator() {
        return new DefaultIterator(firstChild);
    }

    public static class DefaultIterator implements Iterator<DefaultNode> {
        private DefaultNode node;

        public DefaultIterator(DefaultNode node) {
            this.node = node;
        }

        @Override
        public DefaultNode next() {
            DefaultNode current = node;

            // The iterator advances before current is returned, so removing the returned node does
            // not cut the walk short.
            node = node.nextSibling;

            return current;
        }

        @Override
        public boolean hasNext() {
            return null != node;
        }
    }
}
