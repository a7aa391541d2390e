// Stand-in for the Taopai publish API (com.taobao.taopai.api.publish): a publication as it was handed
// to the publish manager: its id, business scene and files.
package com.taobao.taopai.api.publish;

import java.util.List;

public interface Publication {
    String getId();

    String getBizScene();

    List<? extends PublicationArtifact> getArtifacts();
}
