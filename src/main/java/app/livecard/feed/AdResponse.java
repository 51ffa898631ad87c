/*
 * Wraps a card View and hands it to static CDHourCoinViewModel helpers, with the stored view as
 * the key. create builds the view there and of wraps an existing one. Exposure, loading state and
 * refresh are then looked up for that view on each call.
 */
package app.livecard.feed;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.livecard.core.view.CDHourCoinViewModel;

/**
 * 卡片 返回对象
 */
public class AdResponse {

  /**
   * Public and mutable. The LiveData getters and refresh read it on each call, so reassigning it
   * points them at another view.
   */
  public View view;

  public AdResponse(View view) {this.view = view;}

  public static AdResponse create(Context context,
                                  String notificationText,
                                  int style,
                                  int animationDuration,
                                  int appWidgetSlotType) {
    View view = CDHourCoinViewModel.createAdView(context, notificationText, style,
                                 animationDuration, appWidgetSlotType);

    return new AdResponse(view);
  }

  public static AdResponse of(View view) {
    return new AdResponse(view);
  }

  @Nullable
  public View getView() {
    return view;
  }

  /**
   * isVisible
   * 卡片曝光
   */
  public LiveData<Boolean> visibleLiveData() {
    return  CDHourCoinViewModel.getVisibleLiveData(view);
  }

  public void refresh() {

    CDHourCoinViewModel.refreshAdView(view);
  }

  /**
   * isLoading
   * 接口加载状态
   */
  public LiveData<Boolean> loadingLiveData() {
    return CDHourCoinViewModel.getLoadingLiveData(view);
  }
}
