/*
 * Turns try-on effect requests into packets and feeds them to the camera graph through
 * BaseCameraLinkEngine. Each supported effect type maps to one named config input stream.
 * applyEffect wraps the caller's units for that stream, while the clear methods send a freshly
 * built unit with mEnable set to false to the same stream. Types without a stream are rejected by
 * applyEffect and silently ignored by the clear paths.
 */
package com.taobao.android.artry.engine.impl;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.android.artry.common.EffectType;
import com.taobao.android.artry.common.EffectTypeHolder;
import com.taobao.android.artry.constants.ApplyErrorCode;
import com.taobao.android.artry.engine.CLARTryPacketAdapter;
import com.taobao.android.artry.engine.bean.BaseUnit;
import com.taobao.android.artry.engine.bean.BlushUnit;
import com.taobao.android.artry.engine.bean.ClearAllMakeupUnit;
import com.taobao.android.artry.engine.bean.EyeContactUnit;
import com.taobao.android.artry.engine.bean.EyeLargeUnit;
import com.taobao.android.artry.engine.bean.EyeLashesUnit;
import com.taobao.android.artry.engine.bean.EyeLinerUnit;
import com.taobao.android.artry.engine.bean.EyeShadowUnit;
import com.taobao.android.artry.engine.bean.EyebrowUnit;
import com.taobao.android.artry.engine.bean.FaceAnimUnit;
import com.taobao.android.artry.engine.bean.FaceArtUnit;
import com.taobao.android.artry.engine.bean.FaceShapeUnit;
import com.taobao.android.artry.engine.bean.FoundationUnit;
import com.taobao.android.artry.engine.bean.GlassUnit;
import com.taobao.android.artry.engine.bean.HairDyeUnit;
import com.taobao.android.artry.engine.bean.HighLightContourUnit;
import com.taobao.android.artry.engine.bean.Interact3dUnit;
import com.taobao.android.artry.engine.bean.LipstickUnit;
import com.taobao.android.artry.engine.bean.NailBeautyUnit;
import com.taobao.android.artry.engine.bean.ShoeUnit;
import com.taobao.android.artry.engine.bean.SmootherUnit;
import com.taobao.android.artry.engine.bean.WatchUnit;
import com.taobao.android.artry.log.ALog;
import com.taobao.android.artry.log.ARTryApplyException;
import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class CameraLinkEffectHelper {
    private static final String TAG = CameraLinkEffectHelper.class.getSimpleName();
    /**
     * Every packet goes through this engine, so a null engine makes each send throw
     * NullPointerException.
     */
    private BaseCameraLinkEngine mBaseCameraLinkEngine;

    static {
        ReportUtil.addClassCallTime(1410145720);
    }

    public CameraLinkEffectHelper(BaseCameraLinkEngine baseCameraLinkEngine) {
        this.mBaseCameraLinkEngine = baseCameraLinkEngine;
    }

    @Keep
    public <T extends BaseUnit> void applyEffect(EffectTypeHolder effectTypeHolder,
                                                 List<T>
                                                         effectDataList) throws ARTryApplyException {
        if (Utils.isCollectionEmpty(effectDataList) || effectTypeHolder == null
                || effectTypeHolder.mEffectType == null) {
            throw new ARTryApplyException(ApplyErrorCode.APPLY_INVALID_PARAM, "the param of CameraLinkEffectHelper.applyEffect is null");
        }
        String inputStreamName = getInputStreamByEffectType(effectTypeHolder);
        if (TextUtils.isEmpty(inputStreamName)) {
            throw new ARTryApplyException(ApplyErrorCode.APPLY_NO_SUPPORT, "the intputStreamName for[" + effectTypeHolder.mEffectType + "] is null");
        }
        CLARTryPacketAdapter<BaseUnit> clarTryPacketAdapter = null;
        switch (effectTypeHolder.mEffectType) {

            case EYE_SHADOW: {
                // Every element must be an EyeShadowUnit, otherwise toArray throws
                // ArrayStoreException.
                EyeShadowUnit[] data =
                        effectDataList.toArray(new EyeShadowUnit[effectDataList.size()]);
                clarTryPacketAdapter = new CLARTryPacketAdapter(data);
                break;
            }
            default: {
                clarTryPacketAdapter = new CLARTryPacketAdapter(effectDataList.get(0));
                break;
            }
        }
        sendPacketToGraph(false, inputStreamName, effectTypeHolder, clarTryPacketAdapter);
    }

    /**
     * Sends a ClearAllMakeupUnit on clear_all_config, then disables lipstick, foundation, hair dye
     * and highlight-contour through their own streams. Any throwable is logged, not rethrown. If
     * the first send throws, the four per-type clears are skipped. A per-type ARTryApplyException
     * is logged inside clearEffectWithType, and the remaining clears still run.
     */
    public void clearAllMakeupEffect() {
        try {
            CLARTryPacketAdapter<BaseUnit> clarTryPacketAdapter = new CLARTryPacketAdapter(
                    new ClearAllMakeupUnit());
            sendPacketToGraph(true, "clear_all_config", null, clarTryPacketAdapter);
            clearEffectWithType(EffectType.LIPSTICK);
            clearEffectWithType(EffectType.FOUNDATION);
            clearEffectWithType(EffectType.HAIR_DYE);
            clearEffectWithType(EffectType.HIGH_LIGHT_CONTOUR);
        } catch (Throwable throwable) {
            ALog.e(TAG, throwable, "fail to clear all effect...");
        }
    }

    /**
     * Wraps the bare type in a holder and delegates to the holder overload.
     */
    public void clearEffectWithType(EffectType effectType) {
        EffectTypeHolder effectTypeHolder = EffectTypeHolder.createEffectHolder(effectType, null);
        clearEffectWithType(effectTypeHolder);
    }

    /**
     * Hands the adapter to the engine, which queues it as a consumable packet on the input stream
     * named inputStreamName.
     */
    public void sendPacketToGraph(boolean resultPacket, String inputStreamName, EffectTypeHolder effectTypeHolder,
                                  CLARTryPacketAdapter adapter) throws ARTryApplyException {
        mBaseCameraLinkEngine.addConsumablePacketToInputStream(inputStreamName, adapter);
    }

    /**
     * Turns off one effect by sending a default unit of the matching class, with mEnable false, to
     * the type's stream. A null holder, a null type or a type without a stream returns silently. A
     * failed send is logged rather than thrown, so callers see no ARTryApplyException from here.
     */
    public void clearEffectWithType(EffectTypeHolder effectTypeHolder) {
        if (effectTypeHolder == null || effectTypeHolder.mEffectType == null) {
            return;
        }
        String inputStreamName = getInputStreamByEffectType(effectTypeHolder);
        if (TextUtils.isEmpty(inputStreamName)) {
            return;
        }
        BaseUnit effectData = null;
        CLARTryPacketAdapter<BaseUnit> clarTryPacketAdapter = null;
        switch (effectTypeHolder.mEffectType) {
            case SMOOTHER: {
                effectData = new SmootherUnit();
                break;
            }
            case EYE_LARGE: {
                effectData = new EyeLargeUnit();
                break;
            }
            case FACE_SHAPE: {
                effectData = new FaceShapeUnit();
                break;
            }
            case LIPSTICK: {
                effectData = new LipstickUnit();
                break;
            }
            case BLUSH: {
                effectData = new BlushUnit();
                break;
            }
            case FOUNDATION: {
                effectData = new FoundationUnit();
                break;
            }
            case HIGH_LIGHT_CONTOUR: {
                effectData = new HighLightContourUnit();
                break;
            }
            // Eye shadow is applied as an array, so it is cleared the same way, with a one-element
            // array holding a disabled unit. effectData stays null in this branch, so the adapter
            // built here is the one sent.
            case EYE_SHADOW: {
                EyeShadowUnit eyeShadowUnit = new EyeShadowUnit();
                eyeShadowUnit.mEnable = false;
                EyeShadowUnit[] mVisage_eye_shadow_items_array = new EyeShadowUnit[1];
                mVisage_eye_shadow_items_array[0] = eyeShadowUnit;
                CLARTryPacketAdapter<EyeShadowUnit[]> clarTryPacketAdapter2 = new CLARTryPacketAdapter(
                        mVisage_eye_shadow_items_array);
                clarTryPacketAdapter = (CLARTryPacketAdapter) clarTryPacketAdapter2;
                break;
            }
            case EYE_LINER: {
                effectData = new EyeLinerUnit();
                break;
            }
            case EYE_LASHES: {
                effectData = new EyeLashesUnit();
                break;
            }
            case EYEBROW: {
                effectData = new EyebrowUnit();
                break;
            }
            case HAIR_DYE: {
                effectData = new HairDyeUnit();
                break;
            }
            case FACE_ART: {
                effectData = new FaceArtUnit();
                break;
            }
            case TRY_GLASS: {
                effectData = new GlassUnit();
                break;
            }
            case INTERACT_3D: {
                effectData = new Interact3dUnit();
                break;
            }
            case TRY_SHOE: {
                effectData = new ShoeUnit();
                break;
            }
            case FACE_STICKER: {
                effectData = new FaceAnimUnit();
                break;
            }
            case NAIL_BEAUTY: {
                effectData = new NailBeautyUnit();
                break;
            }
            case TRY_WATCH: {
                effectData = new WatchUnit();
                break;
            }
            case EYE_CONTACT: {
                effectData = new EyeContactUnit();
                break;
            }
            default: {
                return;
            }
        }
        // Every branch except eye shadow sets effectData, so these two steps build the disabled
        // single-unit adapter for them.
        if (effectData != null) {
            effectData.mEnable = false;
        }
        if (effectData != null) {
            clarTryPacketAdapter = new CLARTryPacketAdapter<>(effectData);
        }
        try {
            sendPacketToGraph(true, inputStreamName, effectTypeHolder, clarTryPacketAdapter);
        } catch (
                ARTryApplyException e) {
            ALog.e(TAG, e, "fail to clear effect " + effectTypeHolder.mEffectType);
        }
    }

    /**
     * Example: LIPSTICK gives lipstick_config. Types not listed return null, which applyEffect
     * reports as unsupported and clearEffectWithType skips. The holder and its type must be
     * non-null, since a switch on a null enum throws NullPointerException; both callers check this
     * first.
     */
    private String getInputStreamByEffectType(EffectTypeHolder effectTypeHolder) {
        String inputStreamName = null;
        switch (effectTypeHolder.mEffectType) {
            case SMOOTHER: {
                inputStreamName = "smooth_skin_config";
                break;
            }
            case EYE_LARGE: {
                inputStreamName = "eye_enlarger_config";
                break;
            }
            case FACE_SHAPE: {
                inputStreamName = "face_shaper_config";
                break;
            }
            case LIPSTICK: {
                inputStreamName = "lipstick_config";
                break;
            }
            case BLUSH: {
                inputStreamName = "blush_config";
                break;
            }
            case FOUNDATION: {
                inputStreamName = "foundation_config";
                break;
            }
            case HIGH_LIGHT_CONTOUR: {
                inputStreamName = "face_contour_config";
                break;
            }
            case EYE_SHADOW: {
                inputStreamName = "eye_shadow_config";
                break;
            }
            case EYE_LINER: {
                inputStreamName = "eye_liner_config";
                break;
            }
            case EYE_LASHES: {
                inputStreamName = "eye_lash_config";
                break;
            }
            case EYEBROW: {
                inputStreamName = "eye_brow_config";
                break;
            }
            case HAIR_DYE: {
                inputStreamName = "hair_dye_config";
                break;
            }
            case FACE_ART: {
                inputStreamName = "face_art_config";
                break;
            }
            case TRY_GLASS: {
                inputStreamName = "try_glass_config";
                break;
            }
            case INTERACT_3D: {
                inputStreamName = "interact3d_config";
                break;
            }
            case TRY_SHOE: {
                inputStreamName = "try_shoes_config";
                break;
            }
            case FACE_STICKER: {
                inputStreamName = "face_animation_resource_config";
                break;
            }
            case NAIL_BEAUTY: {
                inputStreamName = "nail_beauty_config";
                break;
            }
            case TRY_WATCH: {
                inputStreamName = "watch_config";
                break;
            }
            case EYE_CONTACT: {
                inputStreamName = "eye_contact_config";
                break;
            }
        }
        return inputStreamName;
    }


}
