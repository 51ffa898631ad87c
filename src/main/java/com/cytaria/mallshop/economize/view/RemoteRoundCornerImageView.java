/*
 * Rounded-corner variant of RemoteImageView; it supplies the transformation request() falls back
 * to when none is set.
 */
package com.cytaria.mallshop.economize.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.bumptech.glide.load.Transformation;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * RemoteImageView whose pictures get rounded corners (4dp) unless another transformation is set.
 */
public class RemoteRoundCornerImageView extends RemoteImageView {

    public RemoteRoundCornerImageView(Context context) {
        super(context);
    }

    public RemoteRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteRoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected Transformation<Bitmap> defaultTransformation() {
        // The 4 dp radius is converted at the current density, e.g. 4 x 2.75 = 11 px; Math.round
        // gives the nearest pixel.
        int radius = Math.round(4 * getResources().getDisplayMetrics().density);
        // Margin 0 rounds at the picture's own edge, and ALL rounds all four corners.
        return new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL);
    }
}
