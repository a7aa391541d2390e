// Stand-in for the Drabelor media framework's sink port type (com.taobao.drabelor.mediafw.ConsumerPort); the
// media engine is a device SDK that is not part of this build. Nodes link a source to it (MediaNode.setSourcePortLink).
package com.taobao.drabelor.mediafw;

/** The input side of a media node's port, to which a linked node hands samples. */
public interface ConsumerPort {
}
