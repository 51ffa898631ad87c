/*
 * Plain data holder with three public fields that stay zero until assigned and are read back by
 * the getters.
 */
package media.vcloud.sdk.abr;

public class AbrSnapshot {
    public int frameCount;
    public long timestamp;
    public int bitrate;

    public int getFrameCount() {
        return frameCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getBitrate() {
        return bitrate;
    }
}
