// Stand-in for the Taopai material SDK's music category entry (id, name, logo), listed as a music
// category as it is.
package com.taobao.taopai.material.bean;

import com.taobao.taopai.business.music.model.IMusicCategory;

import java.io.Serializable;

public class MusicTypeBean implements IMusicCategory, Serializable {
    public int id;
    public String name;
    public String logo;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLogo() {
        return logo;
    }
}
