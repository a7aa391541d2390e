/*
 * Deprecated page-jump action whose constructor sets category pageJump and action type page on the
 * builder that BaseAction creates.
 */
package com.quanoto.modules.track;

/**
 * 跳转埋点BaseAction
 *
 */
@Deprecated
public class SkipAction extends BaseAction {
    private static final long serialVersionUID = -8973579392775177959L;

    public SkipAction() {
        super();
        if (actionBuilder != null) {
            actionBuilder.buildCategory("pageJump");
            actionBuilder.buildActionType("page");
        }
    }
}
