/*
 * Holds upload settings: send interval, a WiFi-only flag, and three mutable filter lists.
 */
package app.stats.config

open class UploadConfig: BaseConfig {
	var sendInterval = 1L
	var isSendWithWiFiOnly = true
	var appWhiteList: MutableList<String> = ArrayList()
	var systemCodeBlackList: MutableList<String> = ArrayList()
	var phoneModelBlackList: MutableList<String> = ArrayList()
}
