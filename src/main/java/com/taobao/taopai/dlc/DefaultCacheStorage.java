/*
 * Lays out the download cache as type/tid/hash under one of several root directories, where the
 * hash is the URL-safe Base64 of the url's SHA-1. Temporary work paths sit beside their final path
 * and carry a session number, which the maintenance job uses to tell this process's leftovers from
 * those of other sessions.
 */
package com.taobao.taopai.dlc;

import android.text.TextUtils;
import android.util.Base64;

import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPFileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import io.reactivex.Completable;

public class DefaultCacheStorage implements CacheStorage {
    private static final String TAG = "DefaultCacheStorage";

    /**
     * the most top priority cache dir is kept first
     */
    private final File[] cacheDirs;
    private final MessageDigest digest;
    /**
     * Defaults to the process id, so each process run stamps its own temporary names.
     */
    private final int session;

    public DefaultCacheStorage(File[] cacheDirs) {
        this(cacheDirs, android.os.Process.myPid() );
    }

    public DefaultCacheStorage(File[] cacheDirs, int session) {
        this.cacheDirs = cacheDirs;
        this.session = session;
        try {
            this.digest = MessageDigest.getInstance("SHA1");
        } catch( NoSuchAlgorithmException e ) {
            throw new RuntimeException(e);
        }
    }

    private static String toBase64String(byte[] content) {
        return Base64.encodeToString(content, Base64.URL_SAFE|Base64.NO_WRAP);
    }

    @Override
    public File resolveContentPath(String type, String tid, String url) {
        byte[] rawPath;
        {
            byte[] buffer = url.getBytes(StandardCharsets.US_ASCII);
            // MessageDigest keeps internal state, so the shared instance is used by one thread at
            // a time.
            synchronized( digest ) {
                rawPath = digest.digest(buffer);
            }
        }
        // For type 9, tid t1 and any url the result is 9/t1/ followed by 28 Base64 characters,
        // since SHA-1 yields 20 bytes.
        String base64EncodedPath = type + File.separator + tid + File.separatorChar + toBase64String(rawPath);
        //check out all dirs for a pre-exisiting path
        for( File dir : cacheDirs ) {
            File file = new File(dir, base64EncodedPath);
            // An existing directory in an earlier root wins; otherwise the path is placed under
            // the first root, so cacheDirs must not be empty.
            if( file.isDirectory() ) {
                return file;
            }
        }
        return new File(cacheDirs[0], base64EncodedPath);
    }

    @Override
    public File getTemporaryContentPath(File dir, String ext) {
        if( TextUtils.isEmpty(ext) ) {
            throw new IllegalArgumentException();
        }
        // For session 1234 and ext download the path is the destination plus .1234.download, a
        // sibling of the destination.
        return new File(dir.getAbsolutePath() + "." + session + "." + ext);
    }

    @Override
    public Completable createMaintenanceJob() {
        return Completable.fromAction(this::removeStaleTemporaryFiles);
    }

    private void removeStaleTemporaryFiles() {
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter('.');
        for( File cacheDir : cacheDirs ) {
            {
                File[] files = cacheDir.listFiles();
                if( null != files ) {
                    // Scans entries two levels below each root and deletes those the name check
                    // rejects, logging and skipping any that fail to delete.
                    for( File version : files ) {
                        {
                            File[] directories = version.listFiles();
                            if( null != directories ) {
                                for( File dir : directories ) {
                                    if( !isContentOrCacheFileName(splitter, dir) ) {
                                        try {
                                            TPFileUtils.deleteRecursive(dir);
                                        } catch(Exception e) {
                                            Log.fe(TAG, e, "unable to delete %s", dir.getAbsolutePath());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true to keep an entry. Names with no dot are kept, including Base64 hashes, since
     * the URL-safe alphabet has no dot. Malformed names are logged and kept. A name like
     * x.1234.download is kept only when 1234 equals the session, so under session 999 it would be
     * deleted.
     */
    private boolean isContentOrCacheFileName(TextUtils.SimpleStringSplitter splitter, File file) {
        splitter.setString(file.getName());
        if( !splitter.hasNext() ) {
            Log.fe(TAG, "unexpected file path: %s", file.getAbsolutePath() );
            return true;
        }
        //base64 encoded path
        splitter.next();
        //content happens to be some file
        if( !splitter.hasNext() ) {
            return true;
        }
        splitter.next();
        if( !splitter.hasNext() ) {
            Log.fe(TAG, "unexpected file path: %s", file.getAbsolutePath() );
            return true;
        }
        String text = splitter.next();
        int currentPid;
        try {
            currentPid = Integer.parseInt(text);
        } catch(Throwable t) {
            Log.fe(TAG, "unexpected file path: %s", file.getAbsolutePath() );
            return true;
        }
        return currentPid == this.session;
    }
}
