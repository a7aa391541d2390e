/*
 * Process-wide event bus: post and postEvent wrap a type code and payload in a PigeonEvent and
 * push it into mProcessor, while observeOfType gives callers the payloads whose code and class
 * match. Separately, register keeps one PigeonSubscriber per target, chosen by findSubscriber, and
 * unregister calls its remove before dropping it. The registry methods lock on the instance, and
 * setThreadProvider must run before getThreadProvider.
 */
package com.quanoto.pigeon

import com.quanoto.pigeon.generator.PigeonGeneratorList
import com.quanoto.pigeon.generator.PigeonSubscriber
import com.quanoto.pigeon.generator.PigeonSubscriberImpl
import com.quanoto.pigeon.mode.EventMode
import com.quanoto.pigeon.thread.ThreadProvider
import i.b.g_2
import i.b.k0.a_2
import i.b.v
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.ConcurrentHashMap

class Pigeon private constructor() {

    private object SingletonHolder {
        private val instance = Pigeon()

        fun getInstance(): Pigeon {
            return instance
        }
    }

    companion object {
        @JvmStatic
        val instance: Pigeon by lazy { SingletonHolder.getInstance() }
    }

    /**
     * Keyed by the target itself, so lookups rely on its equals and hashCode.
     */
    private val subscribers = HashMap<Any, PigeonSubscriber>()
    private lateinit var mThreadProvider: ThreadProvider
    private val retainedEvents = ConcurrentHashMap<Int, PigeonEvent>()

    val mProcessor: a_2<PigeonEvent> by lazy {
        PublishProcessor.y<PigeonEvent>().w()
    }

    /**
     * 订阅
     */
    fun observe(type: Int): g_2<Any> {
        return observeOfType(type, Any::class.java)
    }

    fun <T: Any> observeOfType(type: Int, clz: Class<T>): g_2<T> {
        // An event passes only when its what equals type and its data is a clz instance, so the
        // cast cannot fail; with type 3 and Int::class.java, a type-3 event carrying a String is
        // skipped.
        return mProcessor.c {
            it.what == type && clz.isInstance(it.data)
        }.d {
            g_2.h(clz.cast(it.data))
        }
    }

    /**
     * 查找subscriber
     */
    fun findSubscriber(any: Any): PigeonSubscriber {
        // Generators are tried in list order and the first valid subscriber wins; with an empty
        // list or none valid, a fresh PigeonSubscriberImpl is returned, which starts valid.
        val manager = PigeonGeneratorList.mGeneratorList
        if (manager.isNotEmpty()) {
            manager.forEach {
                val subscriber = it.generate(any)
                if (subscriber.isValid()) {
                    return subscriber
                }
            }
        }
        return PigeonSubscriberImpl()
    }

    /**
     * get线程调度实现类
     */
    fun getThreadProvider(): ThreadProvider {
        // Throws UninitializedPropertyAccessException until setThreadProvider has run, because
        // mThreadProvider is lateinit.
        return mThreadProvider;
    }

    /**
     * set线程调度实现类
     */
    fun setThreadProvider(provider: v) {
        mThreadProvider = ThreadProvider.create(provider)
    }

    /**
     * 判断是否注册
     */
    @Synchronized
    fun isRegistered(target: Any?): Boolean {
        return target != null && subscribers.containsKey(target)
    }

    /**
     * 注册订阅
     */
    @Synchronized
    fun register(target: Any?) {
        target?.let {
            doRegister(target)
        }
    }

    /**
     * A repeat registration replaces the entry, so each target maps to one subscriber.
     */
    fun doRegister(target: Any) {

        if (subscribers.containsKey(target)) {
            subscribers.remove(target)
        }

        val subscriber = findSubscriber(target)

        subscribers.put(target, subscriber)
    }

    /**
     * UnRegister 订阅
     */
    @Synchronized
    fun unregister(target: Any?) {
        target?.let {
            doUnregister(target)
        }
    }

    fun doUnregister(target: Any) {
        // Unknown targets are ignored.
        if (subscribers.containsKey(target)) {
            subscribers[target]?.remove()
            subscribers.remove(target)
        }
    }

    fun post(type: Int, data: Any) {
        postEvent(type, data, false)
    }

    /**
     * data defaults to a fresh Any, so observe(type) still gets a payload for data-less events.
     */
    fun postEvent(type: Int, data: Any = Any(), sticky: Boolean = false) {
        sendEvent(type, data, false, sticky)
    }

    /**
     * @param retain whether the event is kept in [retainedEvents]
     * @param sticky 粘性
     */
    private fun sendEvent(type: Int, data: Any, retain: Boolean, sticky: Boolean) {
        val event = PigeonEvent(type, data, false, EventMode.of(sticky))
        if (retain) {
            synchronized(retainedEvents) {
                val replaced = retainedEvents.put(type, event)
            }
        }

        mProcessor.onNext(event)
    }

}
