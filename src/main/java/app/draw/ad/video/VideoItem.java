/*
 * Declares VideoItem as an empty class with no fields or methods.
 */
package app.draw.ad.video;

public class VideoItem {
}
