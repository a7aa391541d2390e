/*
 * Exercises the cache storage, and the downloadable-content cache built on it, against two
 * temporary cache directories and the session id 1234. The storage maps a type, an id and a URL to
 * a path under the first cache directory, unless an existing directory in a later one matches. It
 * derives temporary paths from that path, the session id and an extension. It also runs a
 * maintenance job that deletes entries written by other sessions. The cache resolves the
 * destination before downloading: an existing file is returned at once, and a failed download
 * removes its files and its job.
 */
package com.taobao.taopai.dlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.taopai.io.ErrorCodeException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;

@RunWith(RobolectricTestRunner.class)
public class DownloadableContentCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File primary;
    private File secondary;
    private DefaultCacheStorage storage;

    @Before
    public void setUp() throws Exception {
        primary = tmp.newFolder("primary");
        secondary = tmp.newFolder("secondary");
        // The array order is the lookup order. 1234 is the session id that appears in temporary
        // names and that maintenance keeps.
        storage = new DefaultCacheStorage(new File[]{primary, secondary}, 1234);
    }

    @Test
    public void contentPathsAreTypedHashedAndFoundInAnyCacheDir() {
        // The path is cache dir / type / id / name, where the name comes from a digest of the URL.
        // That makes it 4 × ceil(20 / 3) = 28 characters, the same for the same URL and different
        // for another URL.
        File path = storage.resolveContentPath("9", "tid1", "http://cdn.example/a.zip");
        assertEquals(new File(primary, "9/tid1"), path.getParentFile());
        // 20 digest bytes in URL-safe base64 with padding.
        assertEquals(28, path.getName().length());
        assertEquals(path, storage.resolveContentPath("9", "tid1", "http://cdn.example/a.zip"));
        assertFalse(path.equals(storage.resolveContentPath("9", "tid1", "http://cdn.example/b.zip")));

        // An existing directory in a later cache dir wins over the (missing) primary path.
        File older = new File(secondary, "9/tid1/" + path.getName());
        assertTrue(older.mkdirs());
        assertEquals(older, storage.resolveContentPath("9", "tid1", "http://cdn.example/a.zip"));

        // A temporary name is the absolute content path, then ".1234", then "." and the extension,
        // so it sits beside the content it will become.
        assertEquals(new File(path.getAbsolutePath() + ".1234.download"),
                storage.getTemporaryContentPath(path, "download"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aTemporaryPathNeedsAnExtension() {
        // An empty extension is rejected with IllegalArgumentException.
        storage.getTemporaryContentPath(primary, "");
    }

    @Test
    public void maintenanceRemovesOnlyEntriesOfOtherSessions() throws Exception {
        // The job walks <cache dir>/<version>/<entry> and reads an entry's third dotted part as the
        // session that wrote it.
        File version = new File(primary, "9");
        assertTrue(version.mkdirs());
        File content = new File(version, "abc");
        File ours = new File(version, "abc.tmp.1234");
        File stale = new File(version, "abc.tmp.99");
        File odd = new File(version, "abc.tmp.x");
        // Only abc.tmp.99 names a session other than 1234. The file abc has no third dotted part,
        // and abc.tmp.x has a third part that is not a session number, so both stay.
        for (File f : new File[]{content, ours, stale, odd}) {
            assertTrue(f.createNewFile());
        }

        // blockingAwait waits for the Completable to finish, so the existence checks below see its
        // result.
        storage.createMaintenanceJob().blockingAwait();

        assertTrue(content.exists());
        assertTrue(ours.exists());
        assertTrue(odd.exists());
        assertFalse(stale.exists());
    }

    @Test
    public void cachedContentIsServedWithoutDownloadingAndMissingIdsFail() throws Exception {
        DefaultDownloadableContentCache cache = new DefaultDownloadableContentCache(storage);
        // Nothing is on disk yet, so the lookup gives null.
        assertNull(cache.getCachedPath(7, "m1", "http://cdn.example/m.mp3"));

        File destination = storage.resolveContentPath("7", "m1", "http://cdn.example/m.mp3");
        assertTrue(destination.getParentFile().mkdirs());
        assertTrue(destination.createNewFile());
        assertEquals(destination, cache.getCachedPath(7, "m1", "http://cdn.example/m.mp3"));
        // Because the destination already exists, addFileToCache completes with it directly, and
        // blockingGet needs no looper idling.
        assertEquals(destination, cache.addFileToCache(7, "m1", "http://cdn.example/m.mp3").blockingGet());

        // A null id fails the returned Single with NullPointerException instead of throwing from
        // the call.
        cache.addArchiveToCache(9, null, "http://cdn.example/s.zip").test()
                .assertError(NullPointerException.class);
    }

    @Test
    public void aFailedDownloadEndsWithItsErrorCodeAndLeavesNoFiles() {
        DefaultDownloadableContentCache cache = new DefaultDownloadableContentCache(storage);
        File destination = storage.resolveContentPath("9", "s1", "http://cdn.example/s.zip");
        Single<File> job = cache.addArchiveToCache(9, "s1", "http://cdn.example/s.zip");

        AtomicReference<Throwable> failure = new AtomicReference<>();
        // Only the error is kept; the file argument is unused on failure.
        job.subscribe((file, e) -> failure.set(e));
        // Idling the main looper lets the queued download attempt fail and deliver its error.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(failure.get() instanceof ErrorCodeException);
        assertFalse(destination.exists());
        assertFalse(storage.getTemporaryContentPath(destination, "download").exists());
        assertFalse(storage.getTemporaryContentPath(destination, "unpack").exists());
        // The finished job was dropped: asking again starts a new one.
        assertFalse(job == cache.addArchiveToCache(9, "s1", "http://cdn.example/s.zip"));
    }
}
