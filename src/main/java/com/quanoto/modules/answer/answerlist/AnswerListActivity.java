/*
 * Hosts the answer list for one goods item, with the list view and its logic provided by
 * AnswerListProcessor. The activity itself hides the keyboard on key presses, on pause and on one
 * title action, and clears the shared list state through AnswerListCleaner when destroyed. A
 * second title action checks login state, then either starts login or opens the user's own
 * questions-and-answers page with tracking extras. An OK result for request code 112 closes the
 * page.
 */
package com.quanoto.modules.answer.answerlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quanoto.modules.answer.myAnswer.MyQuestionAndAnswerActivity;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.annotation.page.PageName;
import com.quanoto.modules.account.login.LoginHelper;
import app.util.KeyboardUtils;
import shared.core.biz.answer.extra.cleanup.AnswerListCleaner;
import shared.core.biz.answer.list.AnswerListProcessor;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

import java.util.HashMap;
import java.util.Map;

@PageName(pageName = "answerPage")
public class AnswerListActivity extends BaseActivity{

    private AnswerListProcessor mAnswerListProcessor;
    private String mGoodsId;

    static {
        ReportUtil.addClassCallTime(-2024863228);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 112 is handled; the login started below with code 111 is not acted on
        // here, so after logging in the user must tap the title action again.
        if (resultCode == RESULT_OK) {
            if (requestCode == 112) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The goods id is kept only to be sent as "page_id" in the tracking keys when opening the
        // user's questions-and-answers page.
        mGoodsId = getIntent().getStringExtra("goodsId");
        mAnswerListProcessor = new AnswerListProcessor(getIntent(), baseDotBuilder);
        setContentView(mAnswerListProcessor.createView(this));
        statistics();
    }

    private void statistics() {
        baseDotBuilder.track = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears list state held outside this activity, so a later list page does not start with
        // this page's data.
        AnswerListCleaner.clear();
    }

    @Override
    public boolean shouldExposure() {
        return true;
    }

    @Override
    public String getStatisticPageType() {
        return "askotherPage";
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hides the keyboard on every key press before normal handling, including the back key.
        KeyboardUtils.hideKeyboardFromActivity(this);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboardFromActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTitleAction(int actionId) {
        switch (actionId) {
            case 16:
                KeyboardUtils.hideKeyboardFromActivity(this);
                super.onTitleAction(actionId);
                break;
            case 524288:
                // A user who is not logged in is sent to login with request code 111 instead of
                // the target page.
                if (!LoginHelper.isLogin()){
                    LoginHelper.startLogin(this, null, 111, null);
                }else {
                    Map<String, String> utKeys = new HashMap<>();
                    utKeys.put("page_id", mGoodsId);
                    RouterBuilder request = Router.with(this).toActivity(MyQuestionAndAnswerActivity.class);
                    // The SkipAction extra carries the tracking context for the next page: this
                    // page's statistics type, the block and zone names, a position of "-" and the
                    // goods id keys.
                    request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildCurrentPage(getStatisticPageType())
                            .buildUTBlock("my_question_and_answer")
                            .buildZone("我的问答")
                            .buildPosition("-")
                            .buildUTKeys(utKeys)
                            .commit()
                    );
                    request.start();
                }
                break;
            default:
                break;
        }
    }
}
