package com.quanoto.modules.personalcenter.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * 贝塞尔曲线
 */
public class BezierCurveModel implements ListItem, Serializable {
}
