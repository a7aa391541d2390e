package com.quanoto.modules.personalcenter.model;

import com.quanoto.modules.brick.adapter.model.AdapterModel;

import java.io.Serializable;

/**
 * 贝塞尔曲线
 */
public class BezierCurveModel implements AdapterModel, Serializable {
}
