/*
 * Supplies the title and URL for two gift card pages, preferring values from remote configuration
 * and otherwise using built-in defaults. Each getter fetches ConfigService from ServiceRegistry,
 * reads the GiftcardAppInfo config and then its nested WalletGwGlobalConfig. A null anywhere along
 * that chain selects the default. Nothing is cached, so each access repeats the lookup.
 */
package com.quanoto.modules.giftcard.delegate

import com.quanoto.annotation.NotProguard
import account.ServiceRegistry
import app.config.ConfigService

object RouterPath {

    class Paths {

        /**
         * 获取用户协议的链接和标题
         *
         * [0] - title
         * [1] - url
         */
        companion object PathProvider {

            val financeAgreement: Array<String>
                get() {
                    // The receiver of let here is the companion object itself, and return@let ends
                    // only the lambda, not the getter. Only null selects the fallback, so a
                    // configured empty string is kept.
                    val url = let {
                        val url = ServiceRegistry.getService(ConfigService::class.java)
                            ?.getConfig(GiftcardAppInfo::class.java)?.walletGwGlobalConfig?.quanotoFinanceAgreementurl
                        if (url == null) {
                            return@let "https://m-element.shop.example/common/page.html?key=agreement_on_financial_services"
                        }
                        return@let url
                    }
                    val title = let {
                        val title = ServiceRegistry.getService(ConfigService::class.java)
                            ?.getConfig(GiftcardAppInfo::class.java)?.walletGwGlobalConfig?.quanotoFinanceAgreementTittle
                        if (title == null) {
                            return@let "《示例商城礼品卡用户协议》"
                        }
                        return@let title
                    }
                    // The URL is resolved first, but the array is ordered title then URL. Trimming
                    // turns a whitespace-only configured value into an empty string.
                    return arrayOf(title.trim(), url.trim())
                }

            /**
             * Same [0] title, [1] URL layout as financeAgreement, built from the buy-card config
             * fields.
             */
            val buyGiftCard: Array<String>
                get() {
                    val title = let {
                        val title = ServiceRegistry.getService(ConfigService::class.java)
                            ?.getConfig(GiftcardAppInfo::class.java)?.walletGwGlobalConfig?.quanotoBuyGiftCardTitle
                        if (title == null) {
                            return@let "购买礼品卡"
                        }
                        return@let title
                    }
                    val url = let {
                        val url = ServiceRegistry.getService(ConfigService::class.java)
                            ?.getConfig(GiftcardAppInfo::class.java)?.walletGwGlobalConfig?.quanotoBuyGiftCardUrl
                        if (url == null) {
                            return@let ""
                        }
                        return@let url
                    }
                    return arrayOf(title.trim(), url.trim())
                }
        }
    }

    /**
     * Configuration is read into this shape, with a nullable nested block that the getters step
     * through with safe calls.
     */
    data class GiftcardAppInfo(
        var walletGwGlobalConfig: WalletGwGlobalConfig?
    ) : NotProguard

    data class WalletGwGlobalConfig(
        var quanotoFinanceAgreementTittle: String?,

        var quanotoFinanceAgreementurl: String?,

        var quanotoGiftUseCaseTitle: String?,

        var quanotoGiftUseCaseUrl: String?,

        var quanotoBuyGiftCardTitle: String?,

        var quanotoBuyGiftCardUrl: String?,
    ) : NotProguard
}
