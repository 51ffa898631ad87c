/*
 * Footer card delegate for DrawHolderAdNative items that reflects DrawAdEntity progress events
 * from the EventCenter bus. bind looks up the footer text and load view, then re-registers the
 * listener. The listener clamps progress, drives the load view, and switches the footer text
 * between the load and refresh strings at the halfway mark. The refreshing flag makes the scale
 * pulse play once each time progress rises past that mark, and it resets when progress falls back
 * below.
 */
package app.IxleMex.ui.BannerPresenter.DrawPageFragment.card;

import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.videocard.DPRVideoCardRefreshView;

import app.IxleMex.ui.BannerPresenter.DrawPageFragment.adapter.BaseCardDelegate;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.adapter.BaseViewHolder;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.event.BusEvent;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.event.BusListener;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.event.EventCenter;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.model.DrawAdEntity;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.holder.DrawHolderAdNative;

public class Consumer extends BaseCardDelegate {

    private TextView footerText;
    private DPRVideoCardRefreshView loadView;
    private boolean refreshing;

    public BusListener listener = new BusListener() {
        @Override
        public void onProgress(BusEvent event) {
            // The views used below come from bind, so events only take effect once a holder has
            // been bound.
            if (event instanceof DrawAdEntity) {
                DrawAdEntity drawAd = (DrawAdEntity) event;
                float progress = drawAd.getProgress();
                // Progress above 1 is clamped, so 1.4 shows as a full load view.
                if (progress > 1f) {
                    progress = 1f;
                }
                loadView.setProgress(progress);
                if (progress >= 0.5f) {
                    footerText.setText(R.string.ttdp_video_card_refresh_text);
                    // While progress stays at or above 0.5, the pulse plays only once. Dropping
                    // below resets refreshing, so 0.6, then 0.3, then 0.7 plays it twice.
                    if (refreshing) {
                        return;
                    }
                    startScaleAnimation();
                    refreshing = true;
                } else {
                    footerText.setText(R.string.ttdp_video_card_load_text);
                    refreshing = false;
                }
            }
        }
    };

    @Override
    public boolean isSupported(Object holder, int type) {
        // Only DrawHolderAdNative holders get this footer, and the type argument is ignored.
        return holder instanceof DrawHolderAdNative;
    }

    @Override
    public Object getLayout() {
        return R.layout.ttdp_video_card_item_footer;
    }

    private void startScaleAnimation() {
        // 缩放动画参数
        float startX = 1.0f;
        float endX = 1.1f;
        float startY = 1.0f;
        float endY = 1.1f;
        // The pivot is the view's centre, so a 200 by 40 text scales about (100, 20).
        int width = footerText.getWidth();
        int height = footerText.getHeight();
        ScaleAnimation animation = new ScaleAnimation(startX, endX, startY, endY, width / 2f, height / 2f);
        // 动画持续时间
        animation.setDuration(200);
        // 插值器控制动画变化速率
        animation.setInterpolator(new LinearInterpolator());
        // 开始动画
        footerText.startAnimation(animation);
    }

    @Override
    public void bind(BaseViewHolder holder, Object data, int pos) {
        if (holder == null) {
            return;
        }
        // The views are looked up on every bind, so the listener updates whichever holder was
        // bound last; it is registered once, however often holders are bound.
        footerText = (TextView) holder.findViewById(R.id.ttdp_video_card_footer_text);
        loadView = (DPRVideoCardRefreshView) holder.findViewById(R.id.ttdp_video_card_footer_load_view);
        EventCenter.getInstance().unregister(listener);
        EventCenter.getInstance().register(listener);
    }
}
