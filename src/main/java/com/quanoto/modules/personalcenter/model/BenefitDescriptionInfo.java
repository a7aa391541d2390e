/*
 * Benefit copy entry with text, link, button and a goods list. Static helpers merge server arrays
 * into one display order and detect whether the text, button or link content changed.
 * initAfterCreated copies the logged-in user's style onto each goods entry, so it has to run
 * before the goods are shown. merge keeps its random lead index in static state, so the same index
 * leads across calls while it stays in range.
 */
package com.quanoto.modules.personalcenter.model;

import android.text.TextUtils;

import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.res.AppResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 会员权益文案
 */

public class BenefitDescriptionInfo implements Serializable {

    public String desc;

    public String link;

    public String button;

    public String scm;

    public int selectType;

    public List<BenefitDescriptionGoodsInfo> benefitGoodsViewList;

    public String pullDownBenefitDesc;

    public String imageBenefitUrl;

    public void initAfterCreated() {
        int itemCount = CollectionUtils.getSize(benefitGoodsViewList);
        // When getSize reports 0 goods, nothing happens and the account service is not consulted.
        if (0 != itemCount) {
            int drawableLeftRes = AppResources.drawable.personal_center_vip_card_goods_black;
            boolean isVIP = false;
            // Defaults used when the user is not logged in. The switch's default branch repeats
            // these values.
            int layerColor = 0xD9FFDAAF;
            int textColor = 0xFF4A3D3D;
            AccountService loginService = ServiceRegistry.getService(AccountService.class);
            if (loginService.isLogin()) {
                int vipType = loginService.getVipType();
                // Only vipType 1 counts as VIP for the save-money label. vipType 3 switches to the
                // red drawable and colours but leaves isVIP false.
                isVIP = vipType == 1;
                switch (vipType) {
                    case 3:
                        drawableLeftRes = AppResources.drawable.personal_center_vip_card_goods_red;
                        layerColor = 0xD9FFE0E0;
                        textColor = 0xFFFF0101;
                        break;
                    default:
                        layerColor = 0xD9FFDAAF;
                        textColor = 0xFF4A3D3D;
                        break;
                }
            }
            for (int index = 0; index < itemCount; index++) {
                BenefitDescriptionGoodsInfo benefitGoodsMo = benefitGoodsViewList.get(index);
                benefitGoodsMo.textColor = textColor;
                benefitGoodsMo.layerColor = layerColor;
                benefitGoodsMo.drawableLeftRes = drawableLeftRes;
                benefitGoodsMo.initAfterCreated(isVIP);
                // Goods without their own scm inherit this entry's scm.
                if (TextUtils.isEmpty(benefitGoodsMo.scm)) {
                    benefitGoodsMo.scm = scm;
                }
            }
        }
    }

    /**
     * Shared by all calls and all instances.
     */
    private static Random random = new Random();

    /**
     * Index of the random array's entry placed first; -1 means no index has been picked yet.
     */
    private static int first = -1;

    /**
     * The parameter named random hides the static Random field, which is why the field is reached
     * by class name below. A non-empty priority array alone forms the result. Otherwise the random
     * entries come first, with the chosen one moved to the front, followed by the append entries.
     * For example, three random entries with first = 1 give r1, r0, r2, and then the append
     * entries.
     */
    public static List<BenefitDescriptionInfo> merge(BenefitDescriptionInfo[] random, BenefitDescriptionInfo[] append, BenefitDescriptionInfo[] priority) {
        List<BenefitDescriptionInfo> list = new ArrayList<>();
        if (null != priority && priority.length > 0) {
            list.addAll(Arrays.asList(priority));
        } else {
            if (null != random && random.length > 0) {
                // A new index is picked only if none is set yet or it is out of range. For
                // example, first = 4 with a 3-entry array picks again from 0 to 2.
                if (first == -1 || random.length <= first) {
                    first = BenefitDescriptionInfo.random.nextInt(random.length);
                }
                list.add(random[first]);
                for (int index = 0; index < random.length; index++) {
                    if (index != first) {
                        list.add(random[index]);
                    }
                }
            }
            if (null != append && append.length > 0) {
                for (int index = 0; index < append.length; index++) {
                    list.add(append[index]);
                }
            }
        }
        return list;
    }

    /**
     * Returns null for a null list. Otherwise it returns one desc per entry, keeping nulls;
     * getButtonArray and getLinkArray work the same way for their fields.
     */
    public static String[] getDesArray(List<BenefitDescriptionInfo> list) {
        String[] value = null;
        if (null != list) {
            value = new String[list.size()];
            for (int index = 0; index < list.size(); index++) {
                value[index] = list.get(index).desc;
            }
        }
        return value;
    }

    public static String[] getButtonArray(List<BenefitDescriptionInfo> list) {
        String[] value = null;
        if (null != list) {
            value = new String[list.size()];
            for (int index = 0; index < list.size(); index++) {
                value[index] = list.get(index).button;
            }
        }
        return value;
    }

    public static String[] getLinkArray(List<BenefitDescriptionInfo> list) {
        String[] value = null;
        if (null != list) {
            value = new String[list.size()];
            for (int index = 0; index < list.size(); index++) {
                value[index] = list.get(index).link;
            }
        }
        return value;
    }

    /**
     * Returns true at the first difference: a length mismatch or a differing element in the desc,
     * button or link arrays. A null models list always returns false. If no difference is found,
     * the result is still true when any old array is null, so having no previous data counts as a
     * change.
     */
    public static boolean contentChanged(List<BenefitDescriptionInfo> models, String[] oldDes, String[] oldBtn, String[] oldLnk) {
        if (null != models) {
            String[] newDes = getDesArray(models);
            String[] newBtn = getButtonArray(models);
            String[] newLnk = getLinkArray(models);
            if (null != newDes && null != oldDes) {
                if (newDes.length != oldDes.length) {
                    return true;
                }
                for (int index = 0, length = newDes.length; index < length; index++) {
                    // Only non-null new values are compared, so a null new entry never counts as a
                    // change.
                    if (null != newDes[index] && !newDes[index].equals(oldDes[index])) {
                        return true;
                    }
                }
            }

            if (null != newBtn && null != oldBtn) {
                if (newBtn.length != oldBtn.length) {
                    return true;
                }
                for (int index = 0, length = newBtn.length; index < length; index++) {
                    if (null != newBtn[index] && !newBtn[index].equals(oldBtn[index])) {
                        return true;
                    }
                }
            }

            if (null != newLnk && null != oldLnk) {
                if (newLnk.length != oldLnk.length) {
                    return true;
                }
                for (int index = 0, length = newLnk.length; index < length; index++) {
                    if (null != newLnk[index] && !newLnk[index].equals(oldLnk[index])) {
                        return true;
                    }
                }
            }
            // Reached only when every compared pair matched.
            if (null == oldDes || null == oldBtn || null == oldLnk) {
                return true;
            }
        }
        return false;
    }

}
