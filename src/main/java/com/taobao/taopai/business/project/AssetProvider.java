/*
 * Loads drawing and animation templates from JSON, read either from app assets or from absolute
 * file paths, and parses them with fastjson after passing the text through JsonCompat.fixTypeKey.
 * loadAnimationTemplate picks the source, parseAnimationTemplate builds the document element and
 * optionally re-sets node coordinates with unit types, and loadDrawingTemplate instantiates the
 * resulting model into a given document. loadDrawing instead parses a plain array of elements into
 * one new group. Only loadAnimationTemplateByID uses the AssetManager held by an instance; the
 * others take one as an argument.
 */
package com.taobao.taopai.business.project;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.template.AnimationTemplateModel;
import com.taobao.taopai.util.JsonCompat;
import com.taobao.tixel.android.res.AssetUtil;
import com.taobao.tixel.content.drawing.DrawingDocumentElement;
import com.taobao.tixel.content.drawing.DrawingElement;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.graphics.DrawingGroup2D;
import com.taobao.tixel.dom.impl.DefaultNode;
import com.taobao.tixel.dom.shape.Line2D;
import com.taobao.tixel.io.IOUtil;

import java.io.File;

public class AssetProvider {

    private final AssetManager assets;

    public AssetProvider(AssetManager assets) {
        this.assets = assets;
    }

    // Re-sets the coordinates with unit types (4 for horizontal, 5 for vertical values)
    private static void fixCoordinates(DrawingElement node) {
        node.setUnitFloatProperty(6, node.getX(), 4);
        node.setUnitFloatProperty(7, node.getY(), 5);

        // Lines also carry an end point, which gets the same treatment with the same two unit
        // types.
        if (node instanceof Line2D) {
            Line2D line2D = (Line2D)node;
            node.setUnitFloatProperty(17, line2D.getToX(), 4);
            node.setUnitFloatProperty(18, line2D.getToY(), 5);
        }
    }

    public static AnimationTemplateModel loadAnimationTemplate(AssetManager assets, String json, String jsonName, boolean dynamicImage) throws Exception {
        File file = new File(json);
        String contents;
        // An absolute path is read from the file system; any relative path is looked up in assets,
        // where jsonName is ignored. For example, an absolute directory /x with jsonName t.json
        // reads /x/t.json.
        if (file.isAbsolute()) {
            if (file.isDirectory() && !TextUtils.isEmpty(jsonName)) {
                file = new File(file, jsonName);
            }
            contents = IOUtil.toString(file);
        } else {
            contents = AssetUtil.getString(assets, json);
        }
        return parseAnimationTemplate(json, contents, dynamicImage);
    }

    public static DrawingGroup2D loadDrawing(Document document, AssetManager assets, String templatePath) throws Exception {
        ParserConfig config = Sessions.newParserConfig();

        String source = JsonCompat.fixTypeKey(AssetUtil.getString(assets, templatePath));

        // The asset must hold a JSON array; each parsed element is appended to one new group in
        // the given order, and an empty array gives an empty group.
        DrawingElement[] drawings = JSON.parseObject(source, DrawingElement[].class, config, JSON.DEFAULT_PARSER_FEATURE);

        DrawingGroup2D group = document.createNode(DrawingGroup2D.class);

        for (DrawingElement element : drawings) {
            group.appendChild(element);
        }

        return group;
    }

    public static Drawing2D loadDrawingTemplate(Document document, AssetManager assets, String templateName) throws Exception {
        // Passes no file name and true, so coordinates of top-level nodes are re-set.
        return loadDrawingTemplate(document, assets, templateName, null, true);
    }

    public static AnimationTemplateModel parseAnimationTemplate(String path,
            String json, boolean dynamicImage) throws Exception {
        ParserConfig config = Sessions.newParserConfig();
        String source = JsonCompat.fixTypeKey(json);
        DrawingDocumentElement documentElement = JSON.parseObject(source, DrawingDocumentElement.class, config, JSON.DEFAULT_PARSER_FEATURE);
        // Only direct children and their masks are adjusted; deeper descendants keep the
        // coordinates they were parsed with.
        if (dynamicImage) {
            for (DefaultNode n : documentElement.getChildNodes()) {
                DrawingElement node = (DrawingElement) n;
                fixCoordinates(node);
                if (node.getMask() != null) {
                    fixCoordinates(node.getMask());
                }
            }
        }

        return new AnimationTemplateModel(path, documentElement);
    }

    public static Drawing2D loadDrawingTemplate(Document document,    AssetManager assets, String path, String resourceDirectory, boolean replaceImageNames) throws Exception {
        // The directory argument becomes the file name used inside an absolute directory path, and
        // replaceImageNames is what decides whether coordinates are re-set.
        AnimationTemplateModel model = loadAnimationTemplate(assets, path, resourceDirectory, replaceImageNames);

        return model.instantiate(document, null);
    }

    public AnimationTemplateModel loadAnimationTemplateByID(String id) throws Exception{
        // Builds the relative path drabelor/template/<id>.json, which always resolves to assets. For
        // example, id "a1" reads drabelor/template/a1.json.
        return loadAnimationTemplate(assets, "drabelor/template/"+id +".json", null, true);
    }
}
