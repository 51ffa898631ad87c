/*
 * Starts ad requests through AdRequester and hands each successful result to the DrawAdEntity
 * singleton. Two shared static atomics gate the work. requesting blocks a new request while one is
 * in flight and is cleared by either callback. requestCount limits how many requests are started.
 */
package app.IxleMex.ui.BannerPresenter.DrawPageFragment.ApiClient;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.IxleMex.ui.BannerPresenter.DrawPageFragment.presenter.BasePresenter;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.data.DrawAdEntity;

public class CoinApi {
   public static AtomicInteger requestCount=new AtomicInteger(0);
    public static AtomicBoolean requesting = new AtomicBoolean(false);
    public static AtomicBoolean isRequesting() {
        return requesting;
    }
    // Only type 1 is loaded: one request at a time, at most ten in total.
    public static void loadAd(int adFrom) {
        switch (adFrom) {
            case 1: {
                // The count is read before it is incremented, so a call passes while the count is
                // 0 through 9. Nothing here resets requestCount.
                if (!requesting.get()&&requestCount.get()<=9) {
                    requestCount.incrementAndGet();
                    requesting.set(true);
                    AdRequester.instance().requestAd(new ApiCallback<BasePresenter>() {
                        @Override
                        public void onSuccess(BasePresenter presenter) {
                            isRequesting().set(false);
                            DrawAdEntity.getInstance().addPresenter(presenter);
                        }

                        @Override
                        public void onError(int errCode, String message, @Nullable BasePresenter presenter) {
                            // Clearing the flag on error lets the next loadAd call retry, but the
                            // failed attempt still counts toward the limit.
                            isRequesting().set(false);
                        }
                    });
                }
            }
        }
    }
}
