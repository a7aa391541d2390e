/*
 * Keeps one shared list of PreLoadProcessor instances, each registered once under a unique tag. It
 * returns, in registration order, the ones whose canHandle accepts a URL. The single instance
 * comes from InstanceHolder.
 */
package com.quanoto.preload.processor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册器
 * */

public class PreLoadProcessorRegistry {

    /**  已注册的预加载处理器*/
    public List<PreLoadProcessor> processors = new ArrayList<>(3);
    /**
     * Only keys matter: each tag maps to a fixed marker and is checked to reject duplicates.
     */
    public Map<String, String> marks = new HashMap<>(3, 1.0f);

    public PreLoadProcessorRegistry(){}

    public static class InstanceHolder {
        public static PreLoadProcessorRegistry instance = new PreLoadProcessorRegistry();

        public static PreLoadProcessorRegistry getInstance() {
            return instance;
        }
    }

    public static PreLoadProcessorRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    /***
     * @description 返回可以处理的请求
     */
    public List<PreLoadProcessor> findProcessors(String url, Class<?> parserClass) {
        // Returns null, not an empty list, for an empty url or no processors; otherwise the list
        // may be empty.
        if (TextUtils.isEmpty(url) || processors.size() == 0) {
            return null;
        }
        // ! ! 要考虑顺序 ! !
        List<PreLoadProcessor> result = new ArrayList<>(2);
        for (PreLoadProcessor processor : processors) {
            if (processor.canHandle(url, parserClass)) {
                result.add(processor);
            }
        }
        return result;
    }

    public synchronized void register(String tag, PreLoadProcessor processor) {
        if (processor == null || TextUtils.isEmpty(tag)) {
            return;
        }

        // A repeated tag throws instead of replacing, while a null processor or empty tag is
        // ignored.
        if (marks.get(tag) != null) {
            throw new RuntimeException("Processor With Mark  :" + tag + "  Already Been Registered");
        }

        marks.put(tag, "MARK_TAG");

        processors.add(processor);
    }
}
