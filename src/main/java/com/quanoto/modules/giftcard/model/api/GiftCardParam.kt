/*
 * Defines the request parameters for the wallet account and gift card gateway endpoints. Each
 * nested class keeps its endpoint path in its companion object. Classes that implement NetApiParam
 * also return a fixed request name from obtainNetApi. Every class is Serializable, so instances
 * can be stored or passed as serialized objects.
 */
package com.quanoto.modules.giftcard.model.api

import java.io.Serializable

/**
 * The interface declares no members of its own and only groups the nested parameter classes.
 */
interface GiftCardParam {
    /**
     * 首页礼品卡列表查询
     */
    class QueryCard : Serializable {
        /**
         * QueryCard has no fields and does not implement NetApiParam, so only its path is used.
         */
        companion object {
            @JvmField
            val path = "/gw/walletaccount/giftcard/homePageGiftCardList"
        }
    }

    /**
     * 创建余额账户
     */
    data class CreateAccount(
            var accountType: String = "OUTER",//账户类型
            var identityType: String = "0",//证件类型
            var identityNo: String = "",//证件号
            var encryptIdCardNo: String = "",//加密身份证号
            var realName: String = "",//姓名
            var mobile: String = "",//手机号
            var version: String = "1.0.0"//版本号
    ) : Serializable, NetApiParam {
        /**
         * The request name is a constant and does not depend on any field value.
         */
        override fun obtainNetApi(): String {
            return "establishBalanceAccountRequest"
        }

        companion object {
            @JvmField
            val path = "/gw/walletaccount/giftcard/establishBalanceAccount"
        }
    }

    /**
     * 生成人脸识别签名
     */
    class FaceRecognitionSign : Serializable {
        companion object {
            const val path = "/gw/walletaccount/common/genFaceRecognitionSign"
        }
    }

    /**
     * accountType defaults to "OUTER", the same default CreateAccount uses.
     */
    data class BindCard(
            var platformId: String = "", //平台id
            var accountType: String = "OUTER",//账户类型
            var precardKey: String = ""//绑卡key
    ) : NetApiParam, Serializable {

        override fun obtainNetApi(): String {
            return "giftCardBindingReq"
        }

        companion object {
            const val path = "/gw/walletaccount/giftcard/giftCardBinding"
        }
    }

    /**
     * Binds a card by its card number rather than by the precardKey that BindCard sends.
     */
    data class BindCardByNo(
            var precardNo: String = "", // 卡号
    ): NetApiParam, Serializable {
        override fun obtainNetApi(): String {
            return "giftCardBindByPrecardNoReq"
        }

        companion object {
            const val path = "/gw/walletaccount/giftcard/bindingCardByPrecardNo"
        }
    }
    /**
     * 账号设置密码，忘记密码
     */
    data class PasswordSet(
            var accountId: String = "", //账户id
            var password: String = "", //密码
            var retrieve: Boolean = false, //是否为找回密码
            var jadeSealCode: String = ""
    ) : Serializable, NetApiParam {

        /**
         * The companion object holds RETRIEVE_PWD next to the path, but no field of PasswordSet is
         * set from it.
         */
        companion object {
            @JvmField
            val path = "/gw/walletaccount/common/setPrivacy"

            /**"RETRIEVE_PWD"：重置密码（忘记密码） */
            const val RETRIEVE_PWD = "RETRIEVE_PWD"
        }

        override fun obtainNetApi(): String {
            return "balanceAccountSetPrivacyRequest"
        }
    }

    /**
     * 忘记密码
     */
    data class PasswordDisplace(
            var idCardNo: String = "", //身份证号
            var authCode: String = "", //验证码
            var msgId: String = "" //消息Id
    ) : Serializable, NetApiParam {

        companion object {
            @JvmField
            val path = "/gw/walletaccount/common/retrievePrivacy"
        }

        override fun obtainNetApi(): String {
            return "retrieveGenCodeRequest"
        }
    }

    /**
     * 发送短信
     */
    data class SendMessage(
            var sceneCode: String//场景码
    ) : Serializable, NetApiParam {

        /**
         * sceneCode has no default, so SendMessage cannot be built without a scene code, unlike
         * the other classes here.
         */
        companion object {
            @JvmField
            val path = "/gw/walletaccount/common/smsSend"
        }

        override fun obtainNetApi(): String {
            return "shortMessageSendRequest"
        }
    }

    //风险评估的信息
    data class RiskApplyInfo(
            var maskName: String = "", // 脱敏姓名
            var userName: String = "", // 用户名
            var msgId: String = "", // 消息id
            var authCode: String = "", // 验证码
            var mobile: String = "", // 手机号
            var faceDetectCode: String = "", // 人脸识别码
            var fullName: String = "", // 全名
            var firstName: String = "", // 名
            var idcardNo: String = "", // 身份证号
            var riskMeasureType: String = "", // 风险措施类型
            var riskSceneCode: String = "" // 风险场景码
    ) : Serializable, NetApiParam {

        companion object {
            @JvmField
            val path = "/gw/walletaccount/giftcard/normalRiskVerify"

            /**
             * This is a key string, not an endpoint, which sets it apart from path.
             */
            @JvmField
            val INTENT_RISK_APPLY_INFO = "RISK_APPLY_INFO"
        }

        /**
         * The request name differs from both the path segment and the class name.
         */
        override fun obtainNetApi(): String {
            return "riskApplyInfo"
        }
    }
}
