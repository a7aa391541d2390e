package com.taobao.android.artry.constants;

/**
 * 结果码<br/>
 * <br/>
 * 规则：<br/>
 * 1、一般以SUCCESS作为成功的标示，其他一般作为失败code；<br/>
 * 2、命名规则【任务】_【错误码】_error，如ENGINE_INIT_ERROR
 */
public enum ResultCode {

    /**
     * 执行成功
     */
    SUCCESS,

    /**
     * 引擎类型错误
     */
    ENGINE_TYPE_ERROR,
    /**
     * 引擎版本错误
     */
    ENGINE_VERSION_ERROR,

    /**
     * 初始化引擎graph为空
     */
    ENGINE_GRAPH_NULL,

    /**
     * 初始化引擎修正后的graph为空
     */
    ENGINE_GRAPH_RESOURCE_NULL,

    /**
     * 来自于walle的初始化引擎graph为空
     */
    ENGINE_GRAPH_NULL_FROM_WALLE,

    /**
     * 来自于walle的获取Graph超时
     */
    ENGINE_GRAPH_TIMEOUT_FROM_WALLE,

    /**
     * 初始化引擎error
     */
    ENGINE_INIT_ERROR,

    /**
     * 初始化引擎Surface Bad
     */
    ENGINE_INIT_BAD_SURFACE,

    /**
     * 初始化引擎error，error graph is empty
     */
    ENGINE_GRAPH_EMPTY_ERROR,

    /**
     * 初始化引擎error，load graph fail
     */
    ENGINE_GRAPH_LOAD_FAIL,

    /**
     * 初始化引擎error, failed to load the so
     */
    ENGINE_FAILED_LOAD_SO,

    /**
     * 初始化引擎error，init engine time out
     */
    ENGINE_INIT_TIME_OUT_ERROR,

    /**
     * 下载模型失败
     */
    ENGINE_MODEL_DOWNLOAD_ERROR,

    /**
     * 解压模型失败
     */
    ENGINE_MODEL_UNZIP_ERROR,

    /**
     * 下载SO文件失败
     */
    ENGINE_SO_DOWNLOAD_ERROR,

    /**
     * Result.callbackResult(ResultCode, callback) treats only SUCCESS as success. This and every
     * other constant is delivered with the success flag false. Result also replaces a null code
     * with FAILURE_NULL_RESULT_CODE, so a delivered Result always carries one of these constants.
     */
    ENGINE_SO_UNZIP_ERROR,

    /**
     * 初始化引擎，未知错误
     */
    ENGINE_INIT_UNKNOWN_ERROR,
    /**
     * 设置AREngine失败,ArEngine为空
     */
    ENGINE_FAIL_SET_AR_ENGINE,

    /**
     * activity destroy 时,设置AREngine
     */
    ENGINE_SET_AR_ENGINE_WHEN_ACTVITY_FINISH,

    /**
     * 设置AREngine失败,ArEngine.createInstance return true but ArEngine.getInstance() is null.
     */
    ENGINE_SUCCESS_BUT_NULL,

    /**
     * 设置AREngine失败,错误参数
     */
    ENGINE_INVALIDATE_PARAM,

    /**
     * GLES3不支持
     */
    ENGINE_GLES3_NOT_SUPPORT_ERROR,

    /**
     * activity has been finished
     */
    ENGINE_FAIL_NO_ACTIVITY,

    /**
     * 创建相机失败
     */
    CAMERA_CREATE_ERROR,
    /**
     * 没有实现的graph style
     */
    ENGINE_NO_SUPPORT_GRAPH_TYPE,
    /**
     * 未成功添加预览View
     */
    ADD_PREVIEW_VIEW_ERROR,
    /**
     * 设置相机失败，配置为空
     */
    CAMERA_CONFIG_EMPTY_ERROR,

    /**
     * StartPreivew时，Config为空
     */
    CONFIG_EMPTY_WHEN_PREVIEW_ERROR,

