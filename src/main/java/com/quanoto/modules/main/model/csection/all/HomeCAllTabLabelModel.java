/*
 * Label model whose type follows the inherited style field: 9 when style is 1, otherwise 10.
 */
package com.quanoto.modules.main.model.csection.all;

import com.quanoto.modules.main.model.spring.HomeLabelModel;

import java.io.Serializable;

public class HomeCAllTabLabelModel extends HomeLabelModel implements Serializable {
    @Override
    public int getQuanotoType() {
        return style==1?9:10;
    }
}
