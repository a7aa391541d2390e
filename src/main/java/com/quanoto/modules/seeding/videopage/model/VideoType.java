/*
 * Holds one goods video's fields as public data and builds its display strings on demand:
 * getBenefit joins the activity tags with the good-comment rate, getPrice makes sure a price has a
 * leading currency sign, and the other getters return a field or a fixed label. Nothing is cached,
 * so each call rebuilds its result from the current field values.
 */
package com.quanoto.modules.seeding.videopage.model;

import android.text.TextUtils;

import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.ui.corner.TypedItem;
import com.quanoto.modules.video.models.VideoCell;
import com.quanoto.seeding.SeedingR;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * A video row that binds to VideoViewHolder through type 1 and also supplies the VideoPageItem
 * getters.
 */
public class VideoType implements TypedItem, VideoPageItem, Serializable {
    private static final long serialVersionUID = 5846226690592302072L;
    public VideoCell videoDetailInfoVo;
    public long goodsId;
    public long videoArticleId;
    public long brandId;
    public String title;
    public String currentPrice;
    public List<String> activityTags;
    public String goodCommentRate;
    public String brandIcon;
    public String brandName;
    public String introduction;
    public String scmInfo;

    static {
        ReportUtil.addClassCallTime(1104701109);
        ReportUtil.addClassCallTime(-145103448);
        ReportUtil.addClassCallTime(1396398949);
    }

    @Override
    public int type() {
        return 1;
    }

    @Override
    public VideoCell getVideoInfo() {
        return videoDetailInfoVo;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getBenefit() {
        String benefit;
        // Each non-empty tag is followed by " | ", and null or empty tags are skipped; for
        // example, tags A and B with a rate of 98% give "A | B | 98%".
        if (CollectionUtils.isNotEmpty(activityTags)) {
            StringBuilder sb = new StringBuilder();
            for (String tag : activityTags) {
                if (!TextUtils.isEmpty(tag)) {
                    sb.append(tag)
                            .append(' ')
                            .append('|')
                            .append(' ');
                }
            }
            // Without a rate the trailing separator is cut: tags A and B build "A | B | " of
            // length 8, which is trimmed to "A | B". If every tag was empty, the builder stays
            // empty and the result is an empty string.
            if (!TextUtils.isEmpty(goodCommentRate)) {
                sb.append(goodCommentRate);
            } else if (sb.length() > 3) {
                // drop the trailing " | " separator
                sb.delete(sb.length() - 3, sb.length());
            }
            benefit = sb.toString();
        } else {
            // With no tags, the rate is returned as it is, which may itself be null.
            benefit = goodCommentRate;
        }
        return benefit;
    }

    @Override
    public String getPrice() {
        String price = "";
        // A price that already starts with ¥ is used unchanged; any other value, including an
        // empty one, goes through the money format string resource.
        if (!TextUtils.isEmpty(currentPrice) && currentPrice.startsWith("¥")) {
            price = currentPrice;
        } else {
            price = String.format(StringUtils.getString(SeedingR.string.money_format_string), currentPrice);
        }
        return price;
    }

    @Override
    public String getActionText() {
        return "立即购买";
    }

}
