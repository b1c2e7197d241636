/*
 * Adapts Glide to the gallery library's ImageLoader interface so local image files are drawn into
 * its GFImageView cells. Each call builds fresh request options, loads the path as a file URI, and
 * hands the result to an ImageViewTarget that keeps the Glide request in a keyed view tag.
 */
package cn.com.elrotor.mobile.base.widget.photo;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.com.elrotor.mobile.base.R;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * 图片加载器
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, final GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // The default drawable serves both as placeholder and as error image, and override decodes
        // at the requested cell size rather than the file's full resolution.
        RequestOptions options = new RequestOptions();
        options.placeholder(defaultDrawable);
        options.error(defaultDrawable);
        options.override(width, height);
        // Both caches are bypassed, so every display decodes the file again.
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.skipMemoryCache(true);
        Glide.with(activity)
                .load("file://" + path)
                .apply(options)
                .into(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    protected void setResource(Drawable resource) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void setRequest(Request request) {
                        // Keeping the request under a keyed tag leaves the view's plain tag free.
                        // Glide reads it back on the next load into the same view to clear the
                        // earlier one.
                        imageView.setTag(R.id.adapter_item_tag_key, request);
                    }

                    @Override
                    public Request getRequest() {
                        return (Request) imageView.getTag(R.id.adapter_item_tag_key);
                    }
                });
    }

    @Override
    public void clearMemoryCache() {
    }
}
