// Stand-in for the SenseTime card OCR engine (com.sensetime.card), an outside native recognition engine that
// the tree lacks (a device engine: not rebuilt); written from its callers. It recognises no card.
package com.sensetime.card;

import java.io.Serializable;

/** A recognised card, handed on in the scan result's intent. */
public class Card implements Serializable {
}
