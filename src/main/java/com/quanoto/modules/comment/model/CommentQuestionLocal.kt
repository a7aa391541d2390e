/*
 * Serializable list item that holds a question's content and its extra text.
 */
package com.quanoto.modules.comment.model

import app.ui.corner.ListItem
import java.io.Serializable

class CommentQuestionLocal(
        var content: String? = null,
        var moreContent: String? = null
) : ListItem, Serializable
