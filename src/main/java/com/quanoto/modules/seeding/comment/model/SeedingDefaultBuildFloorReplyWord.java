/*
 * Plain serializable pair of strings with no behaviour of its own.
 */
package com.quanoto.modules.seeding.comment.model;

import java.io.Serializable;

public class SeedingDefaultBuildFloorReplyWord implements Serializable {

    //回复内容
    public String content;
    //随机内容
    public String randomText;
}
