/*
 * A frame view that inflates a like layout into itself and keeps its text and icon views, so
 * callers can set the count, the icon and the icon's pixel size.
 */
package app.feed.detail.stats;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.bytedance.sdk.dp.R;

import app.feed.core.env.ViewInflater;

public class LikeView extends FrameLayout {

    public TextView likeText;
    public ImageView likeImage;

    public LikeView(Context context) {
        super(context);
        initView();
    }

    /**
     * A new params object replaces the image's old one, so any margins or weight set earlier are
     * dropped and only this width and height apply.
     */
    public void setImageSize(int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = width;
        params.height = height;
        likeImage.setLayoutParams(params);
    }

    /**
     * The setters use these fields, so this must run first; the constructor calls it. Passing this
     * as the root attaches the layout's views directly to the frame.
     */
    public final void initView() {
        View.inflate(ViewInflater.getInflater(), R.layout.ttdp_news_detail_like_layout, this);
        likeText = (TextView) findViewById(R.id.ttdp_news_detail_like_text);
        likeImage = (ImageView) findViewById(R.id.ttdp_news_detail_like_img);
    }

    public void setLikeText(String likeCount) {
        likeText.setText(likeCount);
    }

    public void setLikeIcon(@DrawableRes int src) {
        likeImage.setImageResource(src);
    }
}
