/*
 * One selectable music entry for list display, with its id, name, cover image URL and selection
 * flag, serializable so it can travel in a Bundle.
 */
package com.quanoto.modules.seeding.like.media.videoedit.model

import app.ui.corner.ListItem
import java.io.Serializable

class LikeMusicModel(var selected: Boolean = false,
                     var musicId: Long = 0,
                     var musicName: String? = null,
                     var musicImgUrl: String? = null) : ListItem, Serializable {
}
