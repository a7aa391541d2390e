/*
 * Parses an unpacked sticker directory into a StickerDocument1 and prefetches each image it lists
 * through Phenix, as one RxJava Single that emits the directory once done. Parse exceptions and
 * null results become StickerEmptyDocument, which skips prefetching, so a failed parse never fails
 * the Single.
 */
package com.taobao.taopai.business.beautysticker;

import com.taobao.phenix.intf.Phenix;
import com.taobao.taopai.reactive.android.PhenixJob;
import com.taobao.tixel.api.content.StickerDocument1;
import com.taobao.tixel.api.content.StickerDocuments;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

public class JsonParse {
    /*解析已解压的贴纸目录，并预取其中的图片*/
    public static Single<File> parseStickerAsync(final File uzipDir, final boolean useHd) {
        // Parsing runs on subscription, and the directory is emitted only after the prefetch
        // Completable finishes.
        return Single.fromCallable(() -> tryParseUzipRes(uzipDir, useHd))
                .flatMapCompletable(result -> JsonParse.handleStickerRes(result))
                .toSingleDefault(uzipDir);
    }


    private static StickerDocument1 tryParseUzipRes(File uzipDir, boolean useHd) {
        StickerDocument1 doc = new StickerEmptyDocument();
        try {
            doc = parseUzipedRes(uzipDir, useHd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers both cases: after an exception doc still holds its initial empty document, and a
        // null parse result is replaced here.
        return doc != null ? doc : new StickerEmptyDocument();
    }

    public static StickerDocument1 parseUzipedRes(File uzipDir, boolean useHd) throws Exception {
        StickerDocument1 document = null;
        // With useHd the HD subfolder is tried first, and a null result falls back to the root
        // directory; an exception from the HD parse propagates with no fallback.
        if (useHd) {
            //优先使用HD目录
            final File hdDir = new File(uzipDir, "HD");
            document = StickerDocuments.parse(hdDir);
        }
        if (document == null) {
            document = StickerDocuments.parse(uzipDir);
        }

        return document;
    }

    private static Completable handleStickerRes(StickerDocument1 document) {
        if (document instanceof StickerEmptyDocument) {//空的贴纸包
            return Completable.complete();
        }
        return fetchImageList(document);
    }


    private static Completable fetchImageList(StickerDocument1 document) {
        Phenix phenix;
        try {
            phenix = Phenix.instance();
        } catch (Throwable e) {
            return Completable.complete();
        }

        final List<File> imageList = StickerDocuments.getImageList(document);
        if (null == imageList) {
            return Completable.complete();
        }

        final ArrayList<Completable> jobs = new ArrayList<>();
        for (final File file : imageList) {
            Completable job = PhenixJob.prefetch(phenix, file);
            jobs.add(job);
        }

        // merge runs every job together and completes once all have, or fails on the first error;
        // an empty list completes at once.
        return Completable.merge(jobs);
    }
}
