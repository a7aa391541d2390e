package framework.common.modules.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanoto.base.service.comment.CommentParam;
import com.quanoto.modules.brick.component.SingleFragmentActivity;
import com.quanoto.modules.comment.page.CommentSuccFragment;

/**
 * Opens the comment result page: CommentSuccFragment in a SingleFragmentActivity, with the
 * arguments it reads (order, comment, the comment's goods and text, whether it was an added
 * comment and whether it reached the community).
 */
public class CommentResultHelper {

    public static void startResultPage(Activity activity, String orderId, String commentId, CommentParam commentParam,
                                       boolean syncCommunitySuccess, boolean isAppend, int requestCode, Bundle extras) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("commentId", commentId);
        args.putSerializable("commentparam", commentParam);
        args.putBoolean("isAppend", isAppend);
        args.putBoolean("isSyncCommunitySuccess", syncCommunitySuccess);
        if (extras != null) {
            args.putAll(extras);
        }
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_name", CommentSuccFragment.class.getName());
        intent.putExtra("fragment_tag", CommentSuccFragment.class.getSimpleName());
        intent.putExtra("fragment_argu", args);
        activity.startActivityForResult(intent, requestCode);
    }
}
