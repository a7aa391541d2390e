// Stand-in for the Taopai publish API (com.taobao.taopai.api.publish): one file of a publication,
// as the uploader takes it (biz type, local path, file type, meta data) plus the mission it belongs to.
package com.taobao.taopai.api.publish;

import java.util.Map;

public interface PublicationArtifact {
    String getBizType();

    String getFilePath();

    String getFileType();

    Map<String, String> getMetaInfo();

    String getMissionId();
}
