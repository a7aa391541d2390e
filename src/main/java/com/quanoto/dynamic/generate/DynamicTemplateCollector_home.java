/*
 * Registers eight home-page widget classes as dynamic templates by appending one registration per
 * widget. Each registration pairs the TangramComponent type with a widget class and a string key.
 * The caller owns the list and passes it in. This class only appends and never clears or reads the
 * list, so running it twice on the same list yields duplicate entries.
 */
package com.quanoto.dynamic.generate;

import com.quanoto.dynamic.collect.DynamicTemplateRegisterInfoCollector;
import com.quanoto.modules.main.csection.widget.HomeCSectionSpace;
import com.quanoto.modules.main.csection.widget.HomeCSectionSwipWidget;
import com.quanoto.modules.main.csection.widget.tab.HomeCSectionSmartTabWidget;
import com.quanoto.modules.main.dynamic.widget.FourScaleImageWidget;
import com.quanoto.modules.main.dynamic.widget.HomeABBottomSpace;
import com.quanoto.modules.main.dynamic.widget.HomeNewUserCategoryWidget444;
import com.quanoto.modules.main.dynamic.widget.HomePromotion5LoopWidget447;
import com.quanoto.modules.main.dynamic.widget.SingleScaleImageWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;

import support.core.biz.home.tangram.cell.TangramComponent;
import f.k.q.b.DynamicTemplateRegisterInfo;

import java.util.List;

public class DynamicTemplateCollector_home implements DynamicTemplateRegisterInfoCollector {
    static {
        // Runs once when the class is loaded and reports each numeric identifier to ReportUtil.
        ReportUtil.addClassCallTime(-1417514225);
        ReportUtil.addClassCallTime(-437538137);
    }

    @Override
    public void loadDynamicTemplateRegisterInfo(List<DynamicTemplateRegisterInfo> registerInfoList) {
        registerInfoList.add(new DynamicTemplateRegisterInfo(TangramComponent.class, HomeCSectionSpace.class, "cSectionSpace"));
        registerInfoList.add(new DynamicTemplateRegisterInfo(TangramComponent.class, HomeCSectionSmartTabWidget.class, "cSectionSmartTab"));
        registerInfoList.add(new DynamicTemplateRegisterInfo(TangramComponent.class, HomeCSectionSwipWidget.class, "cSectionTabContent"));
        registerInfoList.add(new DynamicTemplateRegisterInfo(TangramComponent.class, HomeABBottomSpace.class, "ABBottomSpace"));
        registerInfoList.add(new DynamicTemplateRegisterInfo(TangramComponent.class, HomeNewUserCategoryWidget444.class, "kl_home_v444_new_user_category"));
        registerInfoList.add(new DynamicTemplateRegisterInfo(TangramComponent.class, HomePromotion5LoopWidget447.class, "kl_home_v447_promotion_loop_5"));
        // Keys do not follow one naming style; numeric-looking keys are passed as plain strings.
        registerInfoList.add(new DynamicTemplateRegisterInfo(TangramComponent.class, SingleScaleImageWidget.class, "010301"));
        registerInfoList.add(new DynamicTemplateRegisterInfo(TangramComponent.class, FourScaleImageWidget.class, "023020"));
    }
}
