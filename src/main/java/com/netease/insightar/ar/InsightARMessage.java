/*
 * Plain data holder for one message: an integer type code, a protocol version and arguments given
 * either as a positional string array or as a string-keyed map. The constants supply the type
 * codes and a set of script names. The constructors only copy their arguments into public fields,
 * with no validation, and a shared static default version links instances built at different
 * times.
 */
package com.netease.insightar.ar;

import java.util.HashMap;

public class InsightARMessage {

    /**
     * Script name strings, each with the g_ prefix; unlike the int codes below, nothing in this
     * class reads them.
     */
    public final static String SCRIPT_SHARE = "g_Share";
    public final static String SCRIPT_SCREEN_SHOT = "g_ScreenShot";
    public final static String SCRIPT_SHOW_MODEL_INFO = "g_ShowModelInfo";
    public final static String SCRIPT_LOAD_MODEL = "g_LoadModel";
    public final static String SCRIPT_SELECT_MODEL = "g_SelectModel";
    public final static String SCRIPT_GIVEUP_SHARE = "g_GiveUpSharing";
    public final static String SCRIPT_FINISH_SHARE = "g_FinishSharing";
    public final static String SCRIPT_DELETE_MODEL = "g_DeleteModel";
    public final static String SCRIPT_UNLOAD_ALL_MODEL = "g_RemoveAllModels";
    public final static String SCRIPT_DESELECT_MODEL = "g_DeSelectModel";
    public final static String SCRIPT_SHOW_TEXT = "g_ShowText";
    public final static String SCRIPT_RECORED_AUDIO_RESULT = "g_RecordResult";

    public final static String SCRIPT_SET_USER_INFO = "g_SetUserInfo";
    public final static String SCRIPT_SAVE_USER_INFO = "g_SaveUserInfo";

    /**
     * Type codes fall into ranges: the 300s for model events, 500 for the script callback, and 100
     * to 115 for function requests. The FUNC_ values are listed out of numeric order, so check for
     * collisions before adding one.
     */
    public final static int MODEL_LOAD = 301;
    public final static int MODEL_SWITCH = 302;
    public final static int MODEL_UNLOAD = 303;
    public final static int MODEL_UNLOAD_ALL = 304;
    public final static int MODEL_SELECTED = 305;
    public final static int MODEL_DESELECTED = 306;
    public final static int MODEL_COUNT_IN_SCENE = 307;

    public final static int CALLBACK_SCRIPT = 500;

    public final static int FUNC_DATA_TRACKER = 115;
    public final static int FUNC_DETECT_ENVIRONMENT = 109;
    public final static int FUNC_EXCUTE_SCRIPTS = 100;
    public final static int FUNC_CLOSE_AR = 101;
    public final static int FUNC_RELOAD_AR = 102;
    public final static int FUNC_PLAY_MUSIC = 103;
    public final static int FUNC_PAUSE_MUSIC = 104;
    public final static int FUNC_STOP_MUSIC = 105;
    public final static int FUNC_START_RECORD_AUDIO = 106;
    public final static int FUNC_STOP_RECORD_AUDIO = 107;
    public final static int FUNC_OPEN_URL = 108;
    public final static int FUNC_SCREENSHOT = 110;
    public final static int FUNC_SHARE = 111;
    public final static int FUNC_SCREEN_RECORD_START = 112;
    public final static int FUNC_SCREEN_RECORD_STOP = 113;
    public final static int FUNC_TAKE_PICTURE = 114;

    /**
     * Shared by every instance and starts at 10500. Each call to a three-argument constructor
     * overwrites it, so the two-argument constructor stamps the version most recently passed to
     * any three-argument one.
     */
    private static int defaultVersion = 10500;

    public int version;
    public int type;
    /**
     * Each constructor fills either params or hashParams, never both; the other stays null, so
     * readers must check which form a message carries.
     */
    public String[] params;
    public HashMap<String, String> hashParams;

    public InsightARMessage(int type, String[] params) {
        this.version = defaultVersion;
        this.type = type;
        this.params = params;
    }

    public InsightARMessage(int version, int type, final String[] params){
        this.version = version;
        this.defaultVersion = version;
        this.type = type;
        this.params = params;
    }

    public InsightARMessage(int version, int type, HashMap<String,String> hashParams){
        this.version = version;
        this.defaultVersion = version;
        this.type = type;
        this.hashParams = hashParams;
    }
}
