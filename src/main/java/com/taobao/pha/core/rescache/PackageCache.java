/*
 * Holds one process-wide cache object, created lazily and reached through getInstance, which also
 * serves as an Android Handler.Callback. Its init, put, cache and remove methods have empty
 * bodies, and its readers return null or false, so callers get no cached data back.
 * getPackageInfoFromDisk reads only by delegating to getContentFromDisk.
 */
package com.taobao.pha.core.rescache;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.pha.core.rescache.disk.IDiskCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

public class PackageCache implements Handler.Callback {

    /**
     * Shared instance, created on the first getInstance call; destroy does not clear it, so the
     * same object stays in use afterwards.
     */
    private static PackageCache sInstance;

    public static PackageCache getInstance(){

        // The outer null check skips the lock once the instance exists; the inner check under the
        // class lock stops two threads that both saw null from each creating one.
        if(sInstance == null){
            synchronized (PackageCache.class){
                if(sInstance == null){
                    sInstance = new PackageCache();
                }
            }
        }

        return sInstance;
    }

    /**
     * Private so code outside this class can obtain the object only through getInstance.
     */
    private PackageCache(){
    }

    public void init(Context context){
    }

    public void destroy(){
    }

    public void cacheResource(Package pkg){
    }

    public void cacheComboKey(String key){
    }

    public void removeComboKey(String key){
    }

    public void putCache(Package.Info result) {
    }

    private void putPackageInfoToDiskCache(Package.Info info){
    }

    public void putPackageInfoToMemoryCache(Package.Info info){
    }

    /**
     * Returns the string getContentFromDisk gives for the same key, which is null here, so callers
     * must handle a null result.
     */
    public String getPackageInfoFromDisk(String key) {
        return getContentFromDisk(key);
    }

    public Package.Info getPackageInfoFromMemCache(String key) {
        return null;
    }

    public InputStream getComboResFromMemCache(String key){
        return null;
    }

    public Object getObjectFromDisk(String key) {
        return null;
    }

    private void tryToPutDiskPackageIntoMemroyCache(){
    }

    public String getPageFromDisk(String key) {
        return null;
    }

    public String getContentFromDisk(String key) {
        return null;
    }

    public ByteArrayOutputStream getContentFromDisk(List<String> urlList) {
        return null;
    }

    public void putContentToDiskCache(final String key, final byte[] content) {
    }

    public void putContentToDiskCache(final String key, final String content) {
    }

    private void clearDisk() {
    }

    private IDiskCache getDiskCache() {
        return null;
    }

    private void putObjectToDiskCache(String key, Object content) {
    }

    private boolean enableH5ResDiskCache(String url) {
        return false;
    }

    public InputStream getComboResFromMemCache(String comboKey, String url1, String[] comboItems, String modName){
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false tells the Android Handler the message was not consumed, so the Handler's
        // own handleMessage still runs.
        return false;
    }

    public void removeJsServiceModsMap(String source){

    }

    private String getPkgName(String source) {
        return null;
    }

    public void removeOneItemFromDisk(final String content) {
    }
}
