// Stand-in for the Taopai publish API (com.taobao.taopai.api.publish): the state of a publication's
// upload job (a JobState), the first failure, and the state of each of its files.
package com.taobao.taopai.api.publish;

import java.util.List;

public interface PublicationStatus {
    String getId();

    @JobState
    int getState();

    PublicationException getException();

    List<? extends PublicationArtifactStatus> getArtifacts();

    void cancel();
}
