/*
 * Implementations supply the View to place in a layout, accept size changes and playback
 * callbacks, and release the surface when done.
 */
package player.media.ad.video.video.player;

import android.view.View;

/**
 * 视频播放后的渲染单元
 */

public interface RenderView {

    View getView();

    /**
     * The new size is given as plain ints, with no range set by this interface.
     */
    void resize(int width, int height);

    void release();

    /**
     * 挂载监听事件
     */
    void attachListener(PlaybackListener listener);
}
