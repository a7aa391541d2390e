// Stand-in for the Taobao login SDK (com.taobao.login4android). There is no account server:
// nobody is signed in, and a sign-in attempt is answered with a failed-login broadcast.
package com.taobao.login4android.constants;

public final class LoginConstants {

    private LoginConstants() {
    }

    public enum LoginSuccessType {
        LoginTypeTaobao("taobao"),
        LoginTypeAlipay("alipay"),
        LoginTypeQQ("qq"),
        LoginTypeWeibo("weibo"),
        LoginTypeWeixin("weixin");

        private final String type;

        LoginSuccessType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
