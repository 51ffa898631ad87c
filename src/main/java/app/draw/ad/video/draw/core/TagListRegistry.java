/*
 * Keeps named lists of strings in one lazily created instance. update adds or removes a key under
 * a tag and creates the tag's list on first use, while get returns a copy of a tag's list. The map
 * is a ConcurrentHashMap and each list is a CopyOnWriteArrayList, so every write copies the list
 * and readers never see a list change under them. For example, adding "x" to tag "a" twice and
 * then removing it once leaves ["x"].
 */
package app.draw.ad.video.draw.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide registry of string lists per tag; the map and each list are safe for concurrent
 * use.
 */
public class TagListRegistry {

    public final Map<String, List<String>> listMap = new ConcurrentHashMap<>();

    public volatile static TagListRegistry instance;

    /**
     * Double-checked lazy init; the volatile field lets other threads see the instance only once
     * fully built.
     */
    public static TagListRegistry getInstance() {
        if (instance == null) {
            synchronized (TagListRegistry.class) {
                if (instance == null) {
                    instance = new TagListRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Empty tag or key is ignored. Adding keeps duplicates, and remove drops only the first match.
     */
    public void update(String tag, String key, boolean isAdding) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(key)) {
            return;
        }
        // The list is created even when removing. After a remove on an unseen tag, get returns an
        // empty list instead of null.
        List<String> list = getOrCreate(tag);
        if (list != null) {
            if (isAdding) {
                list.add(key);
            } else {
                // The key is a String, so this is remove(Object), which drops the first equal
                // element, not an index.
                list.remove(key);
            }
        }
    }

    /**
     * Two threads may each put a new list for the same tag; the re-read returns whichever is
     * stored, though one thread's earlier add may be lost.
     */
    public final List<String> getOrCreate(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        List<String> list = listMap.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listMap.put(tag, list);
        }
        // Reading the map again returns the stored list, so a caller never keeps a list that lost
        // the put race.
        return listMap.get(tag);
    }

    /**
     * Returns a snapshot copy, so later changes are not seen; null if the tag was never used.
     */
    public List<String> get(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        List<String> list = listMap.get(tag);
        if (list != null) {
            return new ArrayList<>(list);
        }
        return null;
    }
}
