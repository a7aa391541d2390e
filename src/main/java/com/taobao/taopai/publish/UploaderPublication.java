/*
 * Takes an immutable snapshot of a mutable publication: the id passed in, the biz scene, and each
 * input artifact wrapped in an UploaderTask, kept in input order.
 */
package com.taobao.taopai.publish;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.MutablePublicationArtifact;
import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.business.module.upload.UploaderTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class UploaderPublication implements Publication
{
    private final String id;

    private final String bizScene;

    private final List<UploaderTask> artifacts;

    public UploaderPublication(String id, MutablePublication publication) {
        this.id = id;
        ArrayList<UploaderTask> list = new ArrayList<>();
        for (MutablePublicationArtifact input : publication.getArtifacts()) {
            UploaderTask artifact = new UploaderTask(input);
            list.add(artifact);
        }
        // Arrays.asList gives a fixed-size list, so callers of getArtifacts cannot add or remove
        // tasks, although set still works.
        this.artifacts = Arrays.asList(list.toArray(new UploaderTask[0]));
        this.bizScene = publication.getBizScene();
    }

    @Override
    public List<UploaderTask> getArtifacts() {
        return artifacts;
    }

    @Override
    public String getBizScene() {
        return bizScene;
    }

    @Override
    public String getId() {
        return id;
    }
}
