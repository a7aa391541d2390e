/*
 * Adds nothing to BaseCellModel. Nested cells such as SimilarChildCellModel extend it.
 */
package com.quanoto.modules.main.csection.model;

public class EmbedChildCellModel extends BaseCellModel {
}
