// Stand-in for the Taopai compositor's algorithm-result outlet extension (the renderer is a device SDK, not
// rebuilt): it registers itself as the host's algorithm outlet while the stage is up; no algorithm runs.
package com.taobao.taopai.stage;

import com.taobao.taopai.mediafw.AlgorithmOutputLink;

public class AlgorithOutputExtension extends AbstractExtension implements AlgorithmOutputLink {

    private final ExtensionHost host;

    public AlgorithOutputExtension(ExtensionHost host) {
        this.host = host;
    }

    @Override
    public void onCreate() {
        host.setAlgorithmOutput(this);
    }

    @Override
    public void onDestroy() {
        host.setAlgorithmOutput(null);
    }
}
