/*
 * Callback pair for an asynchronous result: onSuccess receives the data, and onError receives a
 * code, a message and possibly partial data.
 */
package app.IxleMex.ui.BannerPresenter.DrawPageFragment.ApiClient;

import androidx.annotation.Nullable;

public interface ApiCallback<T> {
    void onSuccess(T data);
    /**
     * On error, data may be null, so check it before use.
     */
    void onError(int errorCode, String errorMsg, @Nullable T data);
}
