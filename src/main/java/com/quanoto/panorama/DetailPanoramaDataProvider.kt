/*
 * Downloads a zip of panorama images, extracts it into app storage and hands back the images as
 * file URIs through an Observable. getCached asks the LRU cache. On a miss, create builds an
 * Observable that first looks for an already extracted folder; otherwise it trims storage,
 * downloads the zip, extracts it and reads the folder again. A folder only counts when it holds
 * exactly 36 png or webp files, which are returned sorted by the number in their names. Zip,
 * folder and file names all derive from the last path segment of the URL.
 */
package com.quanoto.panorama

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import android.util.LruCache
import com.quanoto.modules.net.DownloadTask
import io.reactivex.Observable
import app.log.KLog
import app.util.StorageUtils2
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.zip.ZipFile

object DetailPanoramaDataProvider {
    /**
     * Shared storage directory for the downloaded zips and the extracted image folders.
     */
    private val DIR_NAME: String = "detail_panorama"
    /**
     * Entry count in that directory above which trimCacheDirs empties it.
     */
    private val MAX_SIZE = 20
    private val TAG = "goodsdetail"
    private val cacheMap: PanoramaZipCache = PanoramaZipCache()

    /**
     * Holds one entry, so only the Observable for the most recently requested URL is kept;
     * requesting an earlier URL again builds a new Observable for it.
     */
    class PanoramaZipCache : LruCache<String, Observable<List<Uri>?>>(1) {
        override fun create(s: String?): Observable<List<Uri>?> {
            return s?.let { url ->
                if (isZipUrl(url)) {
                    // 本地已解压则直接返回，否则下载并解压后返回
                    return@let Observable.create<List<Uri>?> { emitter ->
                        var ref = fetchImageFromFile(url)
                        ref?.apply {
                            emitter.onNext(toUriList(ref))
                        } ?: run {
                            trimCacheDirs()
                            downloadZip(url, object : DownloadTask.DownloadListener3 {
                                override fun onSuccess(downloadUrl: String?, path: String?) {
                                    // Ignores the path reported by the listener and derives the
                                    // zip location from the URL again, the same place downloadZip
                                    // asked the task to write.
                                    extractZip(getZipPath(url), getImgDir(url))
                                    ref = fetchImageFromFile(url)
                                    ref?.apply {
                                        emitter.onNext(toUriList(ref))
                                    } ?: run {
                                        // Reached when extraction failed or the folder does not
                                        // hold 36 images.
                                        emitter.onError(Exception("data error"))
                                    }
                                }

                                override fun onProgress(
                                    url: String?,
                                    soFarBytes: Long,
                                    totalBytes: Long
                                ) {
                                }

                                override fun onFail(url: String?, code: Int, message: String?) {
                                    emitter.onError(Exception(message))
                                }
                            })
                        }
                    }.cache()
                } else {
                    // Non-null URLs without the .zip ending become an error Observable; both error
                    // Observables are stored in the cache like any other value.
                    return@let Observable.error<List<Uri>?>(NullPointerException("zipUrl is error"))
                }
            } ?: run {
                return@run Observable.error<List<Uri>?>(NullPointerException("zipUrl is null"))
            }
        }
    }

    fun downloadZip(url: String, listener: DownloadTask.DownloadListener3) {
        val task = DownloadTask(
            url,
            StorageUtils2.getDirPath(DIR_NAME),
            getZipName(url),
            0
        )
        task.rawPath = true
        task.listener = listener
        task.execute()
    }

    /**
     * Example: a URL whose path is /a/b/pano12.zip gives "pano12.zip", since Uri.getPath excludes
     * query and fragment; a URL without a path gives an empty string.
     */
    fun getZipName(url: String): String {
        var path = Uri.parse(url).path
        return path?.let {
            return it.substringAfterLast("/")
        } ?: ""
    }

    /**
     * For the same path, the text before ".zip" is /a/b/pano12, so the base name is "pano12" and
     * getImgDirName gives "imgpano12".
     */
    fun getZipBaseName(url: String): String {
        var path = Uri.parse(url).path

        return path?.let {
            return it.substringBefore(".zip").substringAfterLast("/")
        } ?: ""
    }

    fun getZipPath(url: String): String {
        return StorageUtils2.getFilePath(DIR_NAME, getZipName(url))
    }

    fun getImgDir(zipUrl: String): String {
        return StorageUtils2.getFilePath(DIR_NAME, getImgDirName(zipUrl))
    }

    fun getImgDirName(url: String): String {
        return "img" + getZipBaseName(url)
    }

