package app.lib.modules.seeding.video;

import android.app.Activity;

import com.quanoto.core.app.ActivityResultCallback;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.seeding.faq.SearchGoodsActivity;
import com.quanoto.modules.seeding.idea.tag.TagAddActivity;
import com.quanoto.modules.seeding.idea.tag.item.Tag;
import com.quanoto.modules.seeding.video.model.GoodsData;
import com.quanoto.modules.seeding.videopicker.VideoPickerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pages that the video publish page opens for a result: the video picker, the goods search
 * in its video mode and the tag page.
 */
public class PublishNavigator {

    public void chooseVideo(Activity activity, int maxDuration, int minDuration, ActivityResultCallback callback) {
        Router.from(activity).activity(VideoPickerActivity.class)
                .putExtra("max_duration", (long) maxDuration)
                .putExtra("min_duration", (long) minDuration)
                .startForResult(callback);
    }

    /** The goods search in its video mode (from_type 1), with the goods chosen so far. */
    public void selectGoods(Activity activity, GoodsData goodsData, ActivityResultCallback callback) {
        Router.from(activity).activity(SearchGoodsActivity.class)
                .putExtra("from_type", 1)
                .putExtra("goods_info_list", goodsData)
                .startForResult(callback);
    }

    public void selectTags(Activity activity, List<Tag> tags, boolean isPaShu, ActivityResultCallback callback) {
        Router.from(activity).activity(TagAddActivity.class)
                .putExtra("tagList", (Serializable) new ArrayList<>(tags == null ? new ArrayList<Tag>() : tags))
                .putExtra("pashu", isPaShu)
                .startForResult(callback);
    }
}
