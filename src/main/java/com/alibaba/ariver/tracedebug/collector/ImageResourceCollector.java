/*
 * Builds a list of image details for the current page by running an images script through
 * InjectJsAction and parsing its JSON array into ImageResource objects. It then runs one more
 * script per image to fetch natural size and off-screen state. Client size comes from each image's
 * client rectangle. If any step throws, the list is cleared, so callers get either every image
 * filled in or an empty list.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.content.Context;

import com.alibaba.ariver.tracedebug.R;
import com.alibaba.ariver.tracedebug.bean.ImageResource;
import com.alibaba.ariver.tracedebug.executor.InjectJsAction;
import com.alibaba.ariver.tracedebug.executor.PageJsExecutor;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageResourceCollector {
    private final Context context;
    private static Pattern pattern;

    static {
        ReportUtil.addClassCallTime(1707909828);
        // Matches a placeholder such as [@0]: the characters [@, one or more digits, then ].
        pattern = Pattern.compile("\\[@\\d+]");
    }

    public ImageResourceCollector(Context context) {
        this.context = context;
    }

    public List<ImageResource> collectInfoFrom(InjectJsAction injectJsAction) {
        String collectImagesJs = PageJsExecutor.collectFromRaw(context, R.raw.images);
        List<ImageResource> imageResources = new ArrayList<>();
        try {
            String resultStr = injectJsAction.onInject(collectImagesJs);
            imageResources.addAll(JSONArray.parseArray(resultStr, ImageResource.class));

            for (ImageResource imageResource : imageResources) {
                StringBuilder collectSingleImageJsBuilder = new StringBuilder();
                // The template is reloaded for each image, and only its first placeholder is
                // replaced with the image src, verbatim. If the template has no placeholder,
                // tailIndex stays 0 and the script runs unchanged. For example, template foo([@0])
                // with src a.png becomes foo(a.png).
                String collectSingleImageJs = PageJsExecutor.collectFromRaw(context, R.raw.single_image);
                Matcher matcher = pattern.matcher(collectSingleImageJs);
                int tailIndex = 0;
                // replace the first placeholder with the image src
                if (matcher.find()) {
                    collectSingleImageJsBuilder.append(collectSingleImageJs, 0, matcher.start());
                    collectSingleImageJsBuilder.append(imageResource.getSrc());
                    tailIndex = matcher.end();
                }
                collectSingleImageJsBuilder.append(collectSingleImageJs.substring(tailIndex));
                String singleImageDataStr = injectJsAction.onInject(collectSingleImageJsBuilder.toString());
                JSONObject imageData = JSONObject.parseObject(singleImageDataStr);

                // Example: a client rect with left 10 and right 110 gives a client width of 100.
                imageResource.setClientWidth(imageResource.getClientRect().getRight() - imageResource.getClientRect().getLeft());
                imageResource.setClientHeight(imageResource.getClientRect().getBottom() - imageResource.getClientRect().getTop());

                imageResource.setNaturalWidth(imageData.getIntValue("naturalWidth"));
                imageResource.setNaturalHeight(imageData.getIntValue("naturalHeight"));
                imageResource.setOffScreen(imageData.getBooleanValue("isOffScreen"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            imageResources.clear();
        }

        return imageResources;
    }
}
