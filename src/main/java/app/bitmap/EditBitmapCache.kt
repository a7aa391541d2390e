/*
 * Keeps bitmaps keyed by a Long id in an in-memory cache of weak references, backed by JPEG copies
 * written on a background task into a directory that is emptied when this object is first used.
 * cacheBitmapAsync stores the weak reference at once and queues saveAndRecord, which writes the
 * file and records its path in filePaths. getBitmap returns the live bitmap while the weak
 * reference still holds it; otherwise it decodes the recorded file and refreshes the entry.
 * Lookups go through memoryCache first, so an id missing from memoryCache yields null even if its
 * file path is still recorded.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import app.cache.CacheEntry
import app.cache.LruTimedCache
import task.TaskExecutor
import app.util.StorageUtils2
import fileutil.FileUtils2
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

object EditBitmapCache {
    
    var memoryCache = LruTimedCache<Long, CacheEntry<Long, WeakReference<Bitmap?>>>(50)
    
    /**
     * Maps an id to the absolute path of its saved JPEG, or to an empty string when saving failed;
     * every access in this object is inside synchronized(filePaths), because the background write
     * and getBitmap touch it from different threads.
     */
    var filePaths = LinkedHashMap<Long, String>()
    
    val editBitmapDir = StorageUtils2.getDirPath("edit_bitmap")

    // Start with an empty cache directory
    init {
        val file = File(editBitmapDir)
        if (file.exists() && file.isDirectory) {
            // Removes files from earlier runs, so a path is only ever read after this process
            // wrote it.
            FileUtils2.deleteRecursively(editBitmapDir)
        }
        FileUtils2.createParentDirs(editBitmapDir)
    }

    /**
     * The file is written while the lock is held, so a getBitmap call that needs filePaths waits
     * until the file is finished and its path recorded.
     */
    private fun saveAndRecord(clipInput: Long, bitmap: Bitmap?, prefix: String?) {
        synchronized(filePaths) {
            filePaths[clipInput] = saveBitmapToFile(clipInput, bitmap, prefix)
        }
    }

    /**
     * A null bitmap is ignored. The entry is stored before the write is queued, so getBitmap sees
     * it at once, but if the bitmap is collected before its path is recorded, getBitmap returns
     * null.
     */
    fun cacheBitmapAsync(clipInput: Long, prerenderOfflineConfig: Bitmap?, prefix: String?) {
        prerenderOfflineConfig ?: return
        val entry = CacheEntry(clipInput, WeakReference<Bitmap?>(prerenderOfflineConfig), System.currentTimeMillis(), Long.MAX_VALUE)
        memoryCache.put(clipInput, entry)
        // The Runnable captures the bitmap strongly, so it stays reachable until the file is
        // written even if every other holder lets it go.
        TaskExecutor.getInstance().execute(Runnable { saveAndRecord(clipInput, prerenderOfflineConfig, prefix) })
    }

    fun getBitmap(clip: Long): Bitmap? {
        var bitmap: Bitmap? = null
        val cacheEntry: CacheEntry<Long, WeakReference<Bitmap?>>? = memoryCache[clip]
        if (cacheEntry != null) {
            val weakRef = cacheEntry.value
            bitmap = if (weakRef != null) {
                if (weakRef.get() != null) {
                    weakRef.get()
                } else if (synchronized(filePaths) { filePaths.containsKey(clip) && !TextUtils.isEmpty(filePaths[clip]) }) {
                    val filePath = synchronized(filePaths) { filePaths[clip] }!!
                    val decodeBitmap = decodeBitmap(filePath)
                    if (decodeBitmap != null) {
                        // Replacing the cleared reference lets later calls reuse this decoded
                        // bitmap instead of decoding the file again while it is still held
                        // elsewhere.
                        cacheEntry.value = WeakReference<Bitmap?>(decodeBitmap)
                    }
                    decodeBitmap
                } else {
                    null
                }
            } else {
                null
            }
        }
        return bitmap
    }

    /**
     * Returns null when the file is missing or decoding throws; BitmapFactory.decodeFile also
     * returns null for data it cannot decode.
     */
    fun decodeBitmap(filePath: String): Bitmap? {
        try {
            if (File(filePath).exists()) {
                return BitmapFactory.decodeFile(filePath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * For example, id 42 with prefix "crop_" gives "crop_42.jpg" in the edit_bitmap directory, and
     * a null or empty prefix gives "42.jpg"; filePaths keeps only the path from the latest save
     * for an id.
     */
    fun buildFilePath(clipInput: Long, prefix: String?): String {
        return if (TextUtils.isEmpty(prefix)) {
            StorageUtils2.getFilePath("edit_bitmap", "$clipInput.jpg")
        } else {
            StorageUtils2.getFilePath("edit_bitmap", "$prefix$clipInput.jpg")
        }
    }

    /**
     * Overwrites any existing file at full JPEG quality and returns its absolute path, or an empty
     * string if any step throws.
     */
    fun saveBitmapToFile(clipInput: Long, bitmap: Bitmap?, prefix: String?): String {
        return try {
            val filePath = buildFilePath(clipInput, prefix)
            val file = File(filePath)
            if (!file.exists()) {
                file.createNewFile()
            }
            val fileOutputStream = FileOutputStream(file)
            try {
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                fileOutputStream.flush()
            } finally {
                fileOutputStream.close()
            }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    fun cacheBitmap(clickInput: Long, bitmap: Bitmap?) {
        cacheBitmapAsync(clickInput, bitmap, null)
    }
}
