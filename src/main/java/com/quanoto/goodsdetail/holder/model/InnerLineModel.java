package com.quanoto.goodsdetail.holder.model;

/**
 * Divider row inside a section (InnerLineHolder417): the same size, margins and background as a
 * LineModel, under its own class so that the list gives it its own holder.
 */
public class InnerLineModel extends LineModel {
}
