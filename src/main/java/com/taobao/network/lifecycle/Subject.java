/*
 * Event bus with one shared instance, created lazily by Holder on the first instance() call;
 * register, unregister and notify share a copy-on-write list.
 */
package com.taobao.network.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Subject {
    private List<Observer> observers;

    public Subject() {
        observers = new CopyOnWriteArrayList<>();
    }

    // 返回单例
    public static Subject instance() {
        return Holder.INSTANCE;
    }

    /**
     * 通知全部观察者，发送消息
     */
    public void notify(Object event) {
        // Iterates a snapshot, so observers added or removed during the loop don't change this
        // pass; an observer registered twice is called twice.
        for (Observer observer : observers) {
            observer.call(event);
        }
    }

    /**
     * 添加观察者
     */
    public void register(Observer observer) {
        observers.add(observer);
    }

    /**
     * 移除观察者
     */
    public void unregister(Observer observer) {
        observers.remove(observer);
    }

    // 静态内部类，持有并初始化实例，并且每次都返回这个实例
    public static class Holder {
        private static final Subject INSTANCE = new Subject();

        private Holder() {}
    }

}