    fun extractZip(zipPath: String, destFolder: String) {
        try {
            val fileZip = File(zipPath)
            val zipFile = ZipFile(fileZip)

            // mkdir creates only the final folder level.
            File(destFolder).mkdir()
            // The trailing separator keeps a sibling such as imgpano123 from passing the prefix
            // test for imgpano12.
            val destCanonicalPrefix = File(destFolder).canonicalPath + File.separator

            val zipFileEntries = zipFile.entries()

            while (zipFileEntries.hasMoreElements()) {
                val entry = zipFileEntries.nextElement()
                val pureFileName = entry.getName()
                val file = File(destFolder, pureFileName)
                // Entries whose name resolves outside the destination folder, for example through
                // "../", are skipped.
                if (!file.canonicalPath.startsWith(destCanonicalPrefix)) {
                    continue
                }
                // Nested entries get their subfolders, but fetchImageFromFile only lists the top
                // level of the folder.
                file.parentFile.mkdirs()

                if (entry.isDirectory == false) {
                    val bis = BufferedInputStream(zipFile.getInputStream(entry))
                    val buffer = ByteArray(2048)
                    val fos = FileOutputStream(file)
                    val bos = BufferedOutputStream(fos, buffer.size)
                    var count = 0
                    // Copies in 2048-byte chunks until read returns -1 at the end of the entry.
                    while (bis.read(buffer, 0, buffer.size).also({ count = it }) != -1) {
                        bos.write(buffer, 0, count)
                    }
                    bos.flush()
                    bos.close()
                    bis.close()
                }
            }

        } catch (e: Exception) {
            KLog.errorWithThrowable(
                TAG,
                "DetailPanoramaDownloader::extractFolder", e.message, e
            )
        }
    }

    fun toUriList(ref: List<File>?): List<Uri> {
        val list = arrayListOf<Uri>()
        ref?.forEachIndexed { index, it ->
            list.add(Uri.parse("file://${it.absolutePath}"))
        }
        return list
    }

    /**
     * Returns null when the folder is missing or empty, holds other than 36 image files, or any
     * file name fails to parse as a number.
     */
    fun fetchImageFromFile(url: String): List<File>? {
        try {
            val dir = getImgDir(url)
            val imgFolder = File(dir)
            if (imgFolder.exists() && imgFolder.isDirectory()) {
                val files = imgFolder.listFiles()
                if (files.isEmpty()) {
                    return null
                }

                // filter supported file
                val fileOnly = files.filter { isImageFile(it) }.toMutableList()

                // Only a set of exactly 36 images is accepted; anything else is treated as not
                // extracted.
                if (fileOnly.size != 36) {
                    return null
                }

                // sort by the numeric index in the file name (0.png, 1.png, 2.png ... 10.png)
                Collections.sort(fileOnly, { lhs, rhs ->
                    parseIndex(lhs.name).compareTo(parseIndex(rhs.name))
                })
                return fileOnly

            } else {
                return null
            }
        } catch (e: Exception) {
            KLog.errorWithThrowable(TAG, "fetchImageFromFile", "data error", e)
        }
        return null
    }

    fun isImageFile(file: File): Boolean {
        if (file.isDirectory()) {
            return false
        }
        // Checks only the ending, without a dot, so any path ending in those letters counts.
        if (file.path.endsWith("webp") || file.path.endsWith("png")) {
            return true
        }
        return false
    }

    /**
     * Takes the text before the first dot, so "7.webp" gives 7; a name like "a.png" throws
     * NumberFormatException, which fetchImageFromFile catches.
     */
    fun parseIndex(name: String): Int {
        val list = name.split(".")
        return list[0].toInt()
    }

    @SuppressLint("CheckResult")
    fun getCached(zipUrl: String): Observable<List<Uri>?> {
        // LruCache.get calls create on a miss, and create here always returns an Observable, so
        // this never returns null.
        return cacheMap.get(zipUrl)
    }

    fun isZipUrl(zipUrl: String): Boolean {
        if (TextUtils.isEmpty(zipUrl)) {
            return false
        }
        return zipUrl.endsWith(".zip")
    }

    fun trimCacheDirs() {
        val dir = File(StorageUtils2.getDirPath(DIR_NAME))
        if (dir.exists() && dir.isDirectory) {
            var cacheDirs = dir.listFiles()
            // Above 20 entries every entry is deleted, files and folders alike; for example 21
            // entries leave an empty directory before the new zip is downloaded.
            if (cacheDirs.size > MAX_SIZE) {
                for (cacheDir in cacheDirs) {
                    if (cacheDir.isDirectory) {
                        deleteRecursively(cacheDir)
                    } else {
                        cacheDir.delete()
                    }
                }
            }
        }
    }

    fun clearCache() {
        // Drops the in-memory Observables only; downloaded zips and extracted folders stay on
        // disk.
        cacheMap.evictAll()
    }

    fun deleteRecursively(directory: File) {
        // Children are deleted first because File.delete fails on a non-empty directory; listFiles
        // returns null for a plain file, which ends the recursion.
        var files = directory.listFiles()
        if (files != null) {
            for (file in files) {
                deleteRecursively(file)
            }
        }
        directory.delete()
    }


}
