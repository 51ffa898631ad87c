/*
 * Callbacks for a like button being liked or its like canceled.
 */
package dp.like.touch;

import com.bytedance.sdk.dp.core.view.like.DPLikeButton;

public interface LikeButtonCallback {
    void onLike(DPLikeButton dpLikeButton);
    void onCancel(DPLikeButton dpLikeButton);
}
