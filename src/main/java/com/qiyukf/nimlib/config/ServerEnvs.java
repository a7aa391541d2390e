/*
 * Chooses between the test and release server from marker files in the app data directory.
 * serverEnv returns the first of 1, 2 and 3 whose file exists. setDevServer deletes every marker,
 * creates at most one, and recomputes SERVER, which class loading computes once.
 */
package com.qiyukf.nimlib.config;

import com.qiyukf.basesdk.BaseSdk;
import com.qiyukf.basesdk.log.NimLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;

public final class ServerEnvs {

    public static final int[] envs;

    public static ServerConfig.ServerEnv SERVER;

    static {
        ReportUtil.addClassCallTime(-215854548);
        envs = new int[]{1, 2, 3};
        SERVER = devServer() ? ServerConfig.ServerEnv.TEST : ServerConfig.ServerEnv.REL;
    }


    /**
     * If the lookup throws, for example because no context is available yet, env stays 0 and the
     * result is false, which selects REL.
     */
    public static boolean devServer() {
        int env = 0;
        try {
            env = serverEnv();
        } catch (Exception e) {
            NimLog.e("serverEnv 方法调用失败", e.getMessage());
        }
        // 1 is the test env, 3 the dev env
        return env == 1 || env == 3;
    }

    public static int serverEnv() {
        // The array order sets priority: when both test_flag and pre_flag exist, the result is 1.
        for (int env : envs) {
            if (testFlagFile(env) != null && testFlagFile(env).exists()) {
                return env;
            }
        }
        return 0;
    }

    public static void setDevServer(int env) {
        for (int env2 : envs) {
            if (testFlagFile(env2) != null) {
                testFlagFile(env2).delete();
            }
        }

        // Passing 0 only clears the markers, so SERVER becomes REL. Passing 2 creates pre_flag,
        // but devServer treats only 1 and 3 as test, so SERVER is REL as well.
        if (env != 0) {
            try {
                testFlagFile(env).createNewFile();
            } catch (IOException e) {
                NimLog.i("set DevServer is error", e.getMessage());
            }
        }

        SERVER = devServer() ? ServerConfig.ServerEnv.TEST : ServerConfig.ServerEnv.REL;
    }


    /**
     * Maps 1, 2 and 3 to files in the parent of the app's files directory; any other value gives
     * null.
     */
    private static File testFlagFile(int env) {
        String name = null;
        if (env == 1) {
            name = "test_flag";
        } else if (env == 2) {
            name = "pre_flag";
        } else if (env == 3) {
            name = "dev_flag";
        }
        return name != null ? new File(BaseSdk.getContext().getFilesDir().getParent() + "/" + name) : null;
    }
}
