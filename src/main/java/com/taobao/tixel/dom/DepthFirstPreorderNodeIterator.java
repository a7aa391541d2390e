/*
 * Iterates a node tree in depth-first pre-order using first-child, next-sibling and parent links.
 * The walk is not limited to the start node's subtree: after it, it goes on to the start node's
 * later siblings and then to its ancestors' later siblings.
 */
package com.taobao.tixel.dom;

import java.util.Iterator;

public class DepthFirstPreorderNodeIterator implements Iterator<Node> {

    private Node node;

    public DepthFirstPreorderNodeIterator(Node node) {
        this.node = node;
    }

    public static Node getNext(Node node) {
        // FIRST CHILD
        Node child = node.getFirstChild();
        if (null != child) {
            return child;
        }
        // NEXT SIBLING
        do {
            // Climbs through parents until one has a next sibling; returns null once the root is
            // passed with no sibling.
            Node sibling = node.getNextSibling();
            if (null != sibling) {
                return sibling;
            }
            node = node.getParentNode();
        } while (node != null);

        return null;
    }

    @Override
    public Node next() {
        // Current node, pre-increment
        Node current = node;

        // The following node is computed before current is returned, so hasNext just checks for
        // null.
        node = getNext(current);
        return current;
    }

    @Override
    public boolean hasNext() {
        return node != null;
    }
}
