/*
 * Loads a single banner video card through ApiService and hands it to the widget factory callback,
 * mirroring request start, success and failure to the listener held in the banner params.
 * setParams must run before load, because doLoad reads the width, height and scene from
 * bannerParams while building the request. The loading flag drops overlapping loads until the
 * success or error callback clears it. On success, only the first card with content becomes a
 * BannerWidget, while the listener gets one map per card from the full, unfiltered response.
 */
package app.sdk.content.BannerPresenter.core.presenter;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sdk.content.BannerPresenter.core.log.Logger;
import app.sdk.content.BannerPresenter.core.model.CoinApi;
import app.sdk.content.BannerPresenter.core.net.ApiCallback;
import app.sdk.content.BannerPresenter.core.net.ApiService;
import app.sdk.content.BannerPresenter.core.net.ErrorCode;
import app.sdk.content.BannerPresenter.core.request.BannerRequestParams;
import app.sdk.content.BannerPresenter.core.response.VideoRequest;

public class CDHourCoinViewModel {
    public String sourceTag;
    public DPWidgetBannerParams bannerParams;
    /**
     * Set to true in doLoad and set back to false in each response callback before the factory
     * callback runs.
     */
    public boolean loading = false;

    public CDHourCoinViewModel() {
    }

    public void load(final IDPWidgetFactory.Callback callback) {
        doLoad(true, callback);
    }

    public void setParams(DPWidgetBannerParams mParams, String tag) {
        this.bannerParams = mParams;
        this.sourceTag = tag;
    }

    /**
     * Returns without any callback when the callback is null or a load is still in flight, so a
     * second call made during a load gets no reply.
     */
    public final void doLoad(boolean firstRequest, final IDPWidgetFactory.Callback callback) {

        if (callback == null) {
            Logger.log("BannerPresenter", "BannerPrensenter IDPWidgetFactory.Callback is null");
            return;
        }
        if (loading) {
            return;
        }
        // Set before the request is issued, so a repeat call made while waiting for the response
        // stops at the check above.
        loading = true;
        if (bannerParams != null && bannerParams.mListener != null){
            bannerParams.mListener.onDPRequestStart(null);
        }
        ApiService params = ApiService.getInstance();
        ApiCallback<VideoRequest> call = new ApiCallback<VideoRequest>() {
            @Override
            public void onSuccess(VideoRequest videoRequest) {
                List<CoinApi> resultList = filterCards(videoRequest.getCards());
                Logger.log("BannerPresenter", "banner response: " + resultList.size());
                // For example, a response of three cards where none has content filters to an
                // empty list and reports error -3; notifySuccess is skipped, so the listener hears
                // nothing more about this response.
                if (resultList.size() == 0) {
                    loading = false;
                    callback.onError(-3, ErrorCode.of(-3));
                    return;
                }
                // Cleared before the callback, so the callback itself can start a new load.
                loading = false;
                callback.onSuccess(new BannerWidget(resultList.get(0), bannerParams, sourceTag));
                // Receives the whole response, so the listener also sees the cards that were
                // filtered out above.
                notifySuccess(videoRequest);
            }

            @Override
            public void onError(int mPage, String code, @Nullable VideoRequest videoRequest) {
                Logger.log("BannerPresenter", "video single card error: " + mPage + ", " + code);
                loading = false;
                // The service's error values go unchanged to both the factory callback and the
                // listener.
                callback.onError(mPage, code);
                reportError(mPage, code, videoRequest);
            }
        };
        BannerRequestParams request = BannerRequestParams.create();
        request.setTag(sourceTag);
        request.setWidth(bannerParams.mWidth);
        request.setHeight(bannerParams.mHeight);
        request.setType("video_banner");
        request.setScene(bannerParams.mScene);
        params.requestBanner(call, request);
    }


    /**
     * Keeps the input order; an empty input returns an empty list.
     */
    public final List<CoinApi> filterCards(List<CoinApi> list) {
        List<CoinApi> resultList = new ArrayList<>();
        for (CoinApi card : list) {
            if (card.hasContent()) {
                resultList.add(card);
            }
        }
        return resultList;
    }

    public final void notifySuccess(VideoRequest videoRequest) {

        if (bannerParams != null){
            if (bannerParams.mListener != null){
                if (videoRequest == null){
                    bannerParams.mListener.onDPRequestFail(-3, ErrorCode.of(-3), null);
                }else {
                    List<CoinApi> cardList = videoRequest.getCards();
                    // A response with no cards, or a null card list, is reported to the listener
                    // as failure -3.
                    if (cardList != null && cardList.size() > 0){
                        List<Map<String, Object>> list = new ArrayList<>();
                        Map<String, Object> map = new HashMap<>();
                        for (CoinApi card: cardList) {
                            map.put("req_id", videoRequest.requestId());
                            map.put("group_id", card.groupId());
                            map.put("title", card.title());
                            map.put("video_duration", card.duration());
                            map.put("video_size", card.size());
                            map.put("category", card.category());
                            if (card.author() != null){
                                map.put("author_name", card.author().name());
                            }
                            list.add(map);
                            // A fresh map for the next card keeps each list entry separate;
                            // author_name is left out when a card has no author.
                            map = new HashMap<>();
                        }
                        bannerParams.mListener.onDPRequestSuccess(list);
                    }else {
                        bannerParams.mListener.onDPRequestFail(-3, ErrorCode.of(-3), null);
                    }
                }

            }
        }
    }

    public final void reportError(int mPage, String code, VideoRequest videoRequest) {

        if (bannerParams != null){
            if (bannerParams.mListener != null){
                if (videoRequest == null){
                    bannerParams.mListener.onDPRequestFail(mPage,code,null);
                }else {
                    // Only the request id is passed along with a failure that carries a response.
                    Map<String, Object> map = new HashMap<>();
                    map.put("req_id", videoRequest.requestId());
                    bannerParams.mListener.onDPRequestFail(mPage,code,map);
                }

            }
        }
    }

}
