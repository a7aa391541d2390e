// Stand-in for the Drabelor media framework's source port type (com.taobao.drabelor.mediafw.ProducerPort); the
// media engine is a device SDK that is not part of this build. Nodes link a sink to it (MediaNode.setSinkPortLink).
package com.taobao.drabelor.mediafw;

/** The output side of a media node's port, from which a linked node takes samples. */
public interface ProducerPort {
}
