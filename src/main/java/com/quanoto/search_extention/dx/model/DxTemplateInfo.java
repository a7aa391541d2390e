package com.quanoto.search_extention.dx.model;

import java.io.Serializable;

/**
 * A DX (dynamic template) card's template as the search list reply names it: template name,
 * version and download url. Parsed with fastjson from a card's "template" object and turned into
 * a DXTemplateItem (name, version, templateUrl) before the engine loads it.
 */
public class DxTemplateInfo implements Serializable {

    private static final long serialVersionUID = 4410675322311853061L;

    public String name;
    public Long version;
    public String url;

    public DxTemplateInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
