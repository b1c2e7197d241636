/*
 * Full-screen viewer for one image whose URL arrives in the "image" intent extra. Glide loads the
 * image into a zoomable PhotoView while a frame animation plays in a separate loading view. The
 * loading view is hidden once the image is ready, and a tap anywhere on the photo closes the
 * screen.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.xhnnews.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class OnePhotoActivity extends BaseSlideBackActivity {
    private PhotoView photoView;
    private ImageView loadingView;
    String imageUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_item);
        ImmersedStatusbarUtils.initAfterSetContentView(this, false);
        imageUrl = getIntent().getStringExtra("image");
        photoView = (PhotoView) findViewById(R.id.imageView);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        loadingView = (ImageView) findViewById(R.id.loading_view);
        // The cast requires the loading_view drawable in gallery_item to be an AnimationDrawable;
        // any other drawable throws ClassCastException here.
        AnimationDrawable frameAnim = (AnimationDrawable) loadingView.getDrawable();
        //启动帧动画
        frameAnim.start();

        // The same default picture serves as both placeholder and error image, and the image is
        // center-cropped.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_pic_bigimg);
        options.error(R.mipmap.default_pic_bigimg);
        options.centerCrop();
        // Only the decoded resource is written to disk, and the memory cache is skipped, so each
        // opening decodes again from the disk cache or the network.
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.skipMemoryCache(true);
        Glide.with(this).load(imageUrl)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loadingView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(photoView);
    }
}
