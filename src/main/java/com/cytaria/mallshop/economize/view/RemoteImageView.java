/*
 * Every load method leads to request(), which builds Glide RequestOptions from this view's fields
 * at the moment of the call. The fields must therefore be set before a load; later changes do not
 * alter a picture already requested. The entry points differ only in source (URL string or
 * resource id) and decode size, and size 0 leaves Glide to size the picture to the view.
 * Subclasses pick a shape by overriding defaultTransformation.
 */
package com.cytaria.mallshop.economize.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * ImageView that loads a remote picture with Glide, showing defaultImageResource while loading and
 * errorImageResource when the load fails or there is nothing to load (0 = none), and applying
 * the transformation if one is set. The size argument (px) is the decode size of the picture.
 */
public class RemoteImageView extends AppCompatImageView {

    /**
     * Drawable resource ids; 0 leaves the matching option unset.
     */
    private int defaultImageResource;
    private int errorImageResource;
    /**
     * Explicit transformation; while null, defaultTransformation() is used.
     */
    private Transformation<Bitmap> transformation;

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getDefaultImageResource() {
        return defaultImageResource;
    }

    public void setDefaultImageResource(int defaultImageResource) {
        this.defaultImageResource = defaultImageResource;
    }

    public int getErrorImageResource() {
        return errorImageResource;
    }

    public void setErrorImageResource(int errorImageResource) {
        this.errorImageResource = errorImageResource;
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }

    public void setTransformation(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
    }

    /** The transformation used when none is set; subclasses give their shape here. */
    protected Transformation<Bitmap> defaultTransformation() {
        return null;
    }

    public void loadImage(String url, int size) {
        // Glide.with(this) ties the request to the lifecycle of the view's host, and into(this)
        // cancels an earlier request on this view.
        request(Glide.with(this).load(url), size);
    }

    public void load(String url, int size) {
        loadImage(url, size);
    }

    public void setImageUrl(String url, int size) {
        loadImage(url, size);
    }

    /** Loads a URL at the view's own size. */
    public void setImageResource(String url) {
        request(Glide.with(this).load(url), 0);
    }

    /** Loads a local resource through the same options (shape, size) as a remote picture. */
    public void setImageResource(int resId, int size) {
        request(Glide.with(this).load(resId), size);
    }

    public void setImageUri(String url) {
        loadImage(url, 0);
    }

    public void setImageUri(String url, int size) {
        loadImage(url, size);
    }

    private void request(RequestBuilder<?> builder, int size) {
        RequestOptions options = new RequestOptions();
        if (defaultImageResource != 0) options = options.placeholder(defaultImageResource);
        // error covers a failed load and fallback a null model such as a null url; both show the
        // same drawable.
        if (errorImageResource != 0) options = options.error(errorImageResource).fallback(errorImageResource);
        // override(size) decodes for a size x size target, e.g. 200 gives a picture of at most
        // 200x200 before the transformation.
        if (size > 0) options = options.override(size);
        // Chosen per request, so an explicit transformation and the subclass shape never both
        // apply.
        Transformation<Bitmap> t = transformation != null ? transformation : defaultTransformation();
        if (t != null) options = options.transform(t);
        // apply merges the options into the builder; into must run on the main thread.
        builder.apply(options).into(this);
    }
}
