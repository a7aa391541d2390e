// Stand-in for a base interface of the Tixel media document model (com.taobao.tixel.dom), the Taobao
// media SDK. Written beside the document classes of the tree that it needs (so not in stubs/);
// its members are those that the implementations in dom/nle/impl provide.
package com.taobao.tixel.dom;

/** A media document: makes its nodes and holds the root element. */
public interface Document {

    <T extends Node> T createNode(Class<T> klass);

    /** Takes a node out of its parent so that it can be inserted elsewhere in this document. */
    <T extends Node> T adoptNode(T node);

    <T> T getFactory(Class<T> klass);

    Element getDocumentElement();
}
