/*
 * Turns a drawing template into concrete drawings by binding named parameters. The constructor
 * flattens the template's name, type and default maps into an ordered AnimationParameter array,
 * and that order fixes each parameter's index. Callers can build an AnimationTrack holding
 * resolved values with createParameterSet and later expand it with fillTrack, or resolve a map
 * directly with instantiateFast. Both routes fall back to the parameter's default when a key is
 * missing or maps to null. Both pass each value through the type's parseValue before
 * VariableSubstitutor produces the Drawing2D.
 */
package com.taobao.taopai.business.template;

import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.content.drawing.DrawingDocumentElement;
import com.taobao.tixel.content.drawing.VariableSubstitutor;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.nle.AnimationTrack;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnimationTemplateModel {
    public static final AnimationTemplateModel[] EMPTY_ARRAY = new AnimationTemplateModel[0];

    private final DrawingDocumentElement template;
    private final AnimationParameter[] parameters;
    private final String id;

    public AnimationTemplateModel(String id, DrawingDocumentElement template) {
        this.id = id;
        this.template = template;
        // Order follows the template's names map, a LinkedHashMap, so parameter indexes match that
        // map's insertion order.
        this.parameters = reshape(template.paramsName, template.paramsTypes, template.defaultParams);
    }

    /**
     * Resolves values the same way as createParameterSet but into a plain array indexed like
     * parameters; a null sources map yields every default.
     */
    private Object[] createParameterArray(Map<String, Object> sources) {
        Object[] parameterValues = new Object[parameters.length];

        for (int i = 0; i < parameters.length; ++i) {
            AnimationParameter def = parameters[i];
            Object field = sources != null ? sources.get(def.key) : null;

            if (field == null) {
                field = def.defaultValue;
            }

            parameterValues[i] = def.type.parseValue(field);
        }

        return parameterValues;
    }



    /**
     * A null names map gives no parameters even if types or defaults are present; keys that appear
     * only in types or defaults are dropped as well.
     */
    private static AnimationParameter[] reshape(LinkedHashMap<String, String> names, LinkedHashMap<String, AnimationParameter.Type> types, LinkedHashMap<String, String> defaultValues) {
        if (names == null) {
            return new AnimationParameter[0];
        }

        AnimationParameter[] array = new AnimationParameter[names.size()];
        int index = 0;

        for (Map.Entry<String, String> es : names.entrySet()) {
            String key = es.getKey();
            String name = es.getValue();
            AnimationParameter.Type type = types != null ? types.get(key) : null;

            if (type == null) {
                // default to string
                type = AnimationParameter.Type.String;
            }

            Object defaultValue = defaultValues != null ? defaultValues.get(key) : null;
            // Defaults are stored already parsed; a missing default is passed to parseValue as
            // null.
            defaultValue = type.parseValue(defaultValue);
            array[index++] = new AnimationParameter(key, type, defaultValue, name);
        }

        return array;
    }

    /**
     * if keys in sources do not match expected keys, this function will not fail
     */
    public AnimationTrack createParameterSet(Document document, Map<String, Object> sources) {
        AnimationTrack parameterSet = document.createNode(AnimationTrack.class);
        parameterSet.setSourceUri(id);
        // The track always gets exactly parameters.length slots; keys in sources that match no
        // parameter are never read.
        parameterSet.setParameterCount(parameters.length);

        for (int i = 0; i < parameters.length; ++i) {
            AnimationParameter def = parameters[i];
            Object field = sources != null ? sources.get(def.key) : null;

            if (field == null) {
                field = def.defaultValue;
            }

            parameterSet.setParameter(i, def.type.parseValue(field));
        }

        return parameterSet;
    }

    public void fillTrack(Document document, AnimationTrack track) {
        // Values are read back by index, so the track must have been built with this model's
        // parameter order; the resulting drawing is appended as a child of that same track.
        Object[] array = new Object[parameters.length];
        for (int i = 0; i < parameters.length; ++i) {
            array[i] = track.getParameter(i);
        }
        track.appendChild(instantiate(document, array));
    }


    public AnimationParameter getParameter(int parameterIndex) {
        // An index at or past the parameter count returns null instead of throwing.
        if(parameters.length <= parameterIndex){
            return null;
        }
        return parameters[parameterIndex];
    }

    public Drawing2D instantiateFast(Document ownerDocument, Map<String, Object> sources) {
        return instantiate(ownerDocument, createParameterArray(sources));
    }

    public int getParameterCount() {
        return parameters.length;
    }

    public Drawing2D instantiate(Document ownerDocument, Object[] values) {
        return new VariableSubstitutor(parameters, values).substitute(ownerDocument, template);
    }
}
