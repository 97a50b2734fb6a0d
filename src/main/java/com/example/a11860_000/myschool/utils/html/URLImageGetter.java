/*
 * Supplies drawables for img tags when Html.fromHtml builds text for a TextView. Each call returns
 * an empty placeholder at once and starts an asynchronous Universal Image Loader request. When the
 * bitmap arrives, the placeholder takes it as its inner drawable at the bitmap's pixel size. The
 * TextView's text is then set again so the spans lay out at the new size.
 */
package com.example.a11860_000.myschool.utils.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Html 中的 img 用 Universal Image Loader 加载，加载完后重绘文字
 */
public class URLImageGetter implements Html.ImageGetter {
    String content;
    Context context;
    TextView textView;
    DisplayImageOptions options;

    public URLImageGetter(String content, Context context, TextView textView, DisplayImageOptions options) {
        this.content = content;
        this.context = context;
        this.textView = textView;
        this.options = options;
        // loadImage needs an initialised singleton, so a default configuration is installed here
        // if none has been set yet.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        // Starts with no inner drawable and zero bounds. Until loading completes, and for good if
        // it never does, the image takes no space and draws nothing.
        final URLDrawable urlDrawable = new URLDrawable();
        ImageLoader.getInstance().loadImage(source, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                urlDrawable.drawable = new BitmapDrawable(context.getResources(), loadedImage);
                urlDrawable.drawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
                // An image span sizes itself from the outer drawable's bounds, so both drawables
                // get the bitmap size, e.g. 0,0,640,480 for a 640x480 image.
                urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
                // Setting the same text again makes the TextView measure its spans anew without
                // parsing the HTML again, so the placeholder shows at its new size.
                textView.setText(textView.getText());
            }
        });
        return urlDrawable;
    }

    /**
     * A BitmapDrawable with no bitmap of its own that passes drawing on to the loaded drawable
     * once that is set.
     */
    public static class URLDrawable extends BitmapDrawable {
        public Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
