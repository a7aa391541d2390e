/*
 * Constants shared across the loader. They cover test and cache path names, config keys and their
 * default pairs, and the error descriptors with their numeric codes. Errors are mutable objects,
 * so callers copy the shared instances before editing them.
 */
package com.taobao.soloader;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SoLoaderConstants {

    static {
        ReportUtil.addClassCallTime(-53271501);
    }

    /**
     * default_so_wait_time stores this value as a string.
     */
    public static final long defaultValue_so_wait_time = 100; //默认so ready等待时间


    public static final String config_Group = "so_loader_group";
    public static final String spName = "sp_soLoader";

    public static final String lib = "lib";
    public static final String soExtension = ".so";
    public static final String soNameInterval = ";";

    /**
     * For example, the switch file resolves to
     * /data/local/tmp/dir_soLoader/.so_loader_test_switch.properties, which ConfigManager opens as
     * the LocalConfig.
     */
    public static final String soTestSrcRootDirPath = "/data/local/tmp/"; //测试根目录
    public static final String soTestSrcDir = soTestSrcRootDirPath + "dir_soLoader";//测试时so文件目录
    public static final String soTestSwitchFileName = soTestSrcDir + "/.so_loader_test_switch.properties"; //本地测试时可以控制是否用soLoader
    public static final String soTestRemoteConfig = soTestSrcDir + "/.so_loader_test_remote.json";  //本地测试时可以控制so配置

    /**
     * The same folder name is used under the app cache dir, as in cache/dir_soLoader/version/cpu
     * and cache/dir_soLoader/zip.
     */
    public static final String soDirName = "dir_soLoader";//设备端so缓存根目录

    public static final String ARMEABI_V7A = "armeabi-v7a";
    public static final String ARMEABI = "armeabi";

    public static final String key_config_from = "so_loader_config_from";
    public static final String value_config_from_orange = "so_loader_from_orange"; //来源于orange的配置
    public static final String value_config_from_update_sdk = "so_loader_from_update_sdk"; //来源于更新sdk的配置

    public static final String key_switch = "switch";
    public static final String key_ignore_local_config = "ignore_local_config";
    public static final String key_so_wait_time = "if_has_wait_time";

    public static final String false_value = "false";
    public static final String true_value = "true";

    public static final String[] keys_to_save = new String[]{key_switch, key_ignore_local_config, key_so_wait_time};

    /**
     * Holds two defaults for one key. value(true) returns remote and value(false) returns local.
     */
    public static class DefaultValue {
        public final String remote;
        public final String local;

        static {
            ReportUtil.addClassCallTime(1317359777);
        }

        public DefaultValue(String remote, String local) {
            this.remote = remote;
            this.local = local;
        }

        //是否使用服务端配置。否则用测试配置
        public String value(boolean use_remote_config) {
            return use_remote_config ? remote : local;
        }
    }

    /**
     * msg can be changed but errorCode cannot. Edit only a copy, never one of the shared constants
     * below.
     */
    public static class SoLoaderError {
        public String msg;
        public final int errorCode;

        static {
            ReportUtil.addClassCallTime(1173153512);
        }

        public SoLoaderError(String msg, int errorCode) {
            this.msg = msg;
            this.errorCode = errorCode;
        }

        /**
         * Builds a new error with the same msg and code through createError.
         */
        public SoLoaderError copy() {
            return createError(msg, errorCode);
        }
    }

    public static SoLoaderError createError(String msg, int code) {
        return new SoLoaderError(msg, code);
    }

    /**
     * Failure codes are negative and count down from -1 to -15, -10 is not assigned, and 0 is kept
     * for SUCCESS.
     */
    public static final SoLoaderError OFF = SoLoaderConstants.createError("soLoader is off", -1);
    public static final SoLoaderError FILE_NOT_FIND = SoLoaderConstants.createError("so file not found", -2);
    public static final SoLoaderError DOWNLOAD_FAILED = SoLoaderConstants.createError("download so file failed", -3);
    public static final SoLoaderError NOT_SO_FILE = SoLoaderConstants.createError("not so file", -4);
    public static final SoLoaderError SO_OBJECT_IS_INVALID = SoLoaderConstants.createError("so object is invalid", -5);
    public static final SoLoaderError SO_FILE_SIZE_IS_INVALID = SoLoaderConstants.createError("so file size is invalid", -6);
    public static final SoLoaderError SO_FILE_MD5_IS_INVALID = SoLoaderConstants.createError("so file md5 is invalid", -7);
    public static final SoLoaderError SO_CONFIG_NOT_EXISTED = SoLoaderConstants.createError("so config is not existed", -8);
    public static final SoLoaderError SO_FILE_NOT_PREPARED = SoLoaderConstants.createError("so file is not prepared", -9);
    public static final SoLoaderError UPDATE_CONFIG_IS_EMPTY = SoLoaderConstants.createError("update config is empty", -11);
    public static final SoLoaderError UPDATE_CONFIG_IS_INVALID = SoLoaderConstants.createError("update config is invalid", -12);
    public static final SoLoaderError WAIT_SO_READY_TIME_OUT = SoLoaderConstants.createError("wait so ready time out", -13);
    public static final SoLoaderError LOAD_SO_FAILED = SoLoaderConstants.createError("loadSoFailed", -14);
    public static final SoLoaderError INVALID_DOWNLOAD_URL = SoLoaderConstants.createError("invalid download url", -15);


    /**
     * SoLoader.loadLibrary starts from a copy of this error, so a throw before any other error is
     * chosen reports code -11111.
     */
    public static final SoLoaderError ERROR = SoLoaderConstants.createError("error", -11111);  //只是一个初始值
    /**
     * Compared by reference in SoLoader.loadLibrary, so only this instance means success.
     */
    public static final SoLoaderError SUCCESS = SoLoaderConstants.createError("success", 0);

    public static final DefaultValue default_enable_so_loader = new DefaultValue(true_value, false_value);
    /**
     * ConfigManager passes the remote value "false", so the local config is read unless the remote
     * config says "true".
     */
    public static final DefaultValue default_ignore_local_config = new DefaultValue(false_value, true_value); //是否忽略本地配置
    public static final DefaultValue default_so_wait_time = new DefaultValue(String.valueOf(defaultValue_so_wait_time), String.valueOf(defaultValue_so_wait_time));



    public static final String key_rollback = "rollback";
    public static final String key_patchVersion = "patchVersion";
    public static final String key_patchUrl = "patchUrl";
    public static final String key_baseVersion = "baseVersion";
    public static final String key_cpuType = "cpuType";
    public static final String key_size = "size";
    public static final String key_md5 = "md5";
    public static final String key_solist = "solist";
    public static final String key_sopatch = "sopatch";
    public static final String key_hasUpdate = "hasUpdate";
    public static final String key_so_download_url = "download_url";
    public static final String key_data = "data";
    public static final String key_update_data = "so_loader_update_data";
    public static final String key_so_names = "names";
    public static final String key_pre_app_version = "preAppVersion";



}
