/*
 * A two-map service registry. registerService records an implementation class name for each
 * interface name. findServiceByInterface creates the implementation on first request through the
 * class loader and its no-argument constructor, then caches it under the same key.
 * unregisterService removes both the name and the cached instance. Subclasses decide in exit what
 * to drop.
 */
package com.taobao.cainiao.service.manager.base;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.cainiao.service.base.CommonService;

import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseCNManager {

	protected final String TAG = getClass().getSimpleName();

	/**
	 * Service池
	 */
	protected ConcurrentHashMap<String, Object> mServiceMap = new ConcurrentHashMap<String, Object>();

	/**
	 * LazyService池
	 */
	private ConcurrentHashMap<String, String> mLazyServiceMap = new ConcurrentHashMap<String, String>();

	/**
	 * 通过接口类name获取Service
	 * @param interfaceClassName
	 * @param <T>
	 * @return
	 */
	public <T> T findServiceByInterface(String interfaceClassName) {
		// Names that were never registered give null with a warning, even if something is cached
		// under that key.
		if (!mLazyServiceMap.containsKey(interfaceClassName)) {
			Log.w(TAG, "serviceImpl not is register!");
			return null;
		}

		String implServiceClassName = mLazyServiceMap.get(interfaceClassName);
		if (TextUtils.isEmpty(implServiceClassName)) {
			return null;
		}

		// On a cache hit the instance is returned without loading the class again.
		Object cachedService = mServiceMap.get(interfaceClassName);
		if (null != cachedService) {
			return (T) cachedService;
		}

		CommonService serviceImpl = null;
		try {
			// The class must load, have a usable no-argument constructor and implement
			// CommonService. Any failure is printed and null is returned. Nothing is cached then,
			// so the next call tries again.
			serviceImpl = (CommonService) getClass().getClassLoader()
					.loadClass(implServiceClassName).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The instance is cached in mServiceMap, and later calls here return that cached instance.
		if (null != serviceImpl) {
			mServiceMap.put(interfaceClassName, serviceImpl);
		}

		return (T) serviceImpl;
	}

	/**
	 * 注册Service
	 * @param interfaceClassName
	 * @param serviceImplClassName
	 * @return
	 */
	public boolean registerService(String interfaceClassName,
			String serviceImplClassName) {
		// Returns true only for a new interface name. Registering the same name again overwrites
		// the class name and returns false, but an instance already cached under it is still
		// returned by later lookups.
		if (mLazyServiceMap.put(interfaceClassName, serviceImplClassName) == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 反注册Service的实现类
	 * @param serviceInterfaceName
	 * @param <T>
	 * @return
	 */
	public <T> T unregisterService(String serviceInterfaceName) {
		mLazyServiceMap.remove(serviceInterfaceName);
		// Returns the cached instance that was removed, or null if none had been created yet.
		return (T) mServiceMap.remove(serviceInterfaceName);
	}

	public abstract void exit();
    
}
