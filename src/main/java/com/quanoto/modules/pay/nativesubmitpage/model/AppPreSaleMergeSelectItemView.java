/*
 * Describes one choice in a pre-sale merge selection: whether it is checked, its description, the
 * logistics timeliness lines shown with it, and the merge model it stands for. It is a plain
 * mutable bean that AppPreSaleMergeSelectView collects into a list.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class AppPreSaleMergeSelectItemView implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * An Integer, so an unset choice reads as null, not 0; code that unboxes it must handle null.
     */
    private Integer checked;
    private String desc;
    /**
     * Stored and returned by reference, so the caller's list and this view share the same
     * contents.
     */
    private List<String> logisticsTimeliness;
    private Integer preSaleMergeModel;

    public Integer getChecked()
    {
        return this.checked;
    }

    public String getDesc()
    {
        return this.desc;
    }

    public List<String> getLogisticsTimeliness()
    {
        return this.logisticsTimeliness;
    }

    public Integer getPreSaleMergeModel()
    {
        return this.preSaleMergeModel;
    }

    public void setChecked(Integer checked)
    {
        this.checked = checked;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setLogisticsTimeliness(List<String> logisticsTimeliness)
    {
        this.logisticsTimeliness = logisticsTimeliness;
    }

    public void setPreSaleMergeModel(Integer preSaleMergeModel)
    {
        this.preSaleMergeModel = preSaleMergeModel;
    }
}
