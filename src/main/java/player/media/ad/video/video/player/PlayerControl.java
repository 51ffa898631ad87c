/*
 * Seeking takes a long, the same type that getCurrentPosition and getDuration return; the
 * interface sets no units.
 */
package player.media.ad.video.video.player;

/**
 * 用同一个接口来控制视频的播放
 */
public interface PlayerControl {
    /**
     * 跳转到
     *
     * @param time 时间
     */
    void seekTo(long time);

    void start();

    void pause();

    /**
     * Buffering is reported as an int percentage, while the position and duration are longs.
     */
    int getBufferedPercentage();

    /***获取当前位置*/
    long getCurrentPosition();

    /***获取总时长*/
    long getDuration();

    boolean isPlaying();
}
