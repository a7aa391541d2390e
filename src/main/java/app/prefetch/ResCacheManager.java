/*
 * Stores web resources by file name in an OkHttp DiskLruCache under the app's web_res_cache
 * directory, as a lazily created singleton. File names are hashed with StringHashUtils to form
 * keys, and each entry holds a single value at index 0. Writers use addCache or addCacheString,
 * and readers get bytes back through openCache, which getCacheBytes and getCacheString wrap.
 * Failures come back as false or null rather than exceptions.
 */
package app.prefetch;

import android.text.TextUtils;

import app.util.StorageUtils2;

import app.hash.StringHashUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.concurrent.TaskRunner;

import okio.Buffer;
import okio.FileSystem;
import okio.Path;
import okio.Sink;
import okio.Source;

import fileutil.FileUtils2;

import app.log.KLog;

import app.log2.ErrorReporter;

public class ResCacheManager {

    public final DiskLruCache diskCache;

    public ResCacheManager() {
        // One value per entry and a cap of 80 * 1024 * 1024 = 83,886,080 bytes, beyond which least
        // recently used entries are evicted.
        diskCache = new DiskLruCache(FileSystem.SYSTEM, Path.get(StorageUtils2.getAppSubDir("web_res_cache")),
                441, 1, 80 * 1024 * 1024L, TaskRunner.INSTANCE);
    }

    public static volatile ResCacheManager instance;

    public static ResCacheManager getInstance() {
        if (instance == null) {
            synchronized (ResCacheManager.class) {
                if (instance == null) {
                    instance = new ResCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only after the commit and journal flush; inputStream is left open.
     */
    public boolean addCache(String fileName, InputStream inputStream) {
        if (TextUtils.isEmpty(fileName) || inputStream == null) {
            KLog.debug("KLWeb", "ResCacheManager", "addCache --> file name is empty or inputStream is null");
            return false;
        }
        DiskLruCache.Editor editor = null;
        Sink editSink = null;
        Buffer buffer = null;
        try {

            String key = StringHashUtils.stringHash(fileName);
            editor = diskCache.edit(key);
            // edit returns null while another edit of the same key is open, so a concurrent write
            // of one file name fails instead of waiting.
            if (editor == null) {
                KLog.debug("KLWeb", "ResCacheManager", "addCache --> editor is null");
                return false;
            }
            editSink = editor.newSink(0);
            buffer = new Buffer();

            // The whole stream is buffered in memory before writing.
            buffer.readFrom(inputStream);
            editSink.write(buffer, buffer.size());

            editSink.flush();
            editor.commit();
            diskCache.flush();
            KLog.debug("KLWeb", "ResCacheManager", "addCache --> add cache success");

        }catch (Exception e) {
            ErrorReporter.printIfDebug(e);
            if (editor != null) {
                try {
                    // Aborting discards the partial write, leaving any earlier entry readable.
                    editor.abort();
                } catch (Exception ignored) {
                }
            }
            KLog.debug("KLWeb", "ResCacheManager", "addCache --> add cache fail");
            return false;
        } finally {
            FileUtils2.closeQuietly(buffer);
            FileUtils2.closeQuietly(editSink);
        }
        return true;
    }

    public byte[] getCacheBytes(String fileName) {
        OutputStream result = openCache(fileName);
        if (result == null) {
            return null;
        }
        // openCache returns a ByteArrayOutputStream, so the cast holds; null means missing or
        // unreadable.
        return ((ByteArrayOutputStream) result).toByteArray();
    }

    public String getCacheString(String fileName) {
        OutputStream result = openCache(fileName);
        if (result == null) {
            return null;
        }

        // Decoded with the platform default charset, the same one addCacheString encodes with.
        return new String(((ByteArrayOutputStream) result).toByteArray());
    }

    public OutputStream openCache(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            KLog.debug("KLWeb", "ResCacheManager", "getCache --> fileName is empty");
            return null;
        }
        OutputStream result = null;
        DiskLruCache.Snapshot snapshot;
        Source cacheSource = null;
        Buffer buffer = null;
        try {
            String key = StringHashUtils.stringHash(fileName);
            snapshot = diskCache.get(key);
            if (snapshot == null) {
                KLog.debug("KLWeb", "ResCacheManager", "getCache --> snapshot is null");
                return null;
            }
            cacheSource = snapshot.getSource(0);
            if (cacheSource == null) {
                KLog.debug("KLWeb", "ResCacheManager", "getCache --> source is null");
                return null;
            }
            buffer = new Buffer();
            result = new ByteArrayOutputStream();
            // Copies up to 10240 bytes per read until the source reports end of stream.
            while (-1 != cacheSource.read(buffer, 10240)) {
                result.write(buffer.readByteArray());
            }
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
            return null;
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so result stays readable after this.
            FileUtils2.closeQuietly(result);
            FileUtils2.closeQuietly(buffer);
            FileUtils2.closeQuietly(cacheSource);
        }

        return result;
    }

    public boolean addCacheString(String fileName, String fileContent) {
        return addCache(fileName, new ByteArrayInputStream(fileContent.getBytes()));
    }

}
