/*
 * Circular variant of RemoteImageView; it only supplies the shape that request() falls back to.
 */
package com.cytaria.mallshop.economize.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.bumptech.glide.load.Transformation;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * RemoteImageView whose pictures are cropped to a circle unless another transformation is set.
 */
public class RemoteCircleImageView extends RemoteImageView {

    public RemoteCircleImageView(Context context) {
        super(context);
    }

    public RemoteCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A new CropCircleTransformation is made for each load, and a transformation set through
     * setTransformation takes precedence over it.
     */
    @Override
    protected Transformation<Bitmap> defaultTransformation() {
        return new CropCircleTransformation();
    }
}
