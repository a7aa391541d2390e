/*
 * Holds process-wide static state that says where a login started, and copies it into a login
 * extras map. markUserCenterSource or direct writes to the public fields set the state,
 * putLoginExtras reads it, and reset returns it to the unmarked type 0, which adds nothing.
 */
package app.login;

import java.util.Map;

/**
 * 登录来源跟踪器
 *
 * 记录登录Activity启动位置
 */
public class LoginSourceTracker {

    /**
     * 个人中心
     */
    private static final String CALL_FROM_USER_CENTER = "userCenter";
    /**
     * 默认
     */
    private static final String DEFAULT = "";

    private static final int LOGIN_SOURCE_TYPE_UN_DEFAULT = 0;
    private static final int LOGIN_SOURCE_TYPE_DEFAULT = 1;
    private static final int LOGIN_SOURCE_TYPE_USER_CENTER = 2;

    public static String callFromValue = DEFAULT;
    public static int loginType;
    public static int loginSourceType;

    /**
     * 重置变量
     */
    public static void reset() {
        callFromValue = DEFAULT;
        loginType = 0;
        loginSourceType = LOGIN_SOURCE_TYPE_UN_DEFAULT;
    }

    /**
     * 将登录来源追加在扩展信息
     *
     * @param extras 扩展信息
     */
    public static void putLoginExtras(Map<String, String> extras) {
        if (extras == null) {
            return;
        }
        // Type 2 adds only callFrom, type 1 adds callFrom and loginType, and 0 or any other value
        // adds nothing. For example, type 1 with loginType 3 yields callFrom plus loginType "3".
        switch (loginSourceType) {
            case LOGIN_SOURCE_TYPE_USER_CENTER:
                //从个人中心登录
                extras.put("callFrom", callFromValue);
                break;
            case LOGIN_SOURCE_TYPE_DEFAULT:
                extras.put("callFrom", callFromValue);
                extras.put("loginType", String.valueOf(loginType));
                break;
            default:
                break;
        }
    }

    /**
     * 标记个人中心-登录页面
     */
    public static void markUserCenterSource() {
        callFromValue = CALL_FROM_USER_CENTER;
        loginSourceType = LOGIN_SOURCE_TYPE_USER_CENTER;
    }
}
