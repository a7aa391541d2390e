/*
 * Read-only view of a music category: numeric id, display name and logo.
 */
package com.taobao.taopai.business.music.model;

public interface IMusicCategory {
    int getId();
    String getName();
    String getLogo();
}
