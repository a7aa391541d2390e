/*
 * Wraps a Phenix image load as an RxJava Single of the success event. The constructor registers
 * the job as the emitter's cancellable. fetch attaches the success and failure listeners and keeps
 * the ticket so cancel can stop the load. When a success arrives after disposal, its releasable
 * drawable is released because no subscriber will take it. prefetch loads a file, releases the
 * drawable and completes without a value.
 */
package com.taobao.taopai.reactive.android;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

import java.io.File;
import java.io.IOException;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import io.reactivex.functions.Cancellable;

public class PhenixJob implements IPhenixListener<SuccPhenixEvent>, Cancellable
{
    private final SingleEmitter<SuccPhenixEvent> emitter;

    private PhenixTicket ticket;

    public PhenixJob(SingleEmitter<SuccPhenixEvent> emitter) {
        this.emitter = emitter;
        emitter.setCancellable(this);
    }

    public static Single<SuccPhenixEvent> fetch(Phenix phenix, File file) {
        // The absolute file path is wrapped in Phenix's file scheme before loading.
        return fetchUrl(phenix, SchemeInfo.wrapFile(file.getAbsolutePath()));
    }

    public static Single<SuccPhenixEvent> fetchUrl(Phenix phenix, String url) {
        return Single.create(emitter -> {
            PhenixJob job = new PhenixJob(emitter);
            job.fetch(
                phenix.load(url)
                    .releasableDrawable(true)
            );
        });
    }

    public static Completable prefetch(Phenix phenix, File file) {
        return fetch(phenix, file)
            .doOnSuccess(event -> {
                BitmapDrawable drawable = event.getDrawable();
                if (drawable instanceof ReleasableBitmapDrawable) {
                    ((ReleasableBitmapDrawable) drawable).release();
                }
            })
            .ignoreElement();
    }

    @Override
    public void cancel() {
        PhenixTicket ticket = this.ticket;
        // Cancelling before fetch has stored a ticket does nothing.
        if (ticket == null) {
            return;
        }
        ticket.cancel();
    }

    public PhenixTicket fetch(PhenixCreator creator) {
        return ticket = creator
            .succListener(this)
            .failListener(this::onFailure)
            .fetch();
    }

    @Override
    public boolean onHappen(SuccPhenixEvent event) {
        if (!emitter.isDisposed()) {
            emitter.onSuccess(event);
        }
        else {
            BitmapDrawable drawable = event.getDrawable();
            if (drawable instanceof ReleasableBitmapDrawable) {
                ((ReleasableBitmapDrawable) drawable).release();
            }
        }
        return true;
    }

    private boolean onFailure(FailPhenixEvent event) {
        if (!emitter.isDisposed()) {
            // The failure becomes an IOException whose message is the Phenix result code as text.
            emitter.onError(new IOException(event.getResultCode() + ""));
        }
        return true;
    }
}
