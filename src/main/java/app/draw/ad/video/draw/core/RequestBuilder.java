/*
 * Holds ad request parameters in public fields, set through chained setters that each return this
 * same builder.
 */
package app.draw.ad.video.draw.core;

import java.util.LinkedList;
import java.util.List;

import app.draw.ad.video.draw.model.AdItem;

public class RequestBuilder {

    public String code;
    public String name;
    public String title;
    public String label;
    public int count;
    public int position;
    public List<AdItem> items;

    public static RequestBuilder create(){
        return new RequestBuilder();
    }

    public RequestBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * A null list is ignored and keeps the current items. Otherwise the stored list is cleared and
     * refilled with the given elements, so later changes to the caller's list don't reach it.
     */
    public RequestBuilder setItems(List<AdItem> items) {
        if (items == null) {
            return this;
        }
        if (this.items == null) {
            this.items = new LinkedList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        return this;
    }

    /**
     * Clears any stored items first, so the list ends up holding only this item; a null item
     * leaves the list unchanged.
     */
    public RequestBuilder addItem(AdItem item) {
        if (item == null) {
            return this;
        }
        if (items == null) {
            items = new LinkedList<>();
        }
        items.clear();
        items.add(item);
        return this;
    }

    public RequestBuilder setCode(String code) {
        this.code = code;
        return this;
    }

    public RequestBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public RequestBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * False both when no list has been created yet and when it is empty.
     */
    public boolean hasItems() {
        if (items == null || items.isEmpty())
            return false;
        return true;
    }

    public RequestBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public RequestBuilder setName(String name) {
        this.name = name;
        return this;
    }
}
