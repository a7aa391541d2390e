/*
 * Identifies an image by a network url and an optional local path, treating two keys as the same
 * image when either value matches. The constructor and the setter both store a local value as null
 * when it is empty or starts with the no-local-path prefix, so such values never take part in
 * matching.
 */
package com.quanoto.modules.brick.image;

import app.util.StringHelper;

import java.io.Serializable;

public class ImageKey implements Serializable {

    private static final long serialVersionUID = 5687950857709530197L;

    private String mNetworkUrl;
    private String mLocalUrl;
    
    public ImageKey(){
    }

    public ImageKey(String networkUrl,String localUrl){
        mNetworkUrl=networkUrl;
        if(StringHelper.isNotEmpty(localUrl) && !localUrl.startsWith("no_local_path_prefix")){
            mLocalUrl=localUrl;
        }
        else{
            mLocalUrl=null;
        }
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */ 
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ImageKey)) {
            return false;
        }

        ImageKey key = (ImageKey)obj;

        // The local value is checked first, then the network url, and each only when non-empty.
        // For example ("u1", "a.jpg") equals ("u1", null) through the url, and ("u2", "a.jpg")
        // equals ("u1", "a.jpg") through the local value.
        if (StringHelper.isNotEmpty(key.getmLocalUrl()) && (key.getmLocalUrl().equals(getmLocalUrl()))) {
            return true;
        }

        if (StringHelper.isNotEmpty(key.getmNetworkUrl()) && (key.getmNetworkUrl().equals(getmNetworkUrl()))) {
            return true;
        }

        return false;
    }

    /**
     * @see Object#hashCode()
     */ 
    @Override
    public int hashCode() {
        // Keys equal by either value alone, and one key may lack the value the other matches
        // on, so every key hashes alike.
        int result = 31;

        return result;
    }

    public void setmLocalUrl(String mLocalUrl) {
        if(StringHelper.isNotEmpty(mLocalUrl) && !mLocalUrl.startsWith("no_local_path_prefix")){
            this.mLocalUrl = mLocalUrl;
        }
        else{
            this.mLocalUrl = null;
        }
    }

    public String getmLocalUrl() {
        return mLocalUrl;
    }

    public String getmNetworkUrl() {
        return mNetworkUrl;
    }

    /**
     * Unlike the local value, the network url is stored as given, including empty or null.
     */
    public void setmNetworkUrl(String mNetworkUrl) {
        this.mNetworkUrl = mNetworkUrl;
    }
}
