/*
 * Shape that wraps a single AbstractPath. The path can be set through setObjectProperty with id 3
 * or through the fastjson "path" setter, and read back by getPath; all three use the one field.
 */
package com.taobao.tixel.dom.impl.shape;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractPath;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.PathShape2D;

@JSONType(typeName = "pathShape", serialzeFeatures = {SerializerFeature.WriteClassName})
public class DefaultPathShape2D extends AbstractShape implements PathShape2D {
    public DefaultPathShape2D() {
        super(3);
    }

    @Override
    public boolean setObjectProperty(int propertyId, Object value) {
        switch (propertyId) {
            case 3:
                // The value is cast without a type check, so a non-null value that is not an
                // AbstractPath throws ClassCastException, while null clears the path.
                this.path = (AbstractPath) value;
                return true;
            default:
                return super.setObjectProperty(propertyId, value);
        }
    }

    @Override
    @JSONField(name = "path")
    public AbstractPath getPath() {
        return path;
    }

    @JSONField(name = "path")
    public final void setPath(AbstractPath path) {
        this.path = path;
    }

    private AbstractPath path;
}
