/*
 * Empty serializable event class whose only information is its type.
 */
package com.quanoto.modules.search.reconstruction.eventbus;

import java.io.Serializable;

public class FinishSearchPageEvent implements Serializable {
}
