/*
 * Process-wide tuning values for the bitrate logic, kept in public static fields with a matching
 * static getter and setter for each. Every setter stores its argument unchanged, with no range or
 * sign check. Every getter returns the field as it stands, so a value set once is seen by all
 * later readers of this class. Because the fields are public, code can also assign them directly,
 * which has the same effect as calling the setter.
 */
package media.vcloud.sdk.abr;

public class AbrSettings {
    /**
     * These initial values hold until a setter call or a direct field write replaces them.
     */
    public static int queueSize = 2;
    public static int timeoutMs = 0;
    public static int windowSize = 3;
    public static int prefetchCount = 0;
    public static int bufferDepth = 0;
    /**
     * The float settings accept any float, including negatives, zero or NaN, since their setters
     * do no checking.
     */
    public static float maxBitrateRatio = 9.0f;
    public static int retryCount = 0;
    public static int logLevel = 1;
    public static float speedFactor = 2.0f;
    public static float smoothingFactor = 1.0f;
    public static float bandwidthFactor = 0.9f;
    /**
     * Like timeoutMs, prefetchCount, bufferDepth and retryCount, this starts at zero.
     */
    public static int cacheLimit = 0;

    public static int getQueueSize() {
        return queueSize;
    }

    public static void setQueueSize(int value) {
        queueSize = value;
    }

    public static int getTimeoutMs() {
        return timeoutMs;
    }

    public static void setTimeoutMs(int value) {
        timeoutMs = value;
    }

    public static int getWindowSize() {
        return windowSize;
    }

    public static void setWindowSize(int value) {
        windowSize = value;
    }

    public static int getPrefetchCount() {
        return prefetchCount;
    }

    public static void setPrefetchCount(int value) {
        prefetchCount = value;
    }

    public static int getBufferDepth() {
        return bufferDepth;
    }

    public static void setBufferDepth(int value) {
        bufferDepth = value;
    }

    public static float getMaxBitrateRatio() {
        return maxBitrateRatio;
    }

    public static void setMaxBitrateRatio(float value) {
        maxBitrateRatio = value;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setRetryCount(int value) {
        retryCount = value;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(int value) {
        logLevel = value;
    }

    public static float getSpeedFactor() {
        return speedFactor;
    }

    public static void setSpeedFactor(float value) {
        speedFactor = value;
    }

    public static float getSmoothingFactor() {
        return smoothingFactor;
    }

    public static void setSmoothingFactor(float value) {
        smoothingFactor = value;
    }

    public static float getBandwidthFactor() {
        return bandwidthFactor;
    }

    public static void setBandwidthFactor(float value) {
        bandwidthFactor = value;
    }

    public static int getCacheLimit() {
        return cacheLimit;
    }

    public static void setCacheLimit(int value) {
        cacheLimit = value;
    }
}
