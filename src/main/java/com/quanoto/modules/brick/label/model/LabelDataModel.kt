/*
 * Serializable label record combining label, topic, category, goods count and picture fields;
 * numbers default to zero and strings to null.
 */
package com.quanoto.modules.brick.label.model

import java.io.Serializable

data class LabelDataModel(var labelId: Long = 0, var labelName: String? = null, var topicId: Long = 0, var topicName: String? = null, var goodsTotalCnt: Long = 0, var coverGoodsPic: String? = null,
                          var categoryName: String? = null, var passByPeopleCnt: Long = 0, var scmInfo: String? = null, var landPageUrl: String? = null, var showTone: String? = null, var basePic: String? = null,
                          var buttonPic: String? = null): Serializable
