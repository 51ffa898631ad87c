/*
 * Holds a key and a value; both stay null after the empty constructor.
 */
package app.feed.detail.stats;

public class StringPair {
    public String key;
    public String value;

    public StringPair() {
    }

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
