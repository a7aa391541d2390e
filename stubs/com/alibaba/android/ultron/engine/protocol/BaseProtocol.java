// Stand-in for the protocol base class of the Ultron dynamic-page engine SDK
// (com.alibaba.android.ultron.engine.protocol). A plain stand-in: the protocol beans of the tree
// extend it; it holds nothing of its own.
package com.alibaba.android.ultron.engine.protocol;

import java.io.Serializable;

public class BaseProtocol implements Serializable {
}
