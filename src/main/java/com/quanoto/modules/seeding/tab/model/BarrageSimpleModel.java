/*
 * A single barrage message holding only its text. It serves as its own barrage content and reports
 * barrage type 2 for every instance.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.seeding.barrage.BarrageMessage;

import java.io.Serializable;

public class BarrageSimpleModel implements Serializable, BarrageMessage<BarrageSimpleModel> {
    private static final long serialVersionUID = 5223499033741977023L;
    public String content;

    @Override
    public BarrageSimpleModel getBarrageContent() {
        return this;
    }

    @Override
    public int getBarrageType() {
        return 2;
    }
}
