/*
 * Fixed-capacity cache backed by an insertion-ordered LinkedHashMap. Each hit or put re-inserts
 * the key, so the first key is the least recently used; when the map is full, put evicts that key
 * and passes its value to evictListener.
 */
package app.cache.util;

import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class LruCache<K, V> {

    public LinkedHashMap<K, V> map;

    public int maxSize;

    public ChannelConfig<V> evictListener;
    public interface ChannelConfig<V> {
        void onEvict(V value);
    }


    public LruCache(int mapSize) {
        map = new LinkedHashMap<>(mapSize);
        this.maxSize = mapSize;
    }

    public V get(K key) {
        if (!map.containsKey(key)) {
            return null;
        }
        V rs = map.get(key);
        // Removing and then putting the key again moves it to the tail of the map.
        map.remove(key);
        map.put(key, rs);
        return rs;
    }

    public void put(K key, V value) {

        // Removing the key first means that replacing an existing key never evicts another entry.
        map.remove(key);
        if (maxSize == map.size()) {
            // evict the oldest entry
            Iterator<K> iterator = map.keySet().iterator();
            V item = map.remove(iterator.next());
            if (evictListener != null) {
                evictListener.onEvict(item);
                Log.d("LiveCardAdItemModel", "put: remove");
            }

        }
        map.put(key, value);
    }
}
