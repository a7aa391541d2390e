// Stand-in for the Taopai publish API (com.taobao.taopai.api.publish): the publish manager, which
// uploads a publication's files and reports the job's status as it goes.
package com.taobao.taopai.api.publish;

import java.io.Closeable;

import io.reactivex.Observable;

public interface PublishManager extends Closeable {
    /** Uploads the publication's files; the job is cancelled when the subscription is disposed. */
    Observable<? extends PublicationStatus> createSimpleJob(MutablePublication publication);

    @Override
    void close();
}
