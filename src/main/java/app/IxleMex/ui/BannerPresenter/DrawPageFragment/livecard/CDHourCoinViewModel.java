/*
 * Hosts a live follow-list view inside a frame and shows or collapses it as the view reports
 * whether its list is empty. On the first bind it builds an AdResponse, subscribes to its
 * visibility LiveData, refreshes it and adds its view to the frame. On a rebind it wraps the
 * existing child and removes the observers stored in the frame's tag. It then attaches fresh
 * visibility and padding observers, stores them back in the tag and refreshes. The tag holds
 * LiveData and observer pairs so that removeObservers can detach them on the next bind.
 */
package app.IxleMex.ui.BannerPresenter.DrawPageFragment.livecard;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bytedance.sdk.dp.R;

import app.IxleMex.ui.BannerPresenter.DrawPageFragment.utils.Logger;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.utils.ConfigHelper;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.global.DrawCommentFragment;
import app.IxleMex.ui.BannerPresenter.AdManager.NewsDetailTextFragment.AdResponse;
import app.IxleMex.ui.BannerPresenter.AdManager.NewsDetailTextFragment.LiveFollowEntry;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.adapter.BaseAdapterItem;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.adapter.ItemViewHolder;

public class CDHourCoinViewModel extends BaseAdapterItem<LiveFollowEntry> {
    public CDHourCoinViewModel(LiveFollowEntry item) {
        super(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_item_live_follow_list;
    }

    @Override
    public void bind(ItemViewHolder holder, int position) {
        // The frame holds at most this one follow-list view, so its child count decides between
        // building a new response and reusing the existing one.
        final FrameLayout container = (FrameLayout) holder.findViewById(R.id.ttdp_live_follow_list_frame);
        if (container.getChildCount() == 0) {
            // The view is built from the application context rather than the holder's. The size
            // argument is 13dp, converted to pixels by ConfigHelper.dp.
            final AdResponse response = AdResponse.create(DrawCommentFragment.getAppContext(), "live_channel",
                    -460552, -45517, ConfigHelper.dp(13f));
            LiveData<Boolean> liveData = response.getVisibilityLiveData();
            if (liveData != null) {
                liveData.observeForever(new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isEmpty) {
                        // A null value is logged and ignored, so the last applied visibility and
                        // padding stay as they are.
                        if (isEmpty == null) {
                            Logger.log("LiveCardFollowItemView onChanged: isEmpty value = null");
                            return;
                        }
                        // An empty list collapses the view and drops all padding. A non-empty list
                        // shows it with 16dp of padding above and below.
                        if (isEmpty) {
                            if (response.getView() != null) {
                                // 直播明星列表是空白
                                response.getView().setVisibility(View.GONE);
                                container.setPadding(0, 0, 0, 0);
                            }
                        } else {
                            if (response.getView() != null) {
                                response.getView().setVisibility(View.VISIBLE);
                                container.setPadding(0, ConfigHelper.dp(16f), 0, ConfigHelper.dp(16f));
                            }
                        }
                    }
                });
            }
            // The observer is registered before the refresh, so a value posted by the refresh
            // reaches it.
            response.refresh();
            if (response.getView() != null) {
                container.addView(response.getView());
            }
        } else {
            final AdResponse response = AdResponse.of(container.getChildAt(0));
            // Observers from the previous bind of this frame are detached first; otherwise each
            // rebind would add another pair that also updates this container.
            removeObservers(container.getTag());
            LiveData<Boolean> liveData = response.getVisibilityLiveData();
            Observer<Boolean> visibilityObserver = null;
            if (liveData != null) {
                visibilityObserver = new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isEmpty) {
                        if (isEmpty == null) {
                            return;
                        }
                        if (isEmpty) {
                            // 直播明星列表是空白
                            response.getView().setVisibility(View.GONE);
                            container.setPadding(0, 0, 0, 0);
                        } else {
                            response.getView().setVisibility(View.VISIBLE);
                            container.setPadding(0, ConfigHelper.dp(16f), 0, ConfigHelper.dp(16f));
                        }
                    }
                };
                liveData.observeForever(visibilityObserver);
            }
            // This observer acts only on true, hiding the view and zeroing the padding; false
            // leaves the layout to the visibility observer.
            LiveData<Boolean> paddingLiveData = response.getPaddingLiveData();
            Observer<Boolean> paddingObserver = null;
            if (paddingLiveData != null) {
                paddingObserver = new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isEmpty) {
                        if (isEmpty == null) {
                            return;
                        }
                        if (isEmpty) {
                            if (response.getView() != null) {
                                response.getView().setVisibility(View.GONE);
                            }
                            container.setPadding(0, 0, 0, 0);
                        }
                    }
                };
                paddingLiveData.observeForever(paddingObserver);
            }
            // The order is LiveData then observer for each pair. A null entry from a missing
            // LiveData fails the instanceof checks in removeObservers and is skipped.
            container.setTag(new Object[]{liveData, visibilityObserver, paddingLiveData, paddingObserver});
            response.refresh();
        }
    }

    @SuppressWarnings("unchecked")
    private static void removeObservers(Object tag) {
        if (!(tag instanceof Object[])) {
            return;
        }
        Object[] pairs = (Object[]) tag;
        // Stepping by two with i + 1 < length visits only whole pairs. For the four-entry tag, i
        // takes 0 and 2, and an odd trailing entry would be ignored.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i] instanceof LiveData && pairs[i + 1] instanceof Observer) {
                ((LiveData<Boolean>) pairs[i]).removeObserver((Observer<Boolean>) pairs[i + 1]);
            }
        }
    }
}
