/*
 * Shared base for the keyword hint fragments, holding the argument keys from which both subclasses
 * read their scene type and, for suggestions, the typed keyword.
 */
package com.quanoto.modules.seeding.search.keyword.fragment;

import com.quanoto.modules.brick.component.BaseFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseSearchKeyHintFragment extends BaseFragment {

    public static final String FRAGMENT_ARG_TYPE    = "fragment_arg_type";  // 场景类型
    public static final String FRAGMENT_ARG_KEYWORD = "fragment_arg_keyword";  // 联想词

    static {
        ReportUtil.addClassCallTime(658473942);
    }

}
