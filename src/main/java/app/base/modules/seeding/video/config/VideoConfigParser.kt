package app.base.modules.seeding.video.config

import com.alibaba.fastjson.JSON
import com.quanoto.modules.seeding.video.model.ArticlePermissions
import com.quanoto.modules.seeding.video.model.VideoConfig

/**
 * Reads a video publish config (its climbing-tree permission, its agreement alert and a list of
 * per-type entries, each with its own "config") as the publish permissions: the first entry that
 * carries a config gives the video limits. Text that isn't a JSON object gives null.
 */
class VideoConfigParser {

    fun parse(json: String?): ArticlePermissions? {
        val root = try {
            JSON.parseObject(json)
        } catch (e: Exception) {
            null
        } ?: return null
        val permissions = JSON.parseObject(json, ArticlePermissions::class.java) ?: ArticlePermissions()
        val list = root.getJSONArray("list")
        if (list != null) {
            for (i in 0 until list.size) {
                val config = list.getJSONObject(i)?.getJSONObject("config") ?: continue
                permissions.videoPermission = JSON.parseObject(config.toJSONString(), VideoConfig::class.java)
                break
            }
        }
        return permissions
    }

    companion object {
        @JvmField
        val instance = VideoConfigParser()
    }
}
