package app.draw.ad.video.draw.mvp;

/**
 * Base contract of the draw list's presenters; BasePresenter adds the paged-list members.
 */
public interface Presenter {
}
