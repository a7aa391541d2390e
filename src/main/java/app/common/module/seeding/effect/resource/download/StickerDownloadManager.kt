package app.common.module.seeding.effect.resource.download

import android.text.TextUtils
import app.util.AppContextHolder
import com.quanoto.common.network.FileDownloader
import com.quanoto.common.utils.CacheDirUtils
import com.quanoto.modules.seeding.videoedit.common.model.ConfigItem
import com.quanoto.modules.seeding.videoedit.common.model.SensemeSourceModel
import com.quanoto.modules.seeding.videoedit.senseme.effect.FilterModel
import com.quanoto.modules.seeding.videoedit.senseme.effect.StickerModel
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The effect resources that the source config lists: the filters (the original picture first)
 * and the stickers. Each resource is fetched once into the downloader's "senseme" folder, under its
 * md5 (else its id); a filter counts as downloaded once its file is there.
 */
class StickerDownloadManager {
    companion object {
        const val ORIGINAL_FILTER_NAME = "原图"
        private const val DIR = "senseme"

        private val filters = CopyOnWriteArrayList<FilterModel>(listOf(FilterModel(0, ORIGINAL_FILTER_NAME, "", "")))
        private val stickers = CopyOnWriteArrayList<StickerModel>()

        fun getFilters(): List<FilterModel> = ArrayList(filters)

        fun getStickers(): List<StickerModel> = ArrayList(stickers)

        fun isDownloaded(filter: FilterModel?): Boolean {
            return filter != null && !TextUtils.isEmpty(filter.path) && File(filter.path).exists()
        }

        /**
         * Takes the filters and stickers of a source config in place of the earlier ones and
         * fetches the resources not yet kept. A null config changes nothing.
         */
        fun update(source: SensemeSourceModel?) {
            if (source == null) {
                return
            }
            val newFilters = ArrayList<FilterModel>()
            newFilters.add(filters[0])
            source.filters?.filterNotNull()?.forEach {
                newFilters.add(FilterModel(it.id, it.name, it.icon ?: "", fetch(it)))
            }
            filters.clear()
            filters.addAll(newFilters)
            val newStickers = ArrayList<StickerModel>()
            source.props?.filterNotNull()?.forEach {
                newStickers.add(StickerModel(it.id, it.name, it.icon ?: "", fetch(it)))
            }
            stickers.clear()
            stickers.addAll(newStickers)
        }

        /** The local path of an item's resource; the download starts when the file isn't there. */
        private fun fetch(item: ConfigItem): String {
            val fileName = if (TextUtils.isEmpty(item.md5)) item.id.toString() else item.md5
            val file = File(File(CacheDirUtils.getDirectory(AppContextHolder.getAppContext(), "example/shop"), DIR), fileName)
            if (!file.exists() && !TextUtils.isEmpty(item.source)) {
                FileDownloader(item.source, DIR, fileName).start()
            }
            return file.absolutePath
        }
    }
}
