// Stand-in for the Drabelor media framework's pulling sink port (com.taobao.drabelor.mediafw.SimplePullPort); the
// media engine is a device SDK that is not part of this build.
package com.taobao.drabelor.mediafw;

/** A sink port told by its linked source when a sample can be pulled. */
public interface SimplePullPort extends ConsumerPort {
    void onSampleAvailable(ProducerPort port);
}
