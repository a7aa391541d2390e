// Stand-in for the SenseTime finance liveness engine (com.sensetime.library.finance), an outside native engine
// with the camera (a device engine: not rebuilt); written from its callers. It never passes a check.
package com.sensetime.library.finance.liveness;

/** The engine's answer to init/prepare. */
public enum LivenessCode {
    OK,
    ERROR_WRONG_STATE,
    ERROR_CHECK_LICENSE_FAIL,
    ERROR_CHECK_MODEL_FAIL,
    ERROR_LICENSE_FILE_NOT_FOUND,
    ERROR_LICENSE_PACKAGE_NAME_MISMATCH,
    ERROR_LICENSE_EXPIRE,
    ERROR_MODEL_FILE_NOT_FOUND,
    ERROR_CHECK_CONFIG_FAIL
}
