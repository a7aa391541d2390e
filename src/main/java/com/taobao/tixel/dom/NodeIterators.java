/*
 * Static factory that returns a depth-first preorder iterator over a node tree, starting at the
 * given root.
 */
package com.taobao.tixel.dom;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;

public class NodeIterators
{
    static {
        ReportUtil.addClassCallTime(685588958);
    }

    public static Iterator<Node> newDepthFirstPreorder(Node root)
    {
        return new DepthFirstPreorderNodeIterator(root);
    }
}
