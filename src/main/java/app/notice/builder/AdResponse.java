/*
 * Holds the display and tracking data of one ad as a mutable object with public fields. Instances
 * come from copyOf or empty, which both go through the copying constructor, and are then filled by
 * chained setters that each assign one field and return the same object. A copy shares its
 * ChannelConfig with its source, so changes to that config's fields show through both objects.
 * Reassigning a field on the copy leaves the source untouched.
 */
package app.notice.builder;

import androidx.annotation.Nullable;

public class AdResponse {

    /**
     * Plain holder for a channel's id, name, priority and code, set once through the constructor
     * but left public and mutable.
     */
    public static class ChannelConfig {
        public int id;
        public String name;
        public int priority;
        public String code;

        public ChannelConfig(int id, String name, int priority, String code) {
            this.id = id;
            this.name = name;
            this.priority = priority;
            this.code = code;
        }
    }

    /**
     * Stays null unless set or copied, so readers must handle a missing channel.
     */
    public ChannelConfig channel;

    public String title;
    public String subtitle;
    public String imageUrl;
    public boolean skippable = false;
    public float width;
    public float height;
    public String mediaUrl;
    public String clickUrl;
    public String buttonText;
    public String label;
    public String landingUrl;
    public String trackingUrl;
    public String iconUrl;
    public boolean autoPlay = false;
    public boolean closeable = false;
    public String extraData;
    public long expireTime;
    /**
     * Kept as text and never parsed here, so any string, including one that is not a number, is
     * stored as given.
     */
    public String delay = "0";
    /**
     * Starts at 1, unlike the other numeric fields, which default to zero.
     */
    public int repeatCount = 1;
    public boolean looping = false;

    // Copies every field from the given response; a null source leaves the defaults.
    public AdResponse(@Nullable AdResponse ad) {
        super();
        // With a null source every field keeps its declared default: null strings and channel,
        // false flags, zero sizes and expiry, delay "0" and repeatCount 1.
        if (ad != null) {
            this.title = ad.title;
            this.subtitle = ad.subtitle;
            this.imageUrl = ad.imageUrl;
            this.skippable = ad.skippable;
            this.mediaUrl = ad.mediaUrl;
            this.clickUrl = ad.clickUrl;
            this.buttonText = ad.buttonText;
            this.label = ad.label;
            this.landingUrl = ad.landingUrl;
            this.trackingUrl = ad.trackingUrl;
            this.iconUrl = ad.iconUrl;
            this.autoPlay = ad.autoPlay;
            this.closeable = ad.closeable;
            this.extraData = ad.extraData;
            this.expireTime = ad.expireTime;
            // Copies the reference only, so the new object and its source point at the same
            // ChannelConfig instance.
            this.channel = ad.channel;
            this.delay = ad.delay;
            this.width = ad.width;
            this.height = ad.height;
            this.repeatCount = ad.repeatCount;
            this.looping = ad.looping;
        }
    }

    /**
     * Gives the same result as empty() when passed null, because the constructor skips copying.
     */
    public static AdResponse copyOf(@Nullable AdResponse ad) {
        return new AdResponse(ad);
    }

    /**
     * Returns a fresh object with defaults, ready to be filled through the setter chain.
     */
    public static AdResponse empty() {
        return new AdResponse(null);
    }

    /**
     * Every setter returns this, so calls can be chained, for example
     * empty().setTitle(t).setWidth(320f).
     */
    public AdResponse setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public AdResponse setLabel(String label) {
        this.label = label;
        return this;
    }

    public AdResponse setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public AdResponse setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
        return this;
    }

    public AdResponse setChannel(ChannelConfig channel) {
        this.channel = channel;
        return this;
    }

    /**
     * No range check is done, so zero or negative counts are stored unchanged.
     */
    public AdResponse setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public AdResponse setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
        return this;
    }

    public AdResponse setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
        return this;
    }

    public AdResponse setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * Stored as given, with no check against any clock.
     */
    public AdResponse setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public AdResponse setSkippable(boolean skippable) {
        this.skippable = skippable;
        return this;
    }

    public AdResponse setHeight(float height) {
        this.height = height;
        return this;
    }

    public AdResponse setWidth(float width) {
        this.width = width;
        return this;
    }

    public AdResponse setDelay(String delay) {
        this.delay = delay;
        return this;
    }

    public AdResponse setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public AdResponse setCloseable(boolean closeable) {
        this.closeable = closeable;
        return this;
    }

    public AdResponse setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public AdResponse setTitle(String title) {
        this.title = title;
        return this;
    }

    public AdResponse setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public AdResponse setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
        return this;
    }
}
