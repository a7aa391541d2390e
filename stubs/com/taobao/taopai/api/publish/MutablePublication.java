// Stand-in for the Taopai publish API (com.taobao.taopai.api.publish): a publication being put
// together: its business scene and the files to upload, in order.
package com.taobao.taopai.api.publish;

import java.util.ArrayList;
import java.util.List;

public class MutablePublication {
    private final ArrayList<MutablePublicationArtifact> artifacts = new ArrayList<>();
    private String bizScene;

    public MutablePublication setBizScene(String bizScene) {
        this.bizScene = bizScene;
        return this;
    }

    public String getBizScene() {
        return bizScene;
    }

    /** Adds a file to the publication and answers it for its settings. */
    public MutablePublicationArtifact addFileArtifact() {
        MutablePublicationArtifact artifact = new MutablePublicationArtifact();
        artifacts.add(artifact);
        return artifact;
    }

    public List<MutablePublicationArtifact> getArtifacts() {
        return artifacts;
    }
}
