/*
 * Tree node contract with parent and sibling navigation, a child list, insertion, removal and
 * replacement of children, and cloning.
 */
package com.taobao.tixel.dom;

public interface Node {

    void appendChild(Node node);
    Node cloneNode(boolean deep);
    NodeList<? extends Node> getChildNodes();

    Node getFirstChild();
    Node getLastChild();
    Node getNextSibling();
    Node getParentNode();
    Node getPreviousSibling();
    boolean hasChildNodes();
    Node insertBefore(Node newChild, Node refChild);
    void removeChild(Node child);
    Node replaceChild(Node newChild, Node oldChild);

}
