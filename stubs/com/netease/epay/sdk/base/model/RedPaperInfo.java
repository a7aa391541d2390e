// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its callers (the red packet part of a payment's deduction; no caller reads a field).
package com.netease.epay.sdk.base.model;

/** The red packet part of a payment's deduction. */
public class RedPaperInfo {
}
