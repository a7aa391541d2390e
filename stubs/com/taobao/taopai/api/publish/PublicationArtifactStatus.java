// Stand-in for the Taopai publish API (com.taobao.taopai.api.publish): the upload state of one file of a
// publication: its index, progress, JobState, failure and, once uploaded, its file id and url.
package com.taobao.taopai.api.publish;

public interface PublicationArtifactStatus {
    int getIndex();

    int getProgress();

    @JobState
    int getState();

    PublicationException getException();

    String getFileId();

    String getFileUrl();
}
