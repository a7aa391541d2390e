/*
 * Opens the comment, review-form, question-and-answer, picture and video screens under
 * Robolectric, each from the intent or arguments its caller would build, and drives them through
 * clicks, typed text and hand-made answers. Several screens start their own request first, which
 * fails here, so a test checks the failed or empty state and then passes parsed JSON or model
 * objects straight to the presenter, fragment or view model that would receive them. Started
 * activities are read back from Robolectric shadows, toasts from ShadowToast and dialogs from the
 * dialog shadows. Some tests wait on work that ends later by idling or polling the main looper.
 */
package com.quanoto.modules.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.answer.answerdetail.AnswerDetailActivity;
import com.quanoto.modules.answer.answerlist.AnswerListActivity;
import com.quanoto.modules.answer.officialanswerlist.OfficialAnswerListActivity;
import com.quanoto.modules.comment.detail.SingleCommentShowActivity;
import com.quanoto.modules.comment.detail.model.GoodsCommentReply;
import com.quanoto.modules.answer.officialanswerlist.model.OfficialListModel;
import com.quanoto.modules.answer.model.QuestionPageView;
import com.quanoto.modules.comment.model.CommentDou;
import com.quanoto.modules.comment.model.QuestionDetailData;
import com.quanoto.modules.comment.model.QuestionGoods;
import com.quanoto.modules.comment.model.CommentSucc;
import com.quanoto.modules.comment.page.CommentSuccFragment;

