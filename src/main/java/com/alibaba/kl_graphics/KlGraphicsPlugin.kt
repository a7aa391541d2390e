/*
 * Flutter plugin serving the "flutter.io/klPlayer" method channel: it creates video players bound
 * to Flutter surface textures and routes later calls to them by texture id. onAttachedToEngine
 * must run first, as it keeps the engine used for textures and event channels and registers the
 * plugin on the default EventBus; onDetachedFromEngine undoes both. Opening picture-in-picture
 * without overlay permission parks the call and its result until a FloatWindowEvent arrives, and
 * other bus events show, hide or close the PiP window.
 */
package com.alibaba.kl_graphics

import android.app.Activity
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.LongSparseArray
import flutter.FlutterHolder
import com.alibaba.fastjson.JSON
import com.alibaba.kl_graphics.ifish.IFPlayer
import com.alibaba.kl_graphics.ifish.IFPlayerMgr
import com.alibaba.kl_graphics.ifish.model.IfPlayerVideoModel
import com.alibaba.kl_graphics.ifish.video.IFPlayerAV
import com.alibaba.kl_graphics.pip.PipGoodsInfo
import com.alibaba.kl_graphics.pip.PipUtils
import com.alibaba.kl_graphics.track.PlayerMonitor
import com.quanoto.base.msg.QuanotoMessage
import com.quanoto.media.utils.KlMediaMsg
import com.quanoto.modules.jsbridge.event.JsObserverNativeEventBus
import com.quanoto.modules.seeding.live.play.model.FloatWindowEvent
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.bradelor.utils.KluiMsg
import app.util.ToastUtils
import de.greenrobot.event.EventBus
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.log.KLog
import router.RouterInitializer
import java.util.HashMap