    /**
     * StartPreivew时，Camera为空
     */
    CAMERA_NULL_WHEN_PREVIEW_ERROR,

    /**
     * StartPreivew时，camera has been destroyed
     */
    CAMERA_DESTROYED_WHEN_PREVIEW_ERROR,
    /**
     * 打开相机时，Config为空
     */
    CONFIG_EMPTY_WHEN_OPENCAMERA_ERROR,
    /**
     * 开始预览异常
     */
    START_PREVIEW_EXCEPTION,
    /**
     * 开始预览错误
     */
    START_PREVIEW_ERROR,
    /**
     * 没有预览Surface
     */
    NO_PREVIEW_SURFACE_ERROR,
    /**
     * 相机开启异常
     */
    OPEN_CAMERA_EXCEPTION,
    /**
     * Adding, removing or reordering constants changes the ordinal() of every later constant and
     * the order of values(). Anything that stores or compares ordinals shifts with it, while
     * name() and switches on the constant are unaffected.
     */
    OPEN_CAMERA_API_EXCEPTION,
    /**
     * 相机无用或者不存在
     */
    CAMERA_ID_ERROR,

    /**
     * 打开相机之前就startPreview了
     */
    START_PREVIEW_BEFORE_OPEN_CAMERA,

    /**
     * 打开相机时相机线程为空
     */
    OPEN_CAMERA_NULL_THREAD_ERROR,

    /**
     * 预览时相机线程为空
     */
    PREVIEW_NULL_THREAD_ERROR,

    /**
     * 相机权限问题
     */
    CAMERA_PERMISSION_ERROR,

    /**
     * 特技未加载完成时先调用applyEffect()
     */
    APPLY_BEFORE_ENGINE_READY,

    /**
     * 给相机引擎添加图形，却是添加的未加载的图形
     */
    APPLY_TYPE_FOR_ERROR_ENGINE,

    /**
     * 普通特技部分应用失败
     */
    FAILURE_APPLY_PARTLY,

    /**
     * 普通特技全部应用失败
     */
    FAILURE_APPLY_NONE,

    /**
     * 普通特技不支持
     */
    FAILURE_APPLY_NO_SUPPORT,

    /**
     * 普通特技引擎版本不支持
     */
    FAILURE_APPLY_VERSION_NOT_SUPPORT,

    /**
     * 拍照失败
     */
    FAILURE_TAKE_PICTURE_ERROR,

    /**
     * 拍照失败，超时
     */
    FAILURE_TAKE_PICTURE_TIMEOUT,

    /**
     * TakePicture时，输入的格式不是JPEG
     */
    FAILURE_NOT_SUPPORT_JPEG,

    /**
     * 无效参数
     */
    FAILURE_INVALIDATE_PARAM,

    /**
     * 返回的结果为空
     */
    FAILURE_NULL_RESULT,

    /**
     * 获得的结果码为空
     */
    FAILURE_NULL_RESULT_CODE,

    /**
     * 未定义异常
     */
    FAILURE_UNKNOWN,

    /**
     * 内部错误
     */
    FAILURE_INTERNAL,

    /**
     * ClearConfig ERROR
     */
    CLEAR_CONFIG_ERROR,

    /**
     * 特技未加载完成时先调用clear()
     */
    CLEAR_BEFORE_ENGINE_READY,

    /**
     * 未知action
     */
    FAILURE_ACTION_NO_SUPPORT,

    /**
     * 资源下载失败
     */
    RESOURCE_DOWNLOAD_FAILED,

    /**
     * 取消资源下载
     */
    CANCEL_RESOURCE_DOWNLOAD,

    /**
     * 上传图片失败
     */
    FAILED_TO_UPLOAD_PICTURE,

    /**
     * 预加载失败
     */
    FAILED_TO_PRELOAD,

    /**
     * 当前component已经开始创建，拒绝某些接口的调用
     */
    CALL_BEFORE_COMPONENT_CREATE,

    /**
     * 渲染错误
     */
    RENDER_ERROR,
}
