package com.taobao.taopai.business.request.paster;

import java.io.File;
import java.io.Serializable;

/**
 * One downloadable material (sticker, filter, template) of a paster list: its id, name, cover and
 * the zip archive to fetch. zipPath is filled once the archive is cached locally; status 1 marks
 * it as downloaded. The item fields are set for materials that link a goods item.
 */
public class PasterItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String tid;

    public String name;

    public String coverUrl;

    public String url;

    public String zipUrl;

    public File zipPath;

    public String materialType;

    public int status;

    public String itemId;

    public String itemName;

    public String itemMainUrl;
}
