package com.taobao.taopai.business.draft;

import android.graphics.Matrix;

/** A crop matrix as a draft keeps it in JSON: its nine values. */
public class SerializableMatrix {

    public float[] values = new float[9];

    public SerializableMatrix() {
    }

    public SerializableMatrix(Matrix matrix) {
        matrix.getValues(values);
    }

    public Matrix toMatrix() {
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }
}
