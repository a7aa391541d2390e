/*
 * Hosts the question detail page. onCreate builds an AnswerDetailProcessor from the launching
 * Intent and the page's tracking builder, then shows the view it creates. An OK result for request
 * code 111 makes that processor reload its content.
 */
package com.quanoto.modules.answer.answerdetail;

import android.content.Intent;
import android.os.Bundle;

import com.quanoto.modules.brick.component.BaseActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.annotation.page.PageName;
import shared.core.biz.answer.detail.AnswerDetailProcessor;

@PageName(pageName = "questionDetailPage")
public class AnswerDetailActivity extends BaseActivity{

    public AnswerDetailProcessor mAnswerDetailProcessor;

    static {
        ReportUtil.addClassCallTime(-1761973980);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mAnswerDetailProcessor is only set in onCreate, which runs before any result is
        // delivered.
        if (resultCode == RESULT_OK && requestCode == 111){
            mAnswerDetailProcessor.refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking is switched off before the builder is handed to the processor.
        baseDotBuilder.track = false;
        mAnswerDetailProcessor = new AnswerDetailProcessor(getIntent(), baseDotBuilder);
        setContentView(mAnswerDetailProcessor.createView(this));
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    @Override
    public String getStatisticPageType() {
        return "questionDetailPage";
    }
}
