/*
 * Declares an empty public class with no fields or methods.
 */
package app.livecard.feed;

public class DrawAdManager {
}
