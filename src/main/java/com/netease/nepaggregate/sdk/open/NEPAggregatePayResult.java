/*
 * Result of one payment attempt: the channel, a PayCode status, and the channel's own code and
 * description. The makeResult overloads fill in whatever is known, and PayCode pairs each status
 * with a number and a description.
 */
package com.netease.nepaggregate.sdk.open;

import android.support.annotation.Keep;

/**
 * 聚合支付结果
 */
public class NEPAggregatePayResult {

    @Keep
    public Channel channel;

    @Keep
    public PayCode code;

    @Keep
    public int channelCode;

    @Keep
    public String channelDesc;

    /**
     * 返回一次支付结果
     */
    public static NEPAggregatePayResult makeResult(PayCode payCode, Channel ch) {
        // Without a channel code, this uses -1 and takes the description from the PayCode; for
        // example, makeResult(ERROR_FAIL, CHANNEL_WX) gives channelCode -1 and ERROR_FAIL's
        // description.
        return new NEPAggregatePayResult(payCode, ch, -1, payCode.getPayDesc());
    }

    public static NEPAggregatePayResult makeResult(PayCode payCode, Channel ch, int channelCode) {
        // This overload leaves channelDesc null and does not fall back to the PayCode's
        // description.
        return new NEPAggregatePayResult(payCode, ch, channelCode, null);
    }

    public static NEPAggregatePayResult makeResult(PayCode payCode, Channel ch, int channelCode, String channelDesc) {
        return new NEPAggregatePayResult(payCode, ch, channelCode, channelDesc);
    }

    private NEPAggregatePayResult(PayCode payCode, Channel ch, int channelCode, String msg) {
        this.channel = ch;
        this.code = payCode;
        this.channelCode = channelCode;
        this.channelDesc = msg;
    }

    /**
     * 支付code状态码
     */
    @Keep
    public enum PayCode {
        /**
         * Success is 2000, and every failure lies in the range 4001 to 4007.
         */
        SUCCESS(2000, "支付成功"),
        ERROR_JSON(4001, "json数据解析失败"),
        ERROR_PARAMETER(4002, "参数错误"),
        ERROR_CHANNEL(4003, "错误支付方式"),
        FAIL_CANCEL(4004, "取消支付"),
        ERROR_FAIL(4005, "支付失败"),
        ERROR_WX_NOT_INSTALL(4006, "微信未安装"),
        ERROR_WX_NOT_SUPPORT_PAY(4007, "微信版本不支持"),
        ;

        private int payCode;
        private String payDesc;

        PayCode(int payCode, String payDesc) {
            this.payCode = payCode;
            this.payDesc = payDesc;
        }

        public final int getPayCode() {
            return payCode;
        }

        public final String getPayDesc() {
            return payDesc;
        }

    }

    public enum Channel {
        @Keep
        CHANNEL_NOT_SUPPORT(-1),
        @Keep
        CHANNEL_WX(1),
        @Keep
        CHANNEL_ALIPAY(2),
        @Keep
        CHANNEL_EPAY(3),
        @Keep
        CHANNEL_ANDROIDPAY(4),
        ;

        private int code;

        Channel(int code) {
            this.code = code;
        }

        /**
         * Maps the numeric channel codes 1 to 4 back to constants; any other value, including -1,
         * yields CHANNEL_NOT_SUPPORT. The method is package-private, so only callers in this
         * package can use it.
         */
        static Channel codeToValue(int code) {
            switch (code) {
                case 1:
                    return CHANNEL_WX;
                case 2:
                    return CHANNEL_ALIPAY;
                case 3:
                    return CHANNEL_EPAY;
                case 4:
                    return CHANNEL_ANDROIDPAY;
                default:
                    return CHANNEL_NOT_SUPPORT;
            }
        }
    }

}
