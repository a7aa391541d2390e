/*
 * Serializable value for one promotion theme: background image URL, main colour and element colour
 * code, plus a local file path that equals, hashCode and toString leave out.
 */
package com.quanoto.modules.init

import java.io.Serializable

/**
 * 大促主题配置
 */
class TitleBarPromotionConfig(
    /** 背景图 */
    var imgUrl: String? = null,
    /** 大促主色值 **/
    var color: String? = null,
    /** 大促元素颜色（主题背景图颜色较浅，标题栏元素应显示为深色）1是默认观浅色，2是深色 **/
    var elementColor: Int? = 1,
) : Serializable {
    /**
     * 本地存放路径
     */
    var localPath: String? = null

    /**
     * Equal only when imgUrl, color and elementColor are all non-null on this side and match the
     * other's; any null field here gives false. For example, (url, "#fff", 1) against (url,
     * "#fff", 2) is false.
     */
    override fun equals(other: Any?): Boolean {
        if (!(other is TitleBarPromotionConfig)) {
            return false
        }
        val otherCfg = other as TitleBarPromotionConfig?
        return if (imgUrl == null || imgUrl != otherCfg!!.imgUrl) {
            false
        } else if (color == null || color != otherCfg.color) {
            false
        } else if (elementColor == null || elementColor != otherCfg.elementColor) {
            false
        } else {
            true
        }
    }

    /**
     * Mixes the same three fields with factor 31, counting nulls as 0; elementColor adds its int
     * value directly, so elementColor 2 adds 2 at the last step.
     */
    override fun hashCode(): Int {
        var result = imgUrl?.hashCode() ?: 0
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (elementColor ?: 0)
        return result
    }

    override fun toString(): String {
        return "TitleBarPromotionConfig [ imgUrl = $imgUrl, color = $color, elementColor = $elementColor ]"
    }

    companion object
}
