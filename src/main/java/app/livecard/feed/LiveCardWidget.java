/*
 * Wraps a live-card View and routes creation, visibility, refresh and binding through static
 * CDHourCoinViewModel methods keyed by that view. create builds the view from the slot and
 * dynamics types, and of wraps an existing one.
 */
package app.livecard.feed;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import app.livecard.core.view.CDHourCoinViewModel;

/**
 * 卡片 返回对象
 */
public class LiveCardWidget {
  /**
   * Public and mutable; every forwarding method reads it at call time.
   */
  public View view;

  public LiveCardWidget(View view) {
    this.view = view;
  }

  public static LiveCardWidget create(Context context,
                                      int appWidgetSlotType,
                                      int providerDynamicsType) {
    View view = CDHourCoinViewModel.create(context, appWidgetSlotType,
                                 providerDynamicsType);

    return new LiveCardWidget(view);
  }

  public static LiveCardWidget of(View view) {
    return new LiveCardWidget(view);
  }

  @Nullable
  public View getView() {
    return view;
  }

  public void setCardVisible(boolean visible) {
    CDHourCoinViewModel.setCardVisible(view, visible);
  }

  public void refresh() {
    CDHourCoinViewModel.refreshCardView(view);
  }

  /**
   * Each argument goes straight to bindCardView in the same order, with no checks here.
   */
  public void bind(String appId,
                   String dtu_id,
                   String channel,
                   String type,
                   boolean isInnerScene,
                   boolean forceRepeat,
                   boolean isRepeatCountdown) {
    CDHourCoinViewModel.bindCardView(view, appId, dtu_id, channel, type, isInnerScene,
                          forceRepeat, isRepeatCountdown);
  }
}
