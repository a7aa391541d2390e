package base.common.service.comment;

import android.content.Context;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;

/**
 * The goods' comment grade (the share of good comments, 0..1) as the comment list's rating row shows it:
 * its icon and its "NN%好评" line, written as the tree's other grade lines write it.
 */
public class CommentGradeUtil {

    public static int getGradeDrawable(float grade) {
        return R.drawable.comment_grade_icon;
    }

    public static String getGradeText(Context context, float grade) {
        return StringUtils.formatNumber(grade * 100) + "%好评";
    }
}