/** KlGraphicsPlugin */
class KlGraphicsPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    private var channel: MethodChannel? = null
    /**
     * Set from the binding and cleared on detach; onMethodCall falls back to the FlutterHolder's
     * current activity while it is null.
     */
    private var activity: Activity? = null
    private var mFlutterEngine: FlutterEngine? = null
    var TAG = "IFPlayerMP Plugin"
    /**
     * When true, each incoming method name is logged at error level.
     */
    var VERBOSE = true
    /**
     * Players keyed by the texture id handed out by create; stop removes the entry.
     */
    private val videoPlayers = LongSparseArray<IFPlayer>()
    /**
     * Set by create and cleared by the first play after it; load and play add their startTime
     * delays only while it is set.
     */
    private var mInStartVideo  = false // 是否在启动视频流程
    private var mStartChannelTime = 0L // 页面和channel通信开销
    private var mStartCreateTime = 0L // 创建videoplayer的开销

    /**
     * Pauses every stored player other than the given one (compared by reference) and sends each
     * its pause status.
     */
    private fun checkOtherPlayerStatus(player: IFPlayer) {
        var size = videoPlayers.size()
        for (i in 0 until size) {
            var key = videoPlayers.keyAt(i)
            var playerIns = videoPlayers.get(key)
            // A null entry ends the scan, so players stored after it are not paused.
            if (playerIns == null) {
                break
            }
            if (playerIns != player) {
                KLog.debug("kl_graphics", TAG, "checkOtherPlayerStatus=" + playerIns.getPlayerName()
                    + " id: " + playerIns.textureId)
                playerIns.pause()
                playerIns.sendPauseStatus()
            }
        }
    }



    /**
     * An openPiP call and its pending result, parked under the texture id while the permission
     * page is shown; the FloatWindowEvent handler answers the result and removes both entries.
     */
    private val cachedCallData = LongSparseArray<MethodCall>()
    private val cachedCallResult = LongSparseArray<MethodChannel.Result>()

    /**
     * Extra keys for the permission page: the prompt text and the texture id as a string.
     */
    val MSG = "float_window_msg"
    val EXTRA_INFO_TEXTURE = "float_window_extra_texture"
    /**
     * Returns 1 when overlays may be drawn or below API 23, 0 when denied, -1 when the reflective
     * call to Settings.canDrawOverlays fails; callers treat only positive values as granted.
     */
    fun hasAlertWindowPermission(context: Context?) : Int {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                val cls: Class<*> = Settings::class.java
                var declaredMethod = cls.getDeclaredMethod("canDrawOverlays", Context::class.java)
                return if (declaredMethod.invoke(null, context) as Boolean) 1 else 0

            } catch (e: Exception) {
            }
            return -1
        }
        return 1
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * The engine is kept because create needs its renderer and dart executor; it is non-null only
     * between this call and onDetachedFromEngine.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        mFlutterEngine = flutterPluginBinding.flutterEngine
        channel = MethodChannel(mFlutterEngine!!.dartExecutor, "flutter.io/klPlayer")
        channel?.setMethodCallHandler(this)
        // 注册eventbus
        EventBus.getDefault().register(this)
    }

    /**
     * Handler and engine are cleared only when a channel exists; the bus registration is dropped
     * in either case.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        if (channel != null) {
            channel?.setMethodCallHandler(null)
            channel = null
            mFlutterEngine = null
        }
        // 反注册
        EventBus.getDefault().unregister(this)
    }


    // 接收悬浮窗权限弹窗的结果
    fun onEventMainThread(floatWindowEvent: FloatWindowEvent?) {
        if (floatWindowEvent == null) {
            return
        }

        // For showType 0 the parked openPiP call is replayed for that texture; any other value
        // shows a toast and completes the parked result with null without opening PiP.
        if (floatWindowEvent.showType == 0) { // // 是否同意开启小窗，0同意，1 不同意
            var textureId = floatWindowEvent.extraInfoTexture
            if (!TextUtils.isEmpty(textureId)) {
                var call = cachedCallData.get(textureId.toLong())
                var result = cachedCallResult.get(textureId.toLong())

                var curPlayer = videoPlayers.get(textureId.toLong())
                // No parked result means nothing waits for this texture, so the event is ignored
                // and the maps are left as they are.
                if (result == null) {
                    return
                }
                // The player was stopped after the call was parked, so the result gets an error
                // and both entries are dropped.
                if (curPlayer == null) {
                    result.error("Unknown textureId",
                        "No video player associated with texture id $textureId",
                        null)
                    cachedCallData.remove(textureId.toLong())
                    cachedCallResult.remove(textureId.toLong())
                    return
                }
                // Prefers the attached activity, else the holder's current one.
                var curAcv = activity ?: FlutterHolder.getInstance().getCurrentActivity()
                PipUtils.openPiP(curAcv, curPlayer, call)
                // PiP opening also starts playback if the player was not already playing.
                if (!curPlayer.isPlaying) {
                    curPlayer.play()
                }
                // Answering before removal; after removal a repeated event finds no result and
                // returns early.
                result.success(null)
                cachedCallData.remove(textureId.toLong())
                cachedCallResult.remove(textureId.toLong())
            }
        } else {
            ToastUtils.showTextToast("请先在应用中开启悬浮窗权限")
            var textureId = floatWindowEvent.extraInfoTexture
            if (!TextUtils.isEmpty(textureId)) {
                // The denied request still completes with null, so the Dart side gets a reply.
                cachedCallResult.get(textureId.toLong())?.success(null)
                cachedCallData.remove(textureId.toLong())
                cachedCallResult.remove(textureId.toLong())
            }
        }
    }


    /**
     * Every call needs an activity; if none is attached or available from the holder, the reply is
     * error "1". create, closePiP and openPiP are handled here, and any other method goes to the
     * per-player overload only when its textureId maps to a stored player.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (VERBOSE) {
            KLog.error("kl_graphics", TAG, "methodName=" + call.method)
        }

        if (activity == null) {
            activity = FlutterHolder.getInstance().getCurrentActivity()
        }

        if (activity == null) {
            result.error("1", "activity is unavailable", null)
            return
        }

        when (call.method) {
            "create" -> {
                // Opens the start flow whose timings the first play reports.
                mInStartVideo = true // 进入启动视频流程
                var curTime = System.currentTimeMillis()

                var dataSource = call.argument<String>("dataSource")
                KLog.debug("kl_graphics", TAG, "set DataSource=" + dataSource)
                var goodsId = call.argument<String>("videoId")
                var needMute = call.argument<Boolean>("needMute")
                var extConfig = call.argument<Map<String, Any>>("extConfig")
                // playerType defaults to 1 unless extConfig holds an Int, e.g. a missing extConfig
                // or a "2" string both give 1.
                var playerType: Any? = extConfig?.get("playerType")
                if (playerType !is Int) {
                    playerType = 1
                }
                // get texture id
                val entry = mFlutterEngine!!.renderer.createSurfaceTexture()
                // Per-player channel name with no separator, e.g. texture id 7 gives
                // "flutter.io/klPlayer/videoEvents7".
                val eventChannel = EventChannel(mFlutterEngine!!.dartExecutor,
                    "flutter.io/klPlayer/videoEvents" + entry.id())

                var model = IfPlayerVideoModel().setVideoUrl(dataSource).setVideoId(goodsId)
                    .setExtConfig(extConfig)

                var player = IFPlayerMgr.shareInstance().createVideoWithURL(model, activity, playerType)
                player.setEventChannel(eventChannel)
                player.activity = activity
                player.externalTexture = entry.surfaceTexture()
                player.textureId = entry.id()
                player.surfaceTextureEntry = entry
                // A missing needMute means sound stays on.
                player.setNeedMute(needMute ?: false)

                videoPlayers.put(entry.id(), player)

                val reply: MutableMap<String, Any> = HashMap()
                reply["textureId"] = entry.id()
                // Replies {"textureId": id}, the key later calls must send.
                result.success(reply)
                // Covers texture, event channel, model and player creation, measured from curTime
                // until after the reply.
                mStartCreateTime = System.currentTimeMillis() - curTime
                var time = call.argument<Long>("startTime")
                time?.let {
                    // startTime is the caller's clock in ms; e.g. startTime 1000 read at 1040 adds
                    // 40 to the channel cost.
                    mStartChannelTime += (System.currentTimeMillis() - time)
                    PlayerMonitor.getInstance().onPlayerCreate(entry.id(), time)
                }
            }
            "closePiP" -> {
                // PiP is always closed; the player is told to stop PiP playback and the cache is
                // cleared only when the texture maps to the player PiP has cached.
                val videoInfo = call.argument<Any>("videoInfo")
                var isGoBack = call.argument<Boolean>("isGoBack") ?: false
                if (videoInfo is Map<*, *>) {
                    // A missing or non-numeric textureId falls back to 0.
                    var textureId = videoInfo.get("textureId") as? Number ?: 0
                    val player = videoPlayers[textureId.toLong()]
                    PipUtils.closePip()
                    if (player != null && PipUtils.isExistCachePlayer(player)) {
                        PipUtils.notifyPipStopPlay(player, isGoBack)
                        PipUtils.clearPlayerCache()
                    }
                }
                // Succeeds with null even when videoInfo is not a map.
                result.success(null)
            }
            "openPiP" -> {
                val videoInfo = call.argument<Any>("videoInfo")
                // When videoInfo is not a map, no reply is sent.
                if (videoInfo is Map<*, *>) {

                    var textureId = videoInfo.get("textureId") as? Number ?: 0
                    val player = videoPlayers[textureId.toLong()]
                    if (player == null) {
                        result.error(
                            "Unknown textureId",
                            "No video player associated with texture id $textureId",
                            null)
                        return
                    }

                    // With permission (or below API 23) PiP opens at once; a 0 or -1 result parks
                    // the call and result and opens the permission page, leaving the reply to the
                    // FloatWindowEvent handler.
                    if (hasAlertWindowPermission(activity) > 0) {
                        PipUtils.openPiP(activity, player, call)
                        result.success(null)
                    } else {
                        // put replaces any pair already parked for the same texture id.
                        cachedCallData.put(textureId.toLong(), call)
                        cachedCallResult.put(textureId.toLong(), result)
                        // jump to get permission
                        RouterInitializer.createRouter(activity).setPage("FloatingWindowActivity").putExtra(
                            MSG,
                            "小窗需要在应用中开启悬浮窗权限,是否前往开启权限?")
                            .putExtra(EXTRA_INFO_TEXTURE, textureId.toString())
                            .start()
                    }
                }
            }
            else -> {
                // A method without a textureId argument gets no reply, not even notImplemented.
                if (call.argument<Any?>("textureId") != null) {
                    // textureId must be a Number; the cast throws for any other type.
                    var textureId = (call.argument<Any>("textureId") as Number).toLong()
                    val player = videoPlayers[textureId]
                    if (player == null) {
                        result.error("Unknown textureId",
                            "No video player associated with texture id $textureId",
                            null)
                        return
                    }
                    onMethodCall(call, result, textureId, player)
                }
            }
        }
    }

    /**
     * Handles per-player methods once the texture id has resolved to a player; every branch
     * replies except position.
     */
    private fun onMethodCall(call: MethodCall, result: MethodChannel.Result, textureId: Long, player: IFPlayer) {

        when (call.method) {
            "load" -> {
                if (mInStartVideo) {
                    var time = call.argument<Long>("startTime")
                    time?.let { mStartChannelTime += (System.currentTimeMillis() - time) }
                }

                KLog.debug("kl_graphics", TAG, "onMethodCall load=" + player.getPlayerName()
                    + " id: " + player.textureId)
                player.start()
                // On load only IFPlayerAV players pause the others, while play always does.
                if (player is IFPlayerAV) {
                    checkOtherPlayerStatus(player)
                }
                result.success(null)
            }
            "play" -> {
                if (mInStartVideo) {
                    var time = call.argument<Long>("startTime")
                    time?.let { mStartChannelTime += (System.currentTimeMillis() - time) }
                    // The first play after create sends the summed channel time and the create
                    // time as one tracking event, then ends the start flow and zeroes both
                    // counters, so later plays send nothing.
                    val uTPlayerModule = UTClickAction().startBuild()
                        .buildUTBlock("like_tb_player").builderUTPosition("1")
                        .buildUTKey("channelTime", "$mStartChannelTime")
                        .buildUTKey("createTime", "$mStartCreateTime").commit()
                    TrackHelper.trackAction(null, uTPlayerModule)

                    mInStartVideo = false
                    mStartChannelTime = 0
                    mStartCreateTime = 0
                }
                KLog.debug("kl_graphics", TAG, "onMethodCall play=" + player.getPlayerName()
                    + " id: " + player.textureId)
                // The others are paused before this one starts.
                checkOtherPlayerStatus(player)
                player.play()
                result.success(null)
            }
            "pause" -> {
                KLog.debug("kl_graphics", TAG, "onMethodCall pause=" + player.getPlayerName()
                    + " id: " + player.textureId)
                player.pause()
                result.success(null)
            }
            "setMute" -> {
                KLog.debug("kl_graphics", TAG, "onMethodCall setMute=" + player.getPlayerName()
                    + " id: " + player.textureId)
                // The Boolean cast throws for a missing or non-boolean needMute.
                val needMute = call.argument<Any>("needMute") as Boolean
                player.setNeedMute(needMute)
                result.success(null)
            }
            "position" -> {
                // 不处理，也不回调结果
            }
            "stop" -> {
                KLog.debug("kl_graphics", TAG, "onMethodCall stop=" + player.getPlayerName()
                    + " id: " + player.textureId)
                // After the manager releases the player its entry is removed, so later calls with
                // this texture id get the Unknown textureId error.
                player.stop()
                var curPlayer = videoPlayers.get(textureId)
                IFPlayerMgr.shareInstance().clearVideo(curPlayer)
                videoPlayers.remove(textureId)
                result.success(null)
            }
            "seekTo" -> {
                // Any number is accepted and truncated, e.g. 12.9 seeks to 12.
                val number = call.argument<Any>("playTime") as Number
                player.seekTo(number.toInt())
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Until reattach, method calls fall back to the holder's current activity.
     */
    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    fun onEventMainThread(msg: QuanotoMessage?) {
        if (msg == null) {
            return
        }
        // Code 80 hides the PiP window and 90 shows it; other codes are ignored.
        when (msg.mWhat) {
            80 -> PipUtils.setPipVisible(false)

            90 -> PipUtils.setPipVisible(true)
        }
    }

    fun onEventMainThread(event: JsObserverNativeEventBus.KlEvent?) {
        // Any exception, such as malformed JSON in a like event, is swallowed.
        try {
            if (event == null) return
            when (event.eventKey) {
                "LIKEGoodsLike" -> {// 点赞
                    // The content's string form is parsed as PipGoodsInfo JSON.
                    PipUtils.updateLikeStatus(JSON.parseObject(
                        event.eventContent.toString(), PipGoodsInfo::class.java))
                }

                "LIKEGoodsCheck" -> {// 检查可见性
                    // as? Long gives null for non-Long content, e.g. a boxed Int, which then
                    // checks goods id 0.
                    var goodsId = event.eventContent as? Long
                    PipUtils.checkPipByGoodsId(goodsId ?: 0L)
                }
            }
        } catch (e: Throwable) {
        }
    }

    fun onEventMainThread(msg: KluiMsg?) {
        if (msg == null) {
            return
        }
        // Type 0 closes PiP through the unchecked close; other types are ignored.
        if (msg.type == 0) {
            PipUtils.closePipWithoutCheck()
        }
    }

    fun onEventMainThread(msg: KlMediaMsg?) {
        if (msg == null) {
            return
        }


        // Same as the KluiMsg handler: type 0 closes PiP through the unchecked close.
        if (msg.type == 0) {
            PipUtils.closePipWithoutCheck()
        }
    }
}
