package player.media.ad.video.video.player;

/**
 * Playback event callbacks. onProgress reports the position and duration as int, while onSeek
 * takes a long position, so only onSeek can carry a value beyond the int range.
 */
public interface PlaybackListener {
    /**
     * <b>功</b>：开始执行
     */
    void onStart();

    /**
     * <b>功</b>：大小变化
     *
     * @param width  w
     * @param height h
     */
    void onSizeChanged(int width, int height);

    /**
     * <b>功</b>：当前位置
     *
     * @param position 位置
     */
    void onSeek(long position);

    /**
     * 停止
     */
    void onStop();

    /**
     * 暂停
     */
    void onPause();

    /**
     * 当前进度
     *
     * @param currentPosition 当前位置
     * @param duration        总时间
     */
    void onProgress(int currentPosition, int duration);

    /**
     * 发生错误
     *
     * @param code      错误id
     * @param message   错误信息
     * @param throwable 异常
     */
    void onError(int code, String message, Throwable throwable);

}
