/*
 * Groups constant holders for the login module into nested static classes. Each nested class, like
 * the outer class, has only a static initializer that passes its own fixed integer to
 * ReportUtil.addClassCallTime. Java initializes a nested class separately from its outer class, so
 * each call runs once per class loader, when that particular class is first initialized. It does
 * not run when AliuserConstants itself is initialized.
 */
package com.alipay.user.mobile;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * The class is final and declares no constructor, so Java gives it a public no-argument one.
 */
public final class AliuserConstants {

    static {
        ReportUtil.addClassCallTime(628656294);
    }

    /**
     * Like every holder below, this class declares no fields or methods; its static block is all
     * that runs.
     */
    public static final class From {
        static {
            ReportUtil.addClassCallTime(-1241659128);
        }
    }

    public static final class LoginType {
        static {
            ReportUtil.addClassCallTime(637964197);
        }
    }

    public static final class ValidateType {
        static {
            ReportUtil.addClassCallTime(-1692396338);
        }
    }


    public static final class Key {
        static {
            ReportUtil.addClassCallTime(791234881);
        }
    }

    public static final class Config {
        static {
            ReportUtil.addClassCallTime(677795104);
        }
    }

    public static final class Value {
        static {
            ReportUtil.addClassCallTime(177540051);
        }
    }

    public static final class ResultCode {
        static {
            ReportUtil.addClassCallTime(-512670072);
        }
    }

    /**
     * 登录结果
     */
    public static final class LoginResult {
        static {
            ReportUtil.addClassCallTime(-1172350520);
        }
    }

    /**
     * 注册结果
     *
     */
    public static final class RegistResult {
        static {
            ReportUtil.addClassCallTime(-741450095);
        }
    }

    public static final class Protocol {
        static {
            ReportUtil.addClassCallTime(-1882955530);
        }
    }

    public static final class LoginTargetBiz {
        static {
            ReportUtil.addClassCallTime(-2111215561);
        }
    }

    public static final class LogConstants {
        static {
            ReportUtil.addClassCallTime(-795087415);
        }
    }

    public static final class LoginActionConstants {
        static {
            ReportUtil.addClassCallTime(-728568210);
        }
    }

    public static final class LoginUserInfoConstants {
        static {
            ReportUtil.addClassCallTime(1565588395);
        }
    }

    public static final class TidConstants {
        static {
            ReportUtil.addClassCallTime(-1276078882);
        }
    }

    public static final class InsideLoginType {
        static {
            ReportUtil.addClassCallTime(250612105);
        }
    }

    public static final class CommonConstans{
        static {
            ReportUtil.addClassCallTime(1475897996);
        }
    }

    /**
     * 账户一致性检查
     *
     */
    public static final class AccountConsistency {
        static {
            ReportUtil.addClassCallTime(-1874804087);
        }
    }


    public static final class OAuthAccountConsistency{
        static {
            ReportUtil.addClassCallTime(-1617833308);
        }
    }

    public static final class AlipayTrustTokenConstants{
        static {
            ReportUtil.addClassCallTime(1779546758);
        }
    }

    /**
     * 预校验相关常量
     *
     */
    public static final class AccountPreCheckConstants {
        static {
            ReportUtil.addClassCallTime(1538106971);
        }
    }

    public static final class H5Constants {
        static {
            ReportUtil.addClassCallTime(-592747548);
        }
    }
}
