/*
 * Serializable holder for a single decoded barcode result string.
 */
package com.quanoto.modules.qrcode.decode;

import java.io.Serializable;

public class ScanBarcodeResponse implements Serializable {
	
	public String result;
}
