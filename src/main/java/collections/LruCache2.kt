/*
 * Wraps a LinkedHashMap in access order, so each get or put moves the key to the end, and
 * getEntries iterates from least to most recently used.
 */
package collections

import java.util.LinkedHashMap

class LruCache2<K : Any, V : Any>(initialCapacity: Int, loadFactor: Float) {

  val map: LinkedHashMap<K, V> = LinkedHashMap(initialCapacity, loadFactor, true)

  operator fun get(key: K): V? {
    return map.get(key)
  }

  fun put(key: K, value: V): V? {
    return map.put(key, value)
  }

  fun remove(key: K): V? {
    return map.remove(key)
  }

  fun getEntries(): Set<Map.Entry<K, V>> {
    return map.entries
  }

  fun isEmpty(): Boolean {
    return map.isEmpty()
  }
}
