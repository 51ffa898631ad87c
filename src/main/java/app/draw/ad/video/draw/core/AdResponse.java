/*
 * Declares an empty class with no fields or methods, so it carries no state.
 */
package app.draw.ad.video.draw.core;

public class AdResponse {
}
