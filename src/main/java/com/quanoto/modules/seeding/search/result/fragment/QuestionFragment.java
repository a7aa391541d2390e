/*
 * Shows question search results as a single-column list through the shared BaseSearchFragment
 * flow, with requests typed as TYPE_QUESTION.
 */
package com.quanoto.modules.seeding.search.result.fragment;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.seeding.search.result.adapter.SearchQuestionAdapter;
import com.quanoto.seeding.SeedingR;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QuestionFragment extends BaseSearchFragment {

    static {
        ReportUtil.addClassCallTime(-1932217963);
    }

    @Override
    protected int getContentViewId() {
        return SeedingR.SeedingLayoutRes.seeding_search_question_fragment;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected void initData() {
        super.initData();
        // Created only once; later initData calls from researchData keep both the adapter and the
        // type key.
        if (mAdapter == null) {
            mAdapter = new SearchQuestionAdapter(getActivity());
            ((SearchQuestionAdapter) mAdapter).mBaseDotBuilder = baseDotBuilder;
            mParam.put("type", TYPE_QUESTION);
        }
    }

    @Override
    protected int getItemNumInOneScreen() {
        // Up to eight loaded items count as less than a screen, so getDataManually fetches more
        // pages.
        return 8;
    }

    @Override
    protected JSONObject geneParam(String context) {
        return super.geneParam(context);
    }
}
