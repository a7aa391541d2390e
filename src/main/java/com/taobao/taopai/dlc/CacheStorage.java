package com.taobao.taopai.dlc;

import java.io.File;

import io.reactivex.Completable;

/**
 * encapsulates cache layout workflow, aka path calculation of a resolved resource, and cache
 * maintenance job.
 */

public interface CacheStorage {

    /**
     * generates a cache path
     *
     * @param dir  a cache path
     * @param ext  a string uniquely identifies a downloading process, caller has to ensure this
     *             requirement
     */
    File getTemporaryContentPath(File dir, String ext);

    /**
     * calculate output path of a resolved resource.
     * the link ( type, tid, url ) is assumed unique, that is, two syntactically same results are
     * different only if they have different contents.
     *
     * @param type uniquely identifier of resource type
     * @param tid   a long hex string, normally from server
     * @param url  a publicly available URL, maybe validity varies
     * @return a path that the resolves should be cached to
     */
    File resolveContentPath(String type, String tid, String url);

    /**
     * create the maintenance job, it deletes all abandoned temporary files
     */
    Completable createMaintenanceJob();
}
