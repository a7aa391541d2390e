package com.taobao.tixel.api.stage.compat;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.dom.Document;

/**
 * CompositionClient is an interface that interacts with the composition.
 */
public interface CompositionClient
{
    Document getDocument();

    /**
     * Notifies that content sources are changed.
     */
    void notifyContentChanged(@Composition0.Content int fileTypeMask);

    FontRegistrar getFontRegistrar();

    /**
     * Accepts the same type that ConfiguredCompositor.getComposition returns.
     */
    void setComposition(ConfiguredComposition composition);
}
