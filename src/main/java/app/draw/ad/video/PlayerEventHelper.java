/*
 * Turns content-video and ad-video callbacks into start and stop calls on an optional VideoPlayer,
 * each tagged with a reason string. Start events are ignored when there is no player, when the
 * player reports finished, or after a completion event has set isCompleted. Stop events are passed
 * on whenever a player exists. Only resetCompleted clears the completion latch.
 */
package app.draw.ad.video;

import androidx.annotation.Nullable;

import app.draw.ad.model.CoinApi;
import app.draw.ad.player.VideoPlayer;

public class PlayerEventHelper {
    @Nullable
    public VideoPlayer player;
    /**
     * Set by onVideoComplete and onAdVideoComplete, and blocks later starts until resetCompleted.
     */
    public boolean isCompleted = false;

    public PlayerEventHelper(@Nullable VideoPlayer player) {
        this.player = player;
    }

    public void onVideoPlay(CoinApi coinApi) {
        if (player != null && !player.isFinished() && !isCompleted) {
            player.start("onVideoPlay");
        }
    }

    public void onVideoPause(CoinApi coinApi) {
        if (player != null) {
            player.stop("onVideoPause");
        }
    }

    public void onVideoOver(CoinApi coinApi) {
        if (player != null) {
            player.stop("onVideoOver");
        }
    }

    public void onVideoPlayAgain(CoinApi coinApi) {
        // Uses the same "onVideoPlay" tag as onVideoPlay, so the player sees a replay as an
        // ordinary play.
        if (player != null && !player.isFinished() && !isCompleted) {
            player.start("onVideoPlay");
        }
    }

    public void onVideoComplete(CoinApi coinApi) {
        isCompleted = true;
        if (player != null) {
            player.stop("onVideoComplete");
        }
    }




    public void onAdVideoPlay() {
        if (player != null && !player.isFinished() && !isCompleted) {
            player.start("onADVideoPlay");
        }
    }

    public void onAdVideoPause() {
        if (player != null) {
            player.stop("onADVideoPause");
        }
    }

    /**
     * Sets the latch before stopping, so a continue event arriving afterwards cannot restart the
     * player.
     */
    public void onAdVideoComplete() {
        isCompleted = true;
        if (player != null) {
            player.stop("onADVideoComplete");
        }
    }

    public void onAdVideoError() {
        if (player != null) {
            player.stop("onADVideoError");
        }
    }

    public void onAdVideoContinue() {
        if (player != null && !player.isFinished() && !isCompleted) {
            player.start("onADVideoContinue");
        }
    }

    public void resetCompleted(int pos) {
        // Clears the latch, so the next play or continue event can start the player again.
        isCompleted = false;
    }
}
