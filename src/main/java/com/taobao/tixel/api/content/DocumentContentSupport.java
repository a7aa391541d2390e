/*
 * Turns drawing-template assets into Drawing2D nodes and turns nodes back into templates.
 * readOverlayCard loads card.json from a container through the AssetManager and instantiates it
 * with optional parameters, while parseOverlayCard goes through AssetProvider's parser and
 * instantiates with no parameters. The reverse path builds a DrawingDocumentElement with
 * TemplateCreator and can serialize it to a JSON string with fastjson.
 */
package com.taobao.tixel.api.content;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.project.AssetProvider;
import com.taobao.tixel.content.drawing.DrawingDocumentElement;
import com.taobao.tixel.content.drawing.TemplateCreator;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.graphics.Drawing2D;

import java.util.Map;

public class DocumentContentSupport {
    private static Drawing2D parseDrawingTemplate(Document document, String container, boolean replace) throws Exception {
        return AssetProvider.parseAnimationTemplate("", container, replace).instantiate(document, null);
    }

    public static Drawing2D readOverlayCard(Document document, AssetManager assetManager, String container) throws Exception {
        // Convenience overload that passes null parameters to the four-argument form.
        return readOverlayCard(document, assetManager, container, null);
    }

    public static String toDrawingTemplateString(Drawing2D node) {
        // Serializes the element that toDrawingTemplate builds, so both methods give the same
        // template shape.
        return JSON.toJSONString(toDrawingTemplate(node));
    }

    public static Drawing2D readOverlayCard(Document document, AssetManager assetManager, String container, Map<String,Object> params) throws Exception {
        // Always reads the fixed file name card.json inside the container and uses
        // instantiateFast, unlike the parse path, which calls instantiate.
        return AssetProvider.loadAnimationTemplate(assetManager, container, "card.json", false).instantiateFast(document, params);
    }

    public static Drawing2D parseOverlayCard(Document document, String container) throws Exception {
        return parseDrawingTemplate(document, container, false);
    }

    public static DrawingDocumentElement toDrawingTemplate(Drawing2D node) {
        return new TemplateCreator().create(node);
    }

}
