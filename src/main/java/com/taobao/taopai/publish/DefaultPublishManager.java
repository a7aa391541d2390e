/*
 * Binds to ServiceHostService to reach an in-process PublishManagerService and forwards publish,
 * cancel and remove calls to it. The constructor starts the binding once through a cached Single,
 * so every later call reuses the same service and waits until it has connected. Per-publication
 * status is published through BehaviorSubjects keyed by publication id, which the Connection's
 * client callbacks feed. createSimpleJob does not use the bound service; it starts an upload job
 * directly.
 */
package com.taobao.taopai.publish;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.workspace.app.ServiceHostService;
import com.taobao.tixel.api.function.Consumer;

import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleEmitter;
import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import uploader.Uploader;

public final class DefaultPublishManager implements PublishManager {
    public DefaultPublishManager(Context applicationContext, PublishModuleTracker tracker) {
        this.tracker = tracker;
        this.connection = new Connection(applicationContext);
        // Single.create runs Connection.subscribe, which starts the bind; cache() makes that
        // happen once and replays the service, or the error, to every later subscriber; the maps
        // downstream run on the main thread.
        this.serviceSingle = Single.create(this.connection)
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
        // Subscribing here starts the bind at construction; errors are dropped here and surface
        // again through the cache on later calls.
        this.serviceSingle.subscribe(service -> {}, err -> {});
    }

    /**
     * Emits the final status and then completes the subject; the subject stays in the map, and an
     * id with no subject is ignored.
     */
    private void doJobFinish(Publication publication, PublicationStatus status) {
        final String publicationId = publication.getId();
        final BehaviorSubject<PublicationStatus> subject = this.subjects.get(publicationId);
        if (null != subject) {
            subject.onNext(status);
            subject.onComplete();
        }
    }

    private void doJobUpdate(Publication publication, PublicationStatus status) {
        final String publicationId = publication.getId();
        final BehaviorSubject<PublicationStatus> subject = this.subjects.get(publicationId);
        if (null != subject) {
            subject.onNext(status);
        }
    }

    /**
     * Fire and forget: the result and any error are discarded.
     */
    public void cancelPublication(String publicationId) {
        this.serviceSingle
                .map(service -> service.cancelPublication(publicationId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result, err) -> {});
    }

    @Override
    public Observable<? extends PublicationStatus> createSimpleJob(MutablePublication mutation) {
        Uploader trackStatistics = ServiceHostService.getUploaderManager();
        Handler stateHandler = new Handler(Looper.getMainLooper());
        return PublishManagerService.createJob(trackStatistics, mutation, tracker, stateHandler);
    }

    /**
     * Returns the existing subject or registers a new one, so subscribers that arrive before or
     * after publish share one stream.
     */
    public Observable<PublicationStatus> getPublicationStatusObservable(String publicationId) {
        BehaviorSubject<PublicationStatus> observable = this.subjects.get(publicationId);
        if (null != observable) {
            return observable;
        }

        final BehaviorSubject<PublicationStatus> subject = BehaviorSubject.create();
        this.subjects.put(publicationId, subject);
        return subject;
    }

    /**
     * Nothing happens until the returned Single is subscribed; the subject is registered right
     * after the service starts the job, so later callbacks for that id find it.
     */
    public Single<Publication> publish(Consumer<MutablePublication> mutation) {
        return this.serviceSingle
                .map(service -> {
                    Publication publication;
                    publication = service.publish(mutation);
                    getPublicationStatusObservable(publication.getId());
                    return publication;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void removePublication(String publicationId) {
        this.serviceSingle
            .map(service -> {
                service.removePublication(publicationId);
                return publicationId;
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((result, err) -> {});
    }

    @Override
    public void close() {
        this.connection.close();
    }

    private final PublishModuleTracker tracker;
    private final HashMap<String, BehaviorSubject<PublicationStatus>> subjects = new HashMap<>();
    private final Connection connection;
    private final Single<PublishManagerService> serviceSingle;

    /**
     * One object serves as the ServiceConnection, as the service's callback client and as the
     * source of the cached Single.
     */
    public final class Connection implements ServiceConnection, PublishManagerService.Client, SingleOnSubscribe<PublishManagerService> {
        public Connection(Context context) {
            this.context = context;
        }

        /**
         * The client is detached before unbinding so the service stops calling back into this
         * manager.
         */
        public void close() {
            if (null != this.service) {
                this.service.removeClient(this);
                this.service = null;
            }

            this.context.unbindService(this);
        }

        @Override
        public void onJobFinish(Publication publication, PublicationStatus status) {
            DefaultPublishManager.this.doJobFinish(publication, status);
        }

        @Override
        public void onJobUpdate(Publication publication, PublicationStatus status) {
            DefaultPublishManager.this.doJobUpdate(publication, status);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.d("DefaultPublishManager", "service connected " );
            // The cast works because the service object extends Binder and is handed over directly
            // within the same process.
            PublishManagerService service = (PublishManagerService) binder;
            service.addClient(this);
            this.service = service;
            this.emitter.onSuccess(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is cleared; the cached Single still replays the service it
            // received earlier.
            this.service = null;
        }

        @Override
        public void subscribe(SingleEmitter<PublishManagerService> emitter) {
            this.emitter = emitter;
            Intent intent = new Intent(this.context, ServiceHostService.class);
            intent.setAction("com.taobao.taopai.ACTION_BIND_PUBLISH_MANAGER");
            boolean succeed = this.context.bindService(intent, this, Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT
                    | Context.BIND_IMPORTANT | Context.BIND_ADJUST_WITH_ACTIVITY);
            if (!succeed) {
                throw new RuntimeException("service not connected");
            }
        }

        private final Context context;
        private SingleEmitter<PublishManagerService> emitter;
        private PublishManagerService service;
    }
}
