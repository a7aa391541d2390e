package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.modules.answer.answerdetail.AnswerDetailActivity;
import com.quanoto.modules.answer.answerlist.AnswerListActivity;
import com.quanoto.modules.answer.officialanswerlist.OfficialAnswerListActivity;
import com.quanoto.modules.comment.detail.CommentListActivity;
import com.quanoto.modules.comment.detail.CommentListActivityV2;
import com.quanoto.modules.comment.page.CommentVideoTransActivity;
import com.quanoto.modules.comment.page.camera.GiveCommentActivity;

import java.util.List;
import java.util.Map;

public class RouterGenerator_comment implements RouterProvider {
    @Override
    public void loadRouter(Map<String, Route> urlMap, Map<String, Route> nameMap, Map<String, Route> pathMap, List<Route> listMap) {
        {
            // Only the native URL is registered for this activity. The name
            // "productCommentFlutterPage" opens the same class.
            String regex = RouteBuilder.toNativeUrl(CommentListActivityV2.class);
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, CommentListActivityV2.class, "", ""));
        }
        {
            nameMap.put("productCommentFlutterPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, CommentListActivityV2.class, "", ""));
        }
        {
            // The goods page's comment card opens the comment list by this name (CommentListActivity's @PageName).
            nameMap.put("productCommentPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, CommentListActivity.class, "", ""));
        }
        {
            // The answer list and answer search open the official answers by this name.
            nameMap.put("officialQandAPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, OfficialAnswerListActivity.class, "", ""));
        }
        {
            // The goods page's "ask everyone" card and the buyers' answer dialog open the goods Q&A list by this name.
            nameMap.put("answerPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, AnswerListActivity.class, "", ""));
        }
        {
            // The question rows (comment success page, personal centre) open a question's detail by this name.
            nameMap.put("questionDetailPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, AnswerDetailActivity.class, "", ""));
            // The comment form (camera.GiveCommentActivity's @PageName); the comment video pages go back to it by this name.
            nameMap.put("GiveCommentPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, GiveCommentActivity.class, "", ""));
            // The comment video save page (CommentVideoTransActivity's @PageName): the capture page, the image/video upload widget and the video picker open it by this name.
            nameMap.put("CommentVideoTransPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, CommentVideoTransActivity.class, "", ""));
        }

    }
}