import com.quanoto.R;
import com.quanoto.modules.answer.answerlist.AskQuestionActivity;
import com.quanoto.modules.answer.myAnswer.MyQuestionAndAnswerActivity;
import com.quanoto.modules.answer.myAnswer.MyQuestionAndAnswerFragment;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.comment.order.ConfirmActivity;
import com.quanoto.modules.comment.order.GiveCommentActivity;
import com.quanoto.modules.comment.order.OrderCommentActivity;
import com.quanoto.modules.comment.order.OrderConfirmActivity;
import com.quanoto.modules.comment.order.OrderCommentContentActivity;
import com.quanoto.modules.comment.order.model.OrderComment;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.ActivityStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The comment and Q&A screens, each opened from the intent its caller builds.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest {

    /**
     * App setup runs before every test, so each screen starts from the same initialised state.
     */
    @Before
    public void consentGiven() {
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    @Test
    public void commentContentEditorHandsTheTextBack() {
        // The starting text goes in under comment_content, the same key the screen uses for its
        // result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCommentContentActivity.class);
        intent.putExtra("comment_content", "Fits well");
        OrderCommentContentActivity screen = Robolectric.buildActivity(OrderCommentContentActivity.class, intent).setup().get();
        EditText content = screen.findViewById(R.id.comment_content_et);
        assertEquals("Fits well", content.getText().toString());
        // The cursor starts after the text handed in.
        assertEquals("Fits well".length(), content.getSelectionStart());

        content.setText("Fits well, soft leather");
        // Clicking title_bar_function must set RESULT_OK with the edited text under
        // comment_content and finish the screen.
        screen.findViewById(R.id.title_bar_function).performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Fits well, soft leather", shadow.getResultIntent().getStringExtra("comment_content"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void myQuestionsOpenOnTheAskedTabAndShowTheFailedLoad() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Launch starts the screen from the host, and the recorded intent then builds the real
        // screen, so the extras Launch writes are the ones exercised.
        MyQuestionAndAnswerActivity.Launch(host, 2);
        Intent intent = shadowOf(host).getNextStartedActivity();
        MyQuestionAndAnswerActivity screen = Robolectric.buildActivity(MyQuestionAndAnswerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ViewPager pager = screen.findViewById(R.id.my_question_and_answer);
        // The pager adapter must report four pages.
        assertEquals(4, pager.getAdapter().getCount());
        // Tab 2 is the second page, "my questions", and its title is marked.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("我的提问", pager.getAdapter().getPageTitle(1).toString());
        android.widget.TextView title = screen.mTabLayout.getTabViewList().get(1).findViewById(R.id.tv_title);
        // The marked tab title must use the colour cF39 read from resources.
        assertEquals(screen.getResources().getColor(R.color.cF39), title.getCurrentTextColor());

        // With no network the list request fails and the page offers a reload.
        MyQuestionAndAnswerFragment page = (MyQuestionAndAnswerFragment) screen.getSupportFragmentManager().getFragments().get(1);
        // The fragment at index 1 of the manager's list is the page under test; after the failed
        // load its list is empty and isLoading is false again.
        assertEquals(0, page.mQuestionViewDatas.size());
        assertEquals(android.view.View.VISIBLE, page.mLoadingView.getNoNetworkLayout().getVisibility());
        assertTrue(!page.isLoading);
    }

    @Test
    public void askQuestionChecksTheTextBeforeSending() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskQuestionActivity.class);
        // The goods id goes in as a string extra.
        intent.putExtra("goodsId", "1234");
        AskQuestionActivity screen = Robolectric.buildActivity(AskQuestionActivity.class, intent).setup().get();
        ActivityStack.setCurrentActivity(screen);
        // With no text yet, the submit button starts disabled.
        assertTrue(!screen.mSubmitBtn.isEnabled());

        // Longer text is cut to 40 characters.
        screen.mQuestionContentEt.setText("Does this bag keep its shape after a year of use, and how?");
        // The typed text is 58 characters long and is cut at 40, so the field holds exactly 40.
        assertEquals(40, screen.mQuestionContentEt.getText().length());

        // One character enables the button but is too short to send.
        screen.mQuestionContentEt.setText("a");
        assertTrue(screen.mSubmitBtn.isEnabled());
        screen.mSubmitBtn.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.ask_question_content_error), ShadowToast.getTextOfLatestToast());
        // mlastTime stays 0 when the length check rejects the text, which shows no send was
        // started.
        assertEquals(0, screen.mlastTime);

        // A real question is sent; with no network it fails and the screen stays.
        screen.mQuestionContentEt.setText("Is it waterproof?");
        screen.mSubmitBtn.performClick();
        ShadowLooper.idleMainLooper();
        // mlastTime is set once a send starts, so a positive value shows this question passed the
        // checks.
        assertTrue(screen.mlastTime > 0);
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void giveCommentNeedsFiveCharactersAndAsksBeforeLeaving() {
        GoodsComment goods = new GoodsComment();
        goods.setGoodsId("1234");
        goods.setSkuId("5678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiveCommentActivity.class);
        // The goods go in as a Serializable extra under goodsitem, with the order id beside them
        // under orderId.
        intent.putExtra("goodsitem", goods);
        intent.putExtra("orderId", "O-1");
        GiveCommentActivity screen = Robolectric.buildActivity(GiveCommentActivity.class, intent).setup().get();
        ActivityStack.setCurrentActivity(screen);
        ShadowLooper.idleMainLooper();

        // The form's data can't be had here: the form shows without it, at five stars.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.give_comment_sv).getVisibility());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.give_comment_loading_view).getVisibility());
        android.widget.TextView star = screen.findViewById(R.id.comment_star_text);
        // The default five-star score reads 非常好.
        assertEquals("非常好", star.getText().toString());

        // A low score changes the words and the hint.
        ((android.view.ViewGroup) screen.findViewById(R.id.user_comment_ratingbar)).getChildAt(0).performClick();
        assertEquals("非常差", star.getText().toString());
        EditText content = screen.findViewById(R.id.first_comment_content);
        assertEquals("哪里让你不满意？说说你遇到的问题吧", content.getHint().toString());

        // Fewer than five characters are not sent.
        content.setText("bad");
        // The submit control is found by its view tag rather than by an id.
        screen.getWindow().getDecorView().findViewWithTag(524288).performClick();
        ShadowLooper.idleMainLooper();
        // The three-character text must get the give_comment_min_alert_text toast and leave the
        // screen open.
        assertEquals(screen.getString(R.string.give_comment_min_alert_text), ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());

        // With something written, leaving asks first.
        screen.onBackPressed();
        // The prompt is read as the latest AlertDialog and must be showing while the screen stays
        // open behind it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void orderCommentListsTheGoodsAndOpensTheForm() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderCommentActivity.launchActivity(host, "O-2");
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The screen is built from the intent launchActivity recorded, which carries the order id.
        OrderCommentActivity screen = Robolectric.buildActivity(OrderCommentActivity.class, intent).setup().get();

        // The order's goods as the order comment query answers them: one to comment, one done.
        GoodsComment first = new GoodsComment();
        first.setGoodsId("11");
        GoodsComment second = new GoodsComment();
        second.setGoodsId("12");
        second.setHasCommented(true);
        OrderComment order = new OrderComment();
        order.setOrderId("O-2");
        order.setGoodsCommentList(java.util.Arrays.asList(first, second));
        // bindData receives the order directly, so the list fills without a request.
        screen.bindData(order);

        android.widget.ListView list = screen.findViewById(R.id.order_comment_list);
        ShadowLooper.idleMainLooper();
        // populateItems makes the ListView create its child rows so that getChildAt can reach
        // them.
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        android.widget.TextView done = list.getChildAt(1).findViewById(R.id.order_comment_btn_tv);
        // The second goods has hasCommented set, so its button must read order_comment_done.
        assertEquals(screen.getString(R.string.order_comment_done), done.getText().toString());

        list.getChildAt(0).findViewById(R.id.order_comment_btn_tv).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult form = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GiveCommentActivity.class.getName(), form.intent.getComponent().getClassName());
        // The form is started for a result with request code 1005 and carries the order id and the
        // first goods as extras.
        assertEquals(1005, form.requestCode);
        assertEquals("O-2", form.intent.getStringExtra("orderId"));
        assertEquals("11", ((GoodsComment) form.intent.getSerializableExtra("goodsitem")).getGoodsId());
    }

    @Test
    public void confirmReceiptShowsThePointsTipAndGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmActivity.class);
        // This screen reads its id under order_id, not the orderId key the other order screens
        // use.
        intent.putExtra("order_id", "O-3");
        ConfirmActivity screen = Robolectric.buildActivity(ConfirmActivity.class, intent).setup().get();
        android.widget.TextView tip = screen.findViewById(R.id.comment_can_get_point_tip);
        assertEquals(screen.getString(R.string.comment_get_quanoto_bean), tip.getText().toString());
        // The bar's back button closes the page.
        screen.findViewById(R.id.confirm_header).findViewById(R.id.title_bar_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void orderConfirmOpensWithItsHeaderWhileTheGoodsLoad() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderConfirmActivity.launchActivity(host, "O-4");
        Intent intent = shadowOf(host).getNextStartedActivity();
        // launchActivity writes the order id under orderId.
        assertEquals("O-4", intent.getStringExtra("orderId"));
        OrderConfirmActivity screen = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        android.widget.ListView list = screen.findViewById(R.id.order_confirm_lv);
        // The first goods' header and the "more to comment" footer frame the list.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(1, list.getFooterViewsCount());
        // One header and one footer are already in place while loading_layout still shows, before
        // any goods arrive.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void commentSuccessPageShowsTheSyncedHeaderAndTheCredits() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentSuccFragment page = new CommentSuccFragment();
        Bundle arguments = new Bundle();
        arguments.putString("orderId", "O-1");
        page.setArguments(arguments);
        // commitNow attaches the fragment at once, so its views exist before generateNormalList is
        // called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();

        // A comment synced to the community (type 2) with 20 credits earned.
        CommentSucc success = new CommentSucc();
        // A successful community sync is what gives the header text checked below.
        success.setSyncCommunitySuccess(true);
        CommentDou dou = new CommentDou();
        dou.data = new CommentDou.DouColumnVo();
        dou.data.credits = 20;
        dou.data.title = "Spend them at checkout";
        // generateNormalList takes the result and the credits; with these values it builds two
        // rows, the header and the credits row.
        page.generateNormalList(success, dou);
        RecyclerView rows = host.findViewById(R.id.bju);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its rows, so
        // getChildAt can return them.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);

        assertEquals(2, rows.getAdapter().getItemCount());
        TextView title = rows.getChildAt(0).findViewById(R.id.waiting_received);
        assertEquals("评价成功，已同步到社区", title.getText().toString());
        // The b6b view in the synced header must be hidden.
        assertEquals(android.view.View.GONE, rows.getChildAt(0).findViewById(R.id.b6b).getVisibility());
        // The credits row puts the 20 credits into 获得20星豆 and shows the title unchanged.
        assertEquals("获得20星豆", ((TextView) rows.getChildAt(1).findViewById(R.id.cyq)).getText().toString());
        assertEquals("Spend them at checkout", ((TextView) rows.getChildAt(1).findViewById(R.id.cys)).getText().toString());
    }

    @Test
    public void commentSuccessPageInvitesToQuestionsAndOpensThem() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentSuccFragment page = new CommentSuccFragment();
        // Empty arguments, so this page has no order id.
        page.setArguments(new Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();

        // Questions waiting for the buyer's answer put the invite row between the header and them.
        CommentSucc success = new CommentSucc();
        success.questionList = new java.util.ArrayList<>();
        QuestionDetailData.QuestionViewData question = new QuestionDetailData.QuestionViewData();
        question.type = 1;
        // questionId 42 is the value that must reach the detail page below.
        question.questionId = 42;
        success.questionList.add(question);
        // Null credits means no credits row, so the rows are the header, the invite and the one
        // question.
        page.generateNormalList(success, null);
        RecyclerView rows = host.findViewById(R.id.bju);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);

        assertEquals(3, rows.getAdapter().getItemCount());
        android.view.View invite = rows.getChildAt(1);
        assertEquals("问题邀请", ((TextView) invite.findViewById(R.id.content)).getText().toString());
        TextView more = invite.findViewById(R.id.cart_layout);
        assertEquals("查看更多", more.getText().toString());
        more.performClick();
        // The more link must start an activity whose data path is /app/myQuestion.html and whose
        // int extra tab is 1.
        Intent opened = shadowOf(host).getNextStartedActivity();
        // The link goes through the app's router (no native page matches its host: the web page) on the answer tab.
        assertEquals("/app/myQuestion.html", opened.getData().getPath());
        assertEquals(1, opened.getIntExtra("tab", 0));
        // A goods question (type 1) opens its detail page by name ("questionDetailPage") with its id.
        rows.getChildAt(2).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id travels as an int extra named questionId.
        assertEquals(42, detail.getIntExtra("questionId", 0));
    }

    @Test
    public void questionDetailShowsTheFailedLoadThenTheQuestionAndItsAnswers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerDetailActivity.class);
        // questionId goes in as an int extra, the same form the comment success page sends.
        intent.putExtra("questionId", 42);
        AnswerDetailActivity screen = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // No network here: the question can't be loaded, so the empty view stands in for the answers.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.answer_detail_empty).getVisibility());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.answer_detail_list).getVisibility());

        QuestionDetailData data = new QuestionDetailData();
        data.questionVO = new QuestionDetailData.QuestionViewData();
        data.questionVO.questionId = 42;
        data.questionVO.questionContent = "Does it run small?";
        data.questionVO.answerCount = 2;
        data.isFavored = true;
        data.goods = new QuestionGoods();
        data.goods.title = "Leather boots";
        data.page = new QuestionDetailData.AnswerDetail();
        data.page.answerList = new java.util.ArrayList<>();
        // Two answers with praise counts 0 and 1, covering both ways the praise button can read.
        for (int praises = 0; praises < 2; praises++) {
            QuestionDetailData.AnswerDetail.AnswerData answer = new QuestionDetailData.AnswerDetail.AnswerData();
            answer.answerContent = "Answer " + praises;
            answer.praiseCount = praises;
            data.page.answerList.add(answer);
        }
        // show receives the data directly on the screen's processor after the failed load.
        screen.mAnswerDetailProcessor.show(data);
        RecyclerView answers = screen.findViewById(R.id.answer_detail_list);
        answers.measure(0, 0);
        answers.layout(0, 0, 1080, 1920);

        assertEquals(android.view.View.GONE, screen.findViewById(R.id.answer_detail_empty).getVisibility());
        assertEquals("Does it run small?", ((TextView) screen.findViewById(R.id.after_sale_fill_introduce)).getText().toString());
        // answerCount 2 must read 共2个回答, and isFavored true must read 已关注 on main_handler_view_1.
        assertEquals("共2个回答", ((TextView) screen.findViewById(R.id.b_b)).getText().toString());
        assertEquals("已关注", ((TextView) screen.findViewById(R.id.main_handler_view_1)).getText().toString());
        assertEquals("Leather boots", ((TextView) screen.findViewById(R.id.answer_goods_title)).getText().toString());
        assertEquals(2, answers.getAdapter().getItemCount());
        // No praise yet reads as the word, a praised answer as its count.
        assertEquals("有用", ((TextView) answers.getChildAt(0).findViewById(R.id.nu)).getText().toString());
        assertEquals("1", ((TextView) answers.getChildAt(1).findViewById(R.id.nu)).getText().toString());
        // The content of the second answer must show in its own row, in the order given.
        assertEquals("Answer 1", ((TextView) answers.getChildAt(1).findViewById(R.id.n8)).getText().toString());
        // Praising goes through the server first: with no network the count stays as it was.
        answers.getChildAt(1).findViewById(R.id.nu).performClick();
        ShadowLooper.idleMainLooper();
        // The text is read again after the click and an idle; it must still be 1.
        assertEquals("1", ((TextView) answers.getChildAt(1).findViewById(R.id.nu)).getText().toString());
    }

    @Test
    public void goodsQuestionsShowTheFailedLoadThenThePageAndAskForTheSameGoods() {
        // The goods page's "ask everyone" card opens the list by its route name ("answerPage", the goods id as text).
        Activity goodsPage = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.goodsdetail.widget.GoodsDetailAskView card = new com.quanoto.goodsdetail.widget.GoodsDetailAskView(goodsPage);
        com.quanoto.goodsdetail.model.GoodsDetailAsk ask = new com.quanoto.goodsdetail.model.GoodsDetailAsk();
        // goodsId is the int 7 on the card and must arrive as the string 7; entryEnable is set
        // true before setData.
        ask.goodsId = 7;
        ask.entryEnable = true;
        card.setData(ask);
        card.performClick();
        Intent intent = shadowOf(goodsPage).getNextStartedActivity();
        assertEquals(AnswerListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("goodsId"));
        AnswerListActivity screen = Robolectric.buildActivity(AnswerListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // No network here: the first page can't be loaded, so the empty view shows.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.answer_list_empty).getVisibility());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.answer_list_rows).getVisibility());

        QuestionPageView page = new QuestionPageView();
        page.questionList = new java.util.ArrayList<>();
        QuestionPageView.QuestionListBean question = new QuestionPageView.QuestionListBean();
        question.questionContent = "Is it waterproof?";
        page.questionList.add(question);
        // A new AnswerListProcessor is built from the same intent with a null second argument, and
        // its view replaces the screen's content, so showPage works on views this test owns.
        shared.core.biz.answer.list.AnswerListProcessor processor = new shared.core.biz.answer.list.AnswerListProcessor(intent, null);
        screen.setContentView(processor.createView(screen));
        // showPage with page number 1 fills the list with the one question.
        processor.showPage(1, page);
        RecyclerView rows = screen.findViewById(R.id.answer_list_rows);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(android.view.View.VISIBLE, rows.getVisibility());
        assertEquals("Is it waterproof?", ((TextView) rows.getChildAt(0).findViewById(R.id.cyn)).getText().toString());
        // No answer yet: the placeholder line stands in for the first answer, and the count is hidden.
        assertEquals(android.view.View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.cko).getVisibility());

        screen.findViewById(R.id.answer_list_ask).performClick();
        Intent asking = shadowOf(screen).getNextStartedActivity();
        assertEquals(AskQuestionActivity.class.getName(), asking.getComponent().getClassName());
        // The ask button passes the same goods id, as text, to AskQuestionActivity.
        assertEquals("7", asking.getStringExtra("goodsId"));
    }

    @Test
    public void officialAnswersShowTheTopQuestionsWithTheirPraiseAndCloseAfterTheirMotion() {
        // The answer list opens it by its route name ("officialQandAPage", ids as text).
        new com.quanoto.modules.answer.answerlist.AnswerListAdapter(RuntimeEnvironment.getApplication()).openOfficialPage(9, 77);
        // The adapter was built on the application, so the started intent is read from the
        // application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OfficialAnswerListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("77", intent.getStringExtra("top_question_id"));
        OfficialAnswerListActivity screen = Robolectric.buildActivity(OfficialAnswerListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("9", screen.getStatisticPageID());

        OfficialListModel page = new OfficialListModel();
        page.totalCount = 2;
        page.hasMore = true;
        page.questionList = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            OfficialListModel.AnswerItemModel question = new OfficialListModel.AnswerItemModel();
            question.questionContent = "Question " + i;
            question.firstAnswer = new OfficialListModel.FirstAnswerBean();
            question.firstAnswer.answerContent = "Official answer " + i;
            question.firstAnswer.praiseCount = i * 3;
            // Praise counts are 0 and 3, and only the second question is marked praised.
            question.firstAnswer.isPraised = i == 1;
            page.questionList.add(question);
        }
        // showPage with page number 1 on the screen's own presenter puts both questions in the
        // list.
        screen.mListPresenter.showPage(1, page);
        RecyclerView rows = screen.findViewById(R.id.b3x);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);

        assertEquals(android.view.View.GONE, screen.mLoadingView.getVisibility());
        // The title view is found by view tag and must show totalCount 2 in brackets.
        assertEquals("官方回答(2)", ((TextView) screen.mTitleLayout.findViewWithTag(0x100000)).getText().toString());
        // hasMore from the page must still be true on this screen's presenter.
        assertTrue(screen.mListPresenter.hasMore);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Question 1", ((TextView) rows.getChildAt(1).findViewById(R.id.e_8)).getText().toString());
        assertEquals("Official answer 1", ((TextView) rows.getChildAt(1).findViewById(R.id.e6u)).getText().toString());
        // No praise reads as the word alone, else the word and the count.
        assertEquals("有用", ((TextView) rows.getChildAt(0).findViewById(R.id.e8g)).getText().toString());
        assertEquals("有用·3", ((TextView) rows.getChildAt(1).findViewById(R.id.e8g)).getText().toString());

        // The page leaves through its closing motion: finished only once that has run.
        screen.finish();
        assertTrue(!screen.isFinishing());
        // Advancing the main looper's clock by one second lets the motion end and the real finish
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void singleCommentOpensFromItsIdAndPutsTheServiceRepliesBeforeTheAppendedComment() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleCommentShowActivity.class);
        // The comment id goes in under extra_comment_id.
        intent.putExtra("extra_comment_id", "C-5");
        SingleCommentShowActivity screen = Robolectric.buildActivity(SingleCommentShowActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // No network here: the comment can't be loaded; the page's praise and share buttons stay hidden.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.comment_share_iv).getVisibility());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.comment_praise_iv).getVisibility());

        com.google.gson.Gson gson = new com.google.gson.Gson();
        java.util.List<GoodsCommentReply> replies = new java.util.ArrayList<>();
        replies.add(gson.fromJson("{\"replyType\":1,\"replyContent\":\"Thanks for buying\"}", GoodsCommentReply.class));
        // replyType 1 goes to the service reply box and replyType 2 to the appended-comment box.
        replies.add(gson.fromJson("{\"replyType\":2,\"afterDays\":45,\"replyContent\":\"Still fine\"}", GoodsCommentReply.class));
        android.widget.LinearLayout box = screen.findViewById(R.id.reply_list_layout);
        // addReplies is private, so it is reached by reflection with its exact parameter types,
        // LinearLayout and List.
        java.lang.reflect.Method addReplies = SingleCommentShowActivity.class.getDeclaredMethod("addReplies",
                android.widget.LinearLayout.class, java.util.List.class);
        addReplies.setAccessible(true);
        // The replies are added to reply_list_layout in the order given, service reply first.
        addReplies.invoke(screen, box, replies);

        // The service reply goes into its box first, the appended comment (45 days: a month) below it.
        assertEquals(2, box.getChildCount());
        assertEquals("Thanks for buying", ((TextView) box.getChildAt(0).findViewById(R.id.kefu_comment_content_tv)).getText().toString());
        assertEquals("1个月后追加评价", ((TextView) box.getChildAt(1).findViewById(R.id.after_days_tv)).getText().toString());
        assertEquals("Still fine", ((TextView) box.getChildAt(1).findViewById(R.id.add_comment_content_tv)).getText().toString());
    }

    @Test
    public void singleCommentPageShowsTheLoadedCommentWithItsServiceRepliesFirstAndCapsThePraise() {
        // Hosted as the tree hosts its fragment pages: SingleFragmentActivity with the fragment's name and arguments.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.brick.component.SingleFragmentActivity.class);
        // SingleFragmentActivity is given the fragment's class name, its tag and its arguments
        // under these three extras.
        intent.putExtra("fragment_name", com.quanoto.modules.comment.detail.SingleCommentShowFragment.class.getName());
        intent.putExtra("fragment_tag", "single_comment");
        Bundle arguments = new Bundle();
        arguments.putString("commentId", "C-7");
        intent.putExtra("fragment_argu", arguments);
        FragmentActivity screen = Robolectric.buildActivity(com.quanoto.modules.brick.component.SingleFragmentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The fragment is found by the tag given in fragment_tag.
        com.quanoto.modules.comment.detail.SingleCommentShowFragment page = (com.quanoto.modules.comment.detail.SingleCommentShowFragment)
                screen.getSupportFragmentManager().findFragmentByTag("single_comment");
        // No network here: nothing is loaded, so sharing only says it can't.
        page.shareComment();
        assertEquals("分享失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        // Gson parses the answer into GoodsAndComment; this time the appended comment comes before
        // the service reply in replyList.
        com.quanoto.modules.comment.order.model.GoodsAndComment result = new com.google.gson.Gson().fromJson("{"
                + "\"commentGoods\":{\"goodsId\":9,\"title\":\"Boots\"},"
                + "\"goodsComment\":{\"goodsCommentId\":\"C-7\",\"nicknameQuanoto\":\"Lin\",\"userRegisterDay\":12,"
                + "\"commentContent\":\"Fits well\",\"sizeInfo\":\"170cm\",\"sizeType\":\"M\","
                + "\"skuPropertyList\":[{\"propertyName\":\"颜色\",\"propertyValue\":\"红\"}],\"zanCount\":1234,"
                + "\"replyList\":[{\"replyType\":2,\"afterDays\":1,\"replyContent\":\"Still good\"},"
                + "{\"replyType\":1,\"solved\":2,\"nicknameQuanoto\":\"Service\",\"replyContent\":\"Thanks\"}]}}",
                com.quanoto.modules.comment.order.model.GoodsAndComment.class);
        // onNetResponse is called with true and the parsed answer, so the fragment binds it
        // without a request.
        page.onNetResponse(true, result);

        android.view.View view = page.getView();
        assertEquals("Lin", ((TextView) view.findViewById(R.id.e38)).getText().toString());
        // userRegisterDay 12 must read 已注册12天.
        assertEquals("已注册12天", ((TextView) view.findViewById(R.id.e6g)).getText().toString());
        // Size info, size type and each sku property written as name：value are joined, each
        // followed by two spaces.
        assertEquals("170cm  M  颜色：红  ", ((TextView) view.findViewById(R.id.collected_goods_multi_price)).getText().toString());
        // A praise count of 1234 must show as 999+.
        assertEquals("999+", ((TextView) view.findViewById(R.id.combo_save_amount)).getText().toString());
        // The service reply goes into its box first, marked solved; the next-day appended comment below it.
        android.widget.LinearLayout replies = view.findViewById(R.id.ask_question_second);
        assertEquals(2, replies.getChildCount());
        // The service reply's nickname must be followed by 回复：, and its solved value 2 must read
        // 已解决.
        assertEquals("Service回复：", ((TextView) replies.getChildAt(0).findViewById(R.id.id_20)).getText().toString());
        assertEquals("已解决", ((TextView) replies.getChildAt(0).findViewById(R.id.comm_tag_viewholder)).getText().toString());
        // afterDays 1 must read 次日追加评价, and the reply's content must show below it.
        assertEquals("次日追加评价", ((TextView) replies.getChildAt(1).findViewById(R.id.ada)).getText().toString());
        assertEquals("Still good", ((TextView) replies.getChildAt(1).findViewById(R.id.aat)).getText().toString());
    }

    @Test
    public void officialListKeepsOnlyTheTopQuestionWhenSingleAndTellsAnEmptyFirstPage() {
        final java.util.List<String> calls = new java.util.ArrayList<>();
        // The callback records each call as a short string, so the order and arguments of all
        // calls can be compared as one list.
        app.base.modules.answer.official.presenter.OfficialListPresenter.ListCallback callback =
                new app.base.modules.answer.official.presenter.OfficialListPresenter.ListCallback() {
                    @Override
                    public void onLoadFailed(boolean isOnline) {
                        calls.add("failed");
                    }

                    @Override
                    public void onEmpty() {
                        calls.add("empty");
                    }

                    @Override
                    public void onLoadSuccess(boolean isAppend, long totalCount, java.util.List<app.ui.corner.ListItem> list) {
                        // Records whether the rows were appended, the total count and how many
                        // rows were passed.
                        calls.add((isAppend ? "append " : "replace ") + totalCount + " " + list.size());
                    }

                    @Override
                    public void onLoadFinished(boolean loadMore) {
                        calls.add(loadMore ? "more done" : "first done");
                    }
                };
        OfficialListModel page = new OfficialListModel();
        page.totalCount = 3;
        page.hasMore = true;
        page.questionList = new java.util.ArrayList<>();
        for (int i = 0; i < 3; i++) {
            page.questionList.add(new OfficialListModel.AnswerItemModel());
        }

        // Opened for one question: only the top one stays, and there is no next page.
        app.base.modules.answer.official.presenter.OfficialListPresenter single =
                new app.base.modules.answer.official.presenter.OfficialListPresenter("G-9", "77", true, callback);
        single.showPage(1, page);
        // Only one row is passed although the page has three, totalCount stays 3, and the
        // first-page finish follows.
        assertEquals(java.util.Arrays.asList("replace 3 1", "first done"), calls);
        assertTrue(!single.hasMore);

        // The whole list: a later page is appended; a first page without questions is the empty case.
        calls.clear();
        app.base.modules.answer.official.presenter.OfficialListPresenter all =
                new app.base.modules.answer.official.presenter.OfficialListPresenter("G-9", null, false, callback);
        // Page number 2 appends all three rows and reports a load-more finish.
        all.showPage(2, page);
        // An empty model on page 1 reports onEmpty and then the first-page finish, with no
        // onLoadSuccess between them.
        all.showPage(1, new OfficialListModel());
        assertEquals(java.util.Arrays.asList("append 3 3", "more done", "empty", "first done"), calls);
    }

    @Test
    public void commentListRatingRowShowsTheGradeAndFiltersByLabel() {
        // The comment list's answer as the list request parses it.
        com.quanoto.modules.comment.detail.model.ShowGoodsComment answer = app.json.TimedJson.parseBean(
                "{\"goodsId\":\"G-7\",\"productgrade\":0.96,\"commentPage\":{\"result\":[{}]},"
                        + "\"cmtTagList\":[{\"name\":\"全部\",\"count\":20,\"tagType\":100},"
                        + "{\"name\":\"有图\",\"count\":5,\"tagType\":2}]}",
                com.quanoto.modules.comment.detail.model.ShowGoodsComment.class);
        com.quanoto.modules.comment.detail.widget.CommentRateView row =
                new com.quanoto.modules.comment.detail.widget.CommentRateView(RuntimeEnvironment.getApplication());
        final java.util.List<String> filters = new java.util.ArrayList<>();
        row.setCommentRateViewListener((tagType, tagName) -> filters.add(tagType + " " + tagName));
        // false is the normal open; the second row below passes true for the image-text detail.
        row.initCommentTagData(answer, false);

        // productgrade 0.96 must read 96%好评.
        assertEquals("96%好评", ((TextView) row.findViewById(R.id.b6l)).getText().toString());
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.adi).getVisibility());
        assertEquals(2, row.mEvaluateLabel.getChildCount());
        // Each label reads name(count), so 有图 with 5 becomes 有图(5).
        assertEquals("有图(5)", ((TextView) row.mEvaluateLabel.getChildAt(1)).getText().toString());
        // A label tap filters the list by its type and name; comments exist, so no empty-tip picture.
        row.mEvaluateLabel.getChildAt(1).performClick();
        // The listener must get tagType 2 and the name 有图, recorded as one string.
        assertEquals(java.util.Arrays.asList("2 有图"), filters);
        assertEquals(android.view.View.GONE, row.findViewById(R.id.acj).getVisibility());

        // Opened from the image-text detail, the grade description stays hidden.
        com.quanoto.modules.comment.detail.widget.CommentRateView fromDetail =
                new com.quanoto.modules.comment.detail.widget.CommentRateView(RuntimeEnvironment.getApplication());
        fromDetail.initCommentTagData(answer, true);
        assertEquals(android.view.View.GONE, fromDetail.findViewById(R.id.adi).getVisibility());
    }

    @Test
    public void goodsCommentListShowsTheAnsweredRowsAndSortsAndOpensPictures() {
        // The goods page's comment card opens the list with these extras (GoodsDetailCommentView).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.comment.detail.CommentListActivity.class)
                .putExtra("goodsId", "7").putExtra("open_comment_type", 0).putExtra("main_id", "")
                .putExtra("tag_name", "全部").putExtra("tag_type", 100).putExtra("show_qa", true)
                .putExtra("intent_arg_sku_string", "{}");
        org.robolectric.android.controller.ActivityController<com.quanoto.modules.comment.detail.CommentListActivity> screen =
                Robolectric.buildActivity(com.quanoto.modules.comment.detail.CommentListActivity.class, intent).setup();
        FragmentActivity page = screen.get();
        ShadowLooper.idleMainLooper();
        com.quanoto.modules.comment.detail.CommentListFragment list = (com.quanoto.modules.comment.detail.CommentListFragment)
                page.getSupportFragmentManager().getFragments().get(0);
        // The goods id extra must reach the view model's commentBO.
        assertEquals("7", list.mVM.commentBO.goodsId);

        // The first page's answer, as the list request parses it.
        com.quanoto.modules.comment.detail.CommentDataManager.notifyObserversSuccess(app.json.TimedJson.parseBean(
                "{\"goods\":{\"goodsId\":7},\"showSortByTime\":true,\"community\":{\"nicknameQuanoto\":\"Cat\",\"zanCount\":1200},"
                        + "\"cmtTagList\":[{\"name\":\"全部\",\"count\":2,\"tagType\":100}],"
                        + "\"commentPage\":{\"pageNo\":1,\"isFinished\":1,\"result\":["
                        + "{\"nicknameQuanoto\":\"Ann\",\"skuPropertyValue\":\"Red\",\"commentContent\":\"Fits well\",\"imgUrls\":[\"http://img/a.jpg\"]},"
                        + "{\"nicknameQuanoto\":\"Bob\",\"commentContent\":\"Good\"}]}}",
                com.quanoto.modules.comment.detail.model.ShowGoodsComment.class));
        // The page is built once the goods' experience request has failed (no network here).
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        android.widget.ListAdapter rows = list.mCommentDetailAdapter;
        // Three rows: the community article, then the two comments.
        assertEquals(3, rows.getCount());
        // The community article comes first (a normal open), with its capped praise count.
        android.view.View community = rows.getView(0, null, list.mCommentListLv);
        assertEquals("Cat", ((TextView) community.findViewById(R.id.ego)).getText().toString());
        // zanCount 1200 is capped to 999+.
        assertEquals("999+", ((TextView) community.findViewById(R.id.adg)).getText().toString());
        android.view.View first = rows.getView(1, null, list.mCommentListLv);
        assertEquals("Ann", ((TextView) first.findViewById(R.id.comment_list_item_name)).getText().toString());
        assertEquals("Red", ((TextView) first.findViewById(R.id.comment_list_item_sku)).getText().toString());
        assertEquals("Fits well", ((TextView) first.findViewById(R.id.comment_list_item_content)).getText().toString());
        // One image URL gives one picture view in the first comment.
        assertEquals(1, ((android.view.ViewGroup) first.findViewById(R.id.comment_list_item_images)).getChildCount());
        // The order switch rides on the first comment only.
        assertEquals(android.view.View.VISIBLE, first.findViewById(R.id.comment_list_item_sort_bar).getVisibility());
        android.view.View second = rows.getView(2, null, list.mCommentListLv);
        // Bob's comment has no sku value, so its sku line is hidden.
        assertEquals(android.view.View.GONE, second.findViewById(R.id.comment_list_item_sku).getVisibility());
        assertEquals(android.view.View.GONE, second.findViewById(R.id.comment_list_item_sort_bar).getVisibility());

        first.findViewById(R.id.comment_list_item_sort_time).performClick();
        // Tapping the time order sets sortType to 1 on the view model.
        assertEquals(1, list.mVM.commentBO.sortType);
        ((android.view.ViewGroup) first.findViewById(R.id.comment_list_item_images)).getChildAt(0).performClick();
        Intent pictures = shadowOf(page).getNextStartedActivity();
        // A picture tap opens CommentImagePopActivity.
        assertEquals(com.quanoto.modules.comment.detail.CommentImagePopActivity.class.getName(), pictures.getComponent().getClassName());
        // Closing the page clears its view model, which leaves the list loader's observers.
        screen.destroy();
        assertTrue(com.quanoto.modules.comment.detail.CommentDataManager.sObservers.isEmpty());
    }
    /** The picture editor has no caller in the app; it is opened with the paths it reads. */
    @Test
    public void pictureEditorCropsTurnsAndSavesEachPicture() throws Exception {
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        // Two 300 by 200 PNG files are written to the cache directory, and their paths are passed
        // under image_paths.
        for (String name : new String[]{"a.png", "b.png"}) {
            java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // try-with-resources closes each stream, so every file is complete before the screen
            // reads it.
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.comment.imaging.IMGEditActivity.class)
                .putStringArrayListExtra("image_paths", paths);
        com.quanoto.modules.comment.imaging.IMGEditActivity screen =
                Robolectric.buildActivity(com.quanoto.modules.comment.imaging.IMGEditActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The pager holds one page per path.
        assertEquals(2, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.comment_img_pager)).getAdapter().getCount());
        com.quanoto.modules.comment.imaging.view.IMGView picture = screen.getCurrentFragment().getImgView();
        // The loaded bitmap keeps the 300-pixel width of the written file.
        assertEquals(300, picture.getImageBitmap().getWidth());

        // A text sticker lands on the picture; the brush opens its bar; a second tap closes it.
        screen.onText(new com.quanoto.modules.comment.imaging.core.StickerText("Soft", 0xFFFF0000));
        // The one text sticker is the only sticker on the current picture.
        assertEquals(1, picture.getStickers().size());
        screen.findViewById(R.id.comment_img_mode_mosaic).performClick();
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.comment_img_mosaic_bar).getVisibility());
        screen.findViewById(R.id.comment_img_mode_mosaic).performClick();
        // The second tap on the mosaic button turns the mode back to NONE.
        assertEquals(com.quanoto.modules.comment.imaging.core.IMGMode.NONE, picture.getMode());

        // Crop shows the crop bar; a quarter turn and Done leave the picture standing up.
        screen.findViewById(R.id.comment_img_mode_clip).performClick();
        // getOpDisplay is 1 while the crop bar shows and 0 after Done.
        assertEquals(1, screen.getOpDisplay());
        screen.findViewById(R.id.comment_img_clip_rotate).performClick();
        screen.findViewById(R.id.comment_img_clip_done).performClick();
        assertEquals(0, screen.getOpDisplay());
        // A quarter turn swaps the sides, so 300 wide by 200 high becomes 200 wide by 300 high.
        assertEquals(200, picture.getImageBitmap().getWidth());
        assertEquals(300, picture.getImageBitmap().getHeight());

        // Done saves every picture as a new file and hands the paths back in order.
        screen.findViewById(R.id.comment_img_done).performClick();
        // Done locks the picture while the files are written.
        assertTrue(picture.isLocked());
        // Saving ends later, so the loop sleeps 10 ms and idles the looper up to 100 times, about
        // one second, until the screen finishes.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        java.util.ArrayList<String> saved = shadowOf(screen).getResultIntent().getStringArrayListExtra("image_paths");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, saved.size());
        // The saved paths end in .jpg and differ from each other, so each picture got its own
        // file.
        assertTrue(saved.get(0).endsWith(".jpg") && !saved.get(0).equals(saved.get(1)));
        assertTrue(new java.io.File(saved.get(1)).length() > 0);
    }
    /** The recording page has no caller in the app; it reads the page to go back to. */
    @Test
    public void recordingPageShowsTheBackCameraAndClosesWithoutAFrontOne() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Camera, audio and storage permissions are granted before the page starts.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        // Only one camera is registered, at index 0, and it faces back, so there is no front
        // camera.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        Intent intent = new Intent(app, com.quanoto.modules.comment.page.camera.CommentCaptureActivity.class)
                .putExtra("backPage", "GiveCommentActivity");
        com.quanoto.modules.comment.page.camera.CommentCaptureActivity screen =
                Robolectric.buildActivity(com.quanoto.modules.comment.page.camera.CommentCaptureActivity.class, intent).setup().get();
        android.view.ViewGroup preview = screen.findViewById(R.id.a27);
        // The preview area holds exactly one child, a CameraPreview.
        assertEquals(1, preview.getChildCount());
        assertTrue(preview.getChildAt(0) instanceof com.quanoto.modules.comment.page.camera.CameraPreview);
        assertTrue(!screen.isFinishing());

        // The device has no front camera: switching to it tells so and closes the page.
        screen.findViewById(R.id.bnl).performClick();
        ShadowLooper.idleMainLooper();
        // The toast must read 设备异常, and the page must be finishing.
        assertEquals("设备异常", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void commentFormOpensAtFiveStarsChecksTheLengthAndAsksBeforeLeaving() {
        Bundle args = new Bundle();
        // CommentParam carries the goods and sku ids; the bundle goes in under fragment_argu
        // together with the order id.
        args.putSerializable("commentparam", new com.quanoto.base.service.comment.CommentParam("1234", "5678", "", ""));
        args.putString("orderId", "O-2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.comment.page.camera.GiveCommentActivity.class)
                .putExtra("fragment_argu", args);
        com.quanoto.modules.comment.page.camera.GiveCommentActivity screen =
                Robolectric.buildActivity(com.quanoto.modules.comment.page.camera.GiveCommentActivity.class, intent).setup().get();
        ActivityStack.setCurrentActivity(screen);
        ShadowLooper.idleMainLooper();

        // The form opens at five stars, with their words and hint.
        TextView star = screen.findViewById(R.id.comment_give_rating_text_second);
        assertEquals("非常好", star.getText().toString());
        EditText content = screen.findViewById(R.id.structure_default_edit);
        // The five-star hint must read 分享你的使用感受，帮助更多人选择吧.
        assertEquals("分享你的使用感受，帮助更多人选择吧", content.getHint().toString());

        // A low score changes both.
        ((android.view.ViewGroup) screen.findViewById(R.id.comment_give_rating_view)).getChildAt(0).performClick();
        assertEquals("非常差", star.getText().toString());
        assertEquals("哪里让你不满意？说说你遇到的问题吧", content.getHint().toString());

        // Fewer than five characters are not sent.
        content.setText("bad");
        // The submit control is again found by its view tag.
        screen.getWindow().getDecorView().findViewWithTag(524288).performClick();
        // The toast uses comment_min_length_tip formatted with 5.
        assertEquals(screen.getString(R.string.comment_min_length_tip, 5), ShadowToast.getTextOfLatestToast());

        // With something written, leaving asks first.
        screen.getWindow().getDecorView().findViewWithTag(16).performClick();
        // The leave prompt is read as the latest dialog of any kind, not only as an AlertDialog.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void commentVideoSavePageShowsTheFailedSaveAndRetriesInThePicker() throws Exception {
        // The capture page and the upload widget open it by its route name.
        assertEquals(com.quanoto.modules.comment.page.CommentVideoTransActivity.class,
                router.RouterRegistry.getNameRoutes().get("CommentVideoTransPage").getDestination());
        // A PublishVideoIdeaInfo wrapping one local video goes into EditParams, which is passed
        // under publish_video_edit_params.
        com.quanoto.modules.seeding.video.PublishVideoIdeaInfo info = new com.quanoto.modules.seeding.video.PublishVideoIdeaInfo();
        info.setVideo(new com.quanoto.modules.seeding.videopicker.Video(-1L, "/sdcard/clip.mp4", "", 15000L, 2048L, "720x1280"));
        com.quanoto.modules.seeding.videoedit.model.EditParams params = new com.quanoto.modules.seeding.videoedit.model.EditParams();
        params.setVideoIdeaInfo(info);
        // The intent's data is the route URL ending in backpage=GiveCommentPage, which must carry
        // through to the picker's destination.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.comment.page.CommentVideoTransActivity.class)
                .setData(android.net.Uri.parse("http://m.shop.example/klapp?klpn=CommentVideoTransPage&&backpage=GiveCommentPage"))
                .putExtra("publish_video_edit_params", params);
        com.quanoto.modules.comment.page.CommentVideoTransActivity screen =
                Robolectric.buildActivity(com.quanoto.modules.comment.page.CommentVideoTransActivity.class, intent).setup().get();
        TextView hint = screen.findViewById(R.id.pb_publish_video_hint);
        // Saving starts at once; with no transcoding engine here the save fails and the retry shows.
        for (int i = 0; i < 50 && !"保存失败，请点击重试".contentEquals(hint.getText()); i++) {
            // Polls up to 50 times, 40 ms apart, about two seconds, until the failure hint
            // appears.
            Thread.sleep(40);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("保存失败，请点击重试", hint.getText().toString());
        android.view.View retry = screen.findViewById(R.id.v_publish_video_re_choose);
        assertEquals(android.view.View.VISIBLE, retry.getVisibility());
        // After the failure the progress bar is gone and the retry view shows.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.pb_publish_video_trans).getVisibility());

        retry.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Retry must open VideoPickerActivity.
        assertEquals(com.quanoto.modules.seeding.videopicker.VideoPickerActivity.class.getName(), next.getComponent().getClassName());
        com.quanoto.modules.seeding.videoedit.VideoControlParam control =
                (com.quanoto.modules.seeding.videoedit.VideoControlParam) next.getSerializableExtra("control_param");
        // The picker's control param must keep a destination URL that ends in
        // backpage=GiveCommentPage.
        assertTrue(control.getDestinationUrl().endsWith("backpage=GiveCommentPage"));
    }

    @Test
    public void commentPicturesLeaveTheListLoaderWhenTheSystemClosesThem() {
        GoodsComment comment = new GoodsComment();
        comment.setImgUrls(new java.util.ArrayList<>(java.util.Arrays.asList("http://img/a.jpg")));
        // setImagePopData is called before the screen starts and hands it the comment list and the
        // request params.
        com.quanoto.modules.comment.detail.CommentImagePopActivity.setImagePopData(java.util.Collections.singletonList(comment), null,
                new com.quanoto.modules.comment.detail.model.CommentReqParams());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.comment.detail.CommentImagePopActivity.class)
                .putExtra(com.quanoto.modules.comment.detail.CommentImagePopActivity.INTENT_KEY_CURRENT_IMG_URL,
                        new com.quanoto.modules.comment.detail.model.PicVideoType("http://img/a.jpg", null));
        org.robolectric.android.controller.ActivityController<com.quanoto.modules.comment.detail.CommentImagePopActivity> screen =
                Robolectric.buildActivity(com.quanoto.modules.comment.detail.CommentImagePopActivity.class, intent).setup();
        // Once set up, the screen must be among CommentDataManager's observers.
        assertTrue(com.quanoto.modules.comment.detail.CommentDataManager.sObservers.contains(screen.get()));

        // Destroyed by the system, without finish: the screen no longer takes the loader's pages.
        screen.pause().stop().destroy();
        assertTrue(!com.quanoto.modules.comment.detail.CommentDataManager.sObservers.contains(screen.get()));
    }

    @Test
    public void commentListReloadedAfterAFoldShowsEachFoldedCommentOnce() {
        com.quanoto.modules.comment.detail.vm.CommentListVM list = new com.quanoto.modules.comment.detail.vm.CommentListVM();
        // The view model is driven without a screen, through direct calls to
        // notifyObserverDataSuccess.
        list.commentBO.goodsId = "7";
        // Page 1 folds the comments from the second one on behind the extend item.
        String firstPage = "{\"goods\":{\"goodsId\":7},\"autoCommentPos\":1,\"autoCommentPosText\":\"More\","
                + "\"commentPage\":{\"pageNo\":1,\"isFinished\":1,\"result\":["
                + "{\"nicknameQuanoto\":\"Ann\",\"commentContent\":\"Fits well\"},"
                + "{\"nicknameQuanoto\":\"Bob\",\"commentContent\":\"Good\"},"
                + "{\"nicknameQuanoto\":\"Cid\",\"commentContent\":\"Fine\"}]}}";
        list.notifyObserverDataSuccess(app.json.TimedJson.parseBean(firstPage, com.quanoto.modules.comment.detail.model.ShowGoodsComment.class));
        // With autoCommentPos 1, Ann stays and Bob and Cid fold behind one extend item, giving two
        // items.
        assertEquals(2, list.commentBO.items.size());

        // Page 1 answered anew (as after a tag or sort change), folding the same way.
        list.commentBO.needRefresh = true;
        list.notifyObserverDataSuccess(app.json.TimedJson.parseBean(firstPage, com.quanoto.modules.comment.detail.model.ShowGoodsComment.class));
        // A second answer for the same page must replace the items, not add to them, so the count
        // stays 2.
        assertEquals(2, list.commentBO.items.size());

        // Unfolding shows the two folded comments once.
        list.removeComment((com.quanoto.modules.comment.detail.model.CommentExtendItem) list.commentBO.items.get(1));
        // removeComment on the extend item at index 1 puts Bob and Cid in its place: one plus two
        // gives three.
        assertEquals(3, list.commentBO.items.size());
    }

    @Test
    public void commentFormProblemLabelsReloadOnceAndUnselectOnASecondTap() {
        Bundle args = new Bundle();
        args.putSerializable("commentparam", new com.quanoto.base.service.comment.CommentParam("1234", "5678", "", ""));
        args.putString("orderId", "O-2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.comment.page.camera.GiveCommentActivity.class)
                .putExtra("fragment_argu", args);
        com.quanoto.modules.comment.page.camera.GiveCommentActivity screen =
                Robolectric.buildActivity(com.quanoto.modules.comment.page.camera.GiveCommentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        com.quanoto.modules.comment.page.GiveCommentFragment form = null;
        // The form fragment is found by type among the activity's fragments.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.quanoto.modules.comment.page.GiveCommentFragment) {
                form = (com.quanoto.modules.comment.page.GiveCommentFragment) f;
            }
        }
        // The form's data, answered twice (a reload) with the same two problem labels.
        String answer = "{\"problemList\":[{\"id\":\"1\",\"desc\":\"Too small\"},{\"id\":\"2\",\"desc\":\"Late\"}]}";
        form.onNetResponse(true, app.json.TimedJson.parseBean(answer, com.quanoto.modules.comment.order.model.GiveCommentData.class));
        // The same answer is delivered twice, and the label layout must end with two labels, not
        // four.
        form.onNetResponse(true, app.json.TimedJson.parseBean(answer, com.quanoto.modules.comment.order.model.GiveCommentData.class));
        android.view.ViewGroup labels = screen.findViewById(R.id.comment_select_label_layout);
        assertEquals(2, labels.getChildCount());

        // A second tap on the chosen label unselects it.
        labels.getChildAt(0).performClick();
        // The first tap selects the label.
        assertTrue(labels.getChildAt(0).isSelected());
        labels.getChildAt(0).performClick();
        assertTrue(!labels.getChildAt(0).isSelected());
        // Once the label is unselected, getMSelectProblemItem must return null.
        assertTrue(form.getMSelectProblemItem() == null);
    }

    @Test
    public void commentListRatingRowRepaintsANegativeLabelInItsFirstShade() {
        com.quanoto.modules.comment.detail.model.ShowGoodsComment answer = app.json.TimedJson.parseBean(
                "{\"goodsId\":\"G-7\",\"commentPage\":{\"result\":[{}]},"
                        + "\"cmtTagList\":[{\"name\":\"全部\",\"count\":20,\"tagType\":100},"
                        + "{\"name\":\"偏小\",\"count\":3,\"tagType\":5,\"isNegative\":true}]}",
                com.quanoto.modules.comment.detail.model.ShowGoodsComment.class);
        com.quanoto.modules.comment.detail.widget.CommentRateView row =
                new com.quanoto.modules.comment.detail.widget.CommentRateView(RuntimeEnvironment.getApplication());
        row.initCommentTagData(answer, false);
        TextView negative = (TextView) row.mEvaluateLabel.getChildAt(1);
        // The fill colour of the negative label's background is read before any tap.
        int unselected = ((com.quanoto.base.ui.image.RoundRectDrawable) negative.getBackground()).fillColor;
        // A tap on another label repaints the unselected negative label in the same shade.
        row.mEvaluateLabel.getChildAt(0).performClick();
        // After the tap on the first label, the negative label's fill must be that same colour
        // again.
        assertEquals(unselected, ((com.quanoto.base.ui.image.RoundRectDrawable) negative.getBackground()).fillColor);
    }

    @Test
    public void trialReportRowReusedForAReportWithoutPicturesShowsNone() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        java.util.List<com.quanoto.modules.comment.detail.model.CommentListItem> items = new java.util.ArrayList<>();
        items.add(app.json.TimedJson.parseBean("{\"nicknameQuanoto\":\"Ann\",\"commentContent\":\"Soft\","
                + "\"imgUrls\":[\"http://img/a.jpg\",\"http://img/b.jpg\"]}", com.quanoto.modules.comment.detail.model.CommentTryActivityReportView.class));
        items.add(app.json.TimedJson.parseBean("{\"nicknameQuanoto\":\"Bob\",\"commentContent\":\"Good\"}",
                com.quanoto.modules.comment.detail.model.CommentTryActivityReportView.class));
        app.modules.biz.comment.detail.adapter.base.CommentDetailAdapter rows =
                new app.modules.biz.comment.detail.adapter.base.CommentDetailAdapter(host, items, null, null, "");
        android.widget.ListView list = new android.widget.ListView(host);
        // A new row is built for Ann's report, which has two pictures.
        android.view.View row = rows.getView(0, null, list);
        android.view.ViewGroup pictures = row.findViewById(R.id.e4z);
        assertEquals(2, pictures.getChildCount());
        // The list hands the same row back for the next report.
        assertEquals(row, rows.getView(1, row, list));
        assertEquals("Bob", ((TextView) row.findViewById(R.id.ego)).getText().toString());
        // Bob's report has no pictures, so the reused container must be emptied.
        assertEquals(0, pictures.getChildCount());
    }
}
