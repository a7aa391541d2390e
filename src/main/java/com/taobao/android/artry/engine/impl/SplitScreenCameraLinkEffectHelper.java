/*
 * Tracks split-screen effects so a clear can undo the streams an apply opened, forwarding packets
 * through the base helper's sendPacketToGraph. Holders carrying their own alias stream are
 * recorded per effect type in a map and cleared by replaying those names. For the supported types,
 * a numeric index in mExtraParams sends the effect to the stream "<alias>_<index>". That index is
 * recorded as a bit in a per-type mask so clearEffect can reach every indexed stream. Both
 * structures are per-instance plain collections, with no locking.
 */
package com.taobao.android.artry.engine.impl;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.taobao.android.artry.common.EffectType;
import com.taobao.android.artry.common.EffectTypeHolder;
import com.taobao.android.artry.engine.CLARTryPacketAdapter;
import com.taobao.android.artry.log.ALog;
import com.taobao.android.artry.log.ARTryApplyException;
import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplitScreenCameraLinkEffectHelper extends CameraLinkEffectHelper {


    /**
     * Only these five types take part in indexed multi-input handling; other types go straight to
     * the base helper.
     */
    private static final List<EffectType> CURRENT_SUPPORT_EFFECT_TYPE;
    static {
        ReportUtil.addClassCallTime(1861173194);
        CURRENT_SUPPORT_EFFECT_TYPE = new ArrayList<>();
        CURRENT_SUPPORT_EFFECT_TYPE.add(EffectType.LIPSTICK);
        CURRENT_SUPPORT_EFFECT_TYPE.add(EffectType.HAIR_DYE);
        CURRENT_SUPPORT_EFFECT_TYPE.add(EffectType.TRY_GLASS);
        CURRENT_SUPPORT_EFFECT_TYPE.add(EffectType.INTERACT_3D);
        CURRENT_SUPPORT_EFFECT_TYPE.add(EffectType.FOUNDATION);

    }

    /**
     * Effect type to the alias stream names applied for it, kept in order and duplicates included,
     * so clearEffect can replay each one.
     */
    private Map<EffectType, List<String>> CURRENT_APPLYED_EFFECTS_BY_ALIGNS = new HashMap<>();

    /**
     * Keyed by effect ordinal, each value is a bitmask where bit index+1 marks that stream
     * "<alias>_<index>" was applied; an absent key means no indexed input is active.
     */
    private SparseIntArray mEffectTypeCountArray = new SparseIntArray();

    public SplitScreenCameraLinkEffectHelper(BaseCameraLinkEngine cameraLinkEngine) {
        super(cameraLinkEngine);
    }

    @Override
    public void clearAllMakeupEffect() {
        //同步清除所有美妆效果
        try {
            // The nine clears run in sequence inside one try, so a throw from one type stops the
            // rest and is only logged.
            clearEffectWithType(EffectType.LIPSTICK);
            clearEffectWithType(EffectType.EYE_SHADOW);
            clearEffectWithType(EffectType.EYE_LINER);
            clearEffectWithType(EffectType.EYE_LASHES);
            clearEffectWithType(EffectType.BLUSH);
            clearEffectWithType(EffectType.HIGH_LIGHT_CONTOUR);
            clearEffectWithType(EffectType.FOUNDATION);
            clearEffectWithType(EffectType.EYEBROW);
            clearEffectWithType(EffectType.HAIR_DYE);
        } catch (Throwable e) {
            ALog.e("CameraLinkEffectHelper", e, "fail to clear all effect...");
        }
    }

    /**
     * applyed为true时清除效果，否则应用效果
     */
    @Override
    public void sendPacketToGraph(boolean applyed, String aliasInputStreamName, EffectTypeHolder effectTypeHolder, CLARTryPacketAdapter cameraLinkEngine) throws ARTryApplyException {
        // A null holder or effect type is ignored silently.
        if (effectTypeHolder == null || effectTypeHolder.mEffectType == null) {
            return;
        }
        if (applyed) {
            clearEffect(aliasInputStreamName, effectTypeHolder, cameraLinkEngine);
        } else {
            applyEffect(aliasInputStreamName, effectTypeHolder, cameraLinkEngine);
        }
    }

    /**
     * 对多路输入进行计数，按位记录每种effect type已应用的输入下标
     */
    private void applyEffect(String aliasInputStreamName, EffectTypeHolder effectTypeHolder, CLARTryPacketAdapter cameraLinkEngine) throws ARTryApplyException {
        // A holder with its own alias is registered and sent to that stream, and processing then
        // continues into the indexed handling below.
        if (!TextUtils.isEmpty(effectTypeHolder.mAliasInputStreamName)) {
            List<String> effectRegisterStrings = CURRENT_APPLYED_EFFECTS_BY_ALIGNS.get(effectTypeHolder.mEffectType);
            if (effectRegisterStrings == null) {
                effectRegisterStrings = new ArrayList<>();
                CURRENT_APPLYED_EFFECTS_BY_ALIGNS.put(effectTypeHolder.mEffectType, effectRegisterStrings);
            }
            effectRegisterStrings.add(effectTypeHolder.mAliasInputStreamName);
            super.sendPacketToGraph(false, effectTypeHolder.mAliasInputStreamName, effectTypeHolder, cameraLinkEngine);

        }

        //使用数组脚标的方式进行计数
        EffectType effectType = effectTypeHolder.mEffectType;

        // Types outside the supported list are delegated with the flag true on the plain stream
        // name and never reach the bitmask.
        if (!CURRENT_SUPPORT_EFFECT_TYPE.contains(effectType)) {
            super.sendPacketToGraph(true, aliasInputStreamName, effectTypeHolder, cameraLinkEngine);
            return;
        }

        String effectTypeIndexString = effectTypeHolder.mExtraParams;
        // isDigitsOnly rejects signs, so a missing, negative or non-numeric index takes the same
        // unindexed delegation.
        if (TextUtils.isEmpty(effectTypeIndexString) || !TextUtils.isDigitsOnly(effectTypeIndexString)) {
            super.sendPacketToGraph(true, aliasInputStreamName, effectTypeHolder, cameraLinkEngine);
            return;
        }
        int effectTypeIndex = Integer.valueOf(effectTypeIndexString);

        // Seeds zero so the first indexed apply of this type can be detected below.
        if (mEffectTypeCountArray.indexOfKey(effectType.ordinal()) < 0) {
            mEffectTypeCountArray.put(effectType.ordinal(), 0);
        }
        int currentArrayIntValue = mEffectTypeCountArray.get(effectType.ordinal());
        // The plain stream is sent to only once, on the first indexed apply since the type's mask
        // was last cleared.
        if (currentArrayIntValue == 0) {
            super.sendPacketToGraph(false, aliasInputStreamName, effectTypeHolder, cameraLinkEngine);
        }
        // Shift binds looser than plus, so index 0 sets bit 1. Applying indexes 0 and 2 leaves the
        // mask at 2|8 = 10 (binary 1010).
        currentArrayIntValue |= (1 << effectTypeIndex + 1);


        mEffectTypeCountArray.put(effectType.ordinal(), currentArrayIntValue);
        // Each indexed input gets its own stream, e.g. index 2 with alias "a" goes to "a_2".
        super.sendPacketToGraph(false, aliasInputStreamName + "_" + effectTypeIndex, effectTypeHolder, cameraLinkEngine);

    }

    private void clearEffect(String aliasInputStreamName, EffectTypeHolder effectTypeHolder, CLARTryPacketAdapter cameraLinkEngine) throws ARTryApplyException {
        // An effect type with registered alias streams is cleared only through those names; the
        // bitmask branch below is skipped for it.
        if (CURRENT_APPLYED_EFFECTS_BY_ALIGNS.containsKey(effectTypeHolder.mEffectType)) {
            List<String> effectRegisterStrings = CURRENT_APPLYED_EFFECTS_BY_ALIGNS.remove(effectTypeHolder.mEffectType);
            if (!Utils.isCollectionEmpty(effectRegisterStrings)) {
                for (String registerString : effectRegisterStrings) {
                    super.sendPacketToGraph(true, registerString, effectTypeHolder, cameraLinkEngine);
                }
            }
            return;
        }

        EffectType effectType = effectTypeHolder.mEffectType;
        // Unsupported types get their plain stream cleared and then normally stop at the missing
        // mask key below.
        if (!CURRENT_SUPPORT_EFFECT_TYPE.contains(effectType)) {
            super.sendPacketToGraph(true, aliasInputStreamName, effectTypeHolder, cameraLinkEngine);
        }

        // Nothing was applied by index for this type, so there is nothing more to clear.
        if (mEffectTypeCountArray.indexOfKey(effectType.ordinal()) < 0) {
            return;
        }

        int currentArrayIntValue = mEffectTypeCountArray.get(effectType.ordinal());
        // The entry is removed before the clears are sent, so the next apply of this type sends
        // the plain stream again.
        mEffectTypeCountArray.delete(effectType.ordinal());
        int effectTypeIndex = 0;
        // Shifting before testing turns bit k+1 into index k. For mask 10: shift to 5 clears "_0",
        // shift to 2 skips index 1, shift to 1 clears "_2", then the loop ends at 0.
        while (currentArrayIntValue != 0) {
            currentArrayIntValue >>= 1;

            if ((currentArrayIntValue & 1) == 1) {
                super.sendPacketToGraph(true, aliasInputStreamName + "_" + effectTypeIndex, effectTypeHolder, cameraLinkEngine);

            }
            effectTypeIndex += 1;
        }
    }
}
