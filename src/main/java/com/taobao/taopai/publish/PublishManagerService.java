/*
 * An in-process Binder service that owns the active upload jobs, keyed by id, and passes job
 * progress to weakly held clients. publish fills a MutablePublication through the caller's
 * callback, wraps it with a random UUID id, checks bizScene, and starts an UploaderPublicationJob
 * that reports back to this service through its handler. Methods that call mutationGuard must run
 * on the thread of that handler's looper, which is the thread that built the service. createJob is
 * a static variant that starts one job per Observable subscription without registering it here.
 */
package com.taobao.taopai.publish;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.text.TextUtils;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.CollectionUtil;
import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.api.function.Consumer;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import io.reactivex.Observable;

import uploader.Uploader;

@TargetApi(16)
public class PublishManagerService extends Binder implements Closeable, JobCallback {
    private final Uploader uploaderManager;
    private final Handler handler;
    private final HashMap<String, UploaderPublicationJob> activeJobs;
    private final ArrayList<WeakReference<Client>> clients;
    private final PublishModuleTracker tracker;

    public PublishManagerService(Context context, Uploader statistics, PublishModuleTracker tracker) {
        this.activeJobs = new HashMap<>();
        // Bound to the constructing thread's looper; mutationGuard compares against that thread,
        // and published jobs report through this handler.
        this.handler = new Handler();
        this.clients = new ArrayList<>();
        this.uploaderManager = statistics;
        this.tracker = tracker;
    }

    public interface Client {
        void onJobFinish(Publication publication, PublicationStatus status);
        void onJobUpdate(Publication publication, PublicationStatus status);
    }

    /**
     * The id and the publication are created once per call, but each subscription starts a new job
     * for them; the tracker records only the end here.
     */
    public static Observable<? extends PublicationStatus> createJob(Uploader uploaderManager, MutablePublication publication,
            PublishModuleTracker tracker, Handler handler) {
        final String jobId = createJobId();
        final UploaderPublication unmodifyablePublication = new UploaderPublication(jobId, publication);
        return Observable.create(emitter -> {
            JobCallback callback = new JobCallback() {
                @Override
                public void onJobUpdate(UploaderPublicationJob job) {
                    emitter.onNext(job);
                }

                @Override
                public void onJobFinish(UploaderPublicationJob job) {
                    tracker.onPublishEnd(job.getPublication(), job);
                    emitter.onComplete();
                }
            };
            final UploaderPublicationJob uploaderJob = new UploaderPublicationJob(uploaderManager, unmodifyablePublication);
            uploaderJob.start(callback, handler);
            // Disposing the subscription cancels the running job.
            emitter.setCancellable(uploaderJob::cancel);
        });
    }

    /**
     * Cleared references are pruned first, and a client already present by identity is not added
     * twice.
     */
    public void addClient(Client client) {
        this.mutationGuard();
        this.removeStaleClients();
        WeakReference<Client> rec = CollectionUtil.findFirst(clients, ref -> ref.get() == client);
        if (rec == null) {
            this.clients.add( new WeakReference<Client>(client) );
        }
    }

    /**
     * @hidden
     */
    public String cancelPublication(String publicationId) {
        // An unknown id is a no-op, and the given id is returned in every case.
        this.mutationGuard();
        UploaderPublicationJob job = this.activeJobs.get(publicationId);
        if (job != null) {
            job.cancel();
        }
        return publicationId;
    }

    /**
     * @hidden
     */
    public Publication findPublication(String id) {
        this.mutationGuard();
        UploaderPublicationJob job = this.activeJobs.get(id);
        if (job != null) {
            return job.getPublication();
        } else {
            return null;
        }
    }

    @Override
    public void onJobFinish(UploaderPublicationJob job) {
        // The tracker is told before the clients, and clients whose weak reference was cleared are
        // skipped; the job stays in activeJobs after it finishes.
        tracker.onPublishEnd(job.getPublication(), job);

        for (WeakReference<Client> clientWeakReference : this.clients) {
            Client client = clientWeakReference.get();
            if (client != null) {
                client.onJobFinish(job.getPublication(), job);
            }
        }
    }

    @Override
    public void onJobUpdate(UploaderPublicationJob job) {
        for (WeakReference<Client> clientWeakReference : this.clients) {
            Client client = clientWeakReference.get();
            if (client != null) {
                client.onJobUpdate(job.getPublication(), job);
            }
        }
    }

    public Publication publish(Consumer<MutablePublication> mutation) {
        Log.d("PublishManagerService", "creating a new publish job");
        this.mutationGuard();
        MutablePublication publication = new MutablePublication();
        // The caller's consumer fills the publication synchronously, before an id is assigned.
        mutation.accept(publication);
        final String jobId = createJobId();
        UploaderPublication unmodifyablePublication = new UploaderPublication(jobId, publication);
        // An empty bizScene throws IllegalArgumentException before the job is registered, tracked
        // or started.
        sanityCheck(unmodifyablePublication);

        final UploaderPublicationJob uploaderJob = new UploaderPublicationJob(this.uploaderManager, unmodifyablePublication);
        // The job is keyed by jobId, the same id that was given to the returned
        // UploaderPublication.
        this.activeJobs.put(jobId, uploaderJob);
        tracker.onPublishStart(unmodifyablePublication);
        uploaderJob.start(PublishManagerService.this, this.handler);
        return unmodifyablePublication;
    }

    private static void sanityCheck(UploaderPublication publication) throws IllegalArgumentException {
        if (TextUtils.isEmpty(publication.getBizScene())) {
            throw new IllegalArgumentException("bizScene not set");
        }
    }

    public void removeClient(Client client) {
        this.mutationGuard();
        this.removeStaleClients();
        CollectionUtil.removeFirst(clients, ref -> ref.get() == client);
    }

    /**
     * @hidden
     */
    public void removePublication(String publicationId) {
        this.mutationGuard();
        // Unlike cancelPublication, this also drops the job from activeJobs before cancelling it.
        UploaderPublicationJob job = this.activeJobs.remove(publicationId);
        if (job != null) {
            job.cancel();
        }
    }

    private static String createJobId() {
        return UUID.randomUUID().toString();
    }

    private void mutationGuard() {
        // Compares thread identity with the handler's looper thread; any other thread gets
        // CalledFromWrongThreadException.
        if (Thread.currentThread() != this.handler.getLooper().getThread()) {
            throw new CalledFromWrongThreadException();
        }
    }

    private void removeStaleClients() {
        // Drops every weak reference whose client has been collected.
        CollectionUtil.removeAll(this.clients, ref -> ref.get() == null);
    }

    @Override
    public void close() {
        // Only enforces the thread check; no jobs or clients are released.
        this.mutationGuard();
    }
}
