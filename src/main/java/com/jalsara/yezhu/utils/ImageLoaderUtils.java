/*
 * Static wrappers that start Glide loads into an ImageView with preset placeholder, error image,
 * disk caching, scaling or circle crop. Every method throws IllegalArgumentException for a null
 * ImageView before any request is made. The overloads differ in source type (URL or path string,
 * File or resource id) and in display options.
 */
package com.jalsara.yezhu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jalsara.yezhu.R;

import java.io.File;

public class ImageLoaderUtils {

    /**
     * 加载一般图片
     *
     * @param context
     * @param imageView
     * @param imagePath
     */
    public static void display(Context context, ImageView imageView, String imagePath, int failId, int loadingId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Placeholder and error drawables are supplied by the caller; no disk-cache or scaling
        // option is set here.
        Glide.with(context)
                .load(imagePath)
                .placeholder(loadingId)
                .error(failId)
                .into(imageView);
    }

    public static void display(Context context, ImageView imageView, String imagePath) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Caches both the source and the decoded result on disk, crops to fill the view, and sets
        // no error image, so a failed load is handled by Glide's default behaviour.
        Glide.with(context)
                .load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.ic_image_loading)
                .into(imageView);
    }

    public static void display(Context context, ImageView imageView, File imagePath) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        Glide.with(context)
                .load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.ic_image_loading)
                .into(imageView);
    }

    //显示缩略图
    public static void displaySmallPhoto(Context context, ImageView imageView, String imagePath) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // thumbnail(0.5f) first shows a version at half the view's size while the full image
        // loads.
        Glide.with(context)
                .load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_image_loading)
                .error(R.drawable.ic_empty_picture)
                .thumbnail(0.5f)
                .into(imageView);
    }

    //以 ARGB_8888 格式显示大图
    public static void displayBigPhoto(Context context, ImageView imageView, String imagePath) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        Glide.with(context)
                .load(imagePath)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_image_loading)
                .error(R.drawable.ic_empty_picture)
                .into(imageView);
    }


    public static void display(Context context, ImageView imageView, int resourceId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        Glide.with(context)
                .load(resourceId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.ic_image_loading)
                .error(R.drawable.ic_empty_picture)
                .into(imageView);
    }


    public static void displayRound(Context context, ImageView imageView,
                                    String imagePath) {
        if (imageView == null) {
            throw new IllegalArgumentException( "argument error");
        }
        // skipMemoryCache(true) makes every load come from disk or the network instead of memory;
        // the default avatar covers both loading and failure.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.morentouxiang2)
                .error(R.mipmap.morentouxiang2)
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
       // Applied after options, so the circle crop is added to the placeholder and caching
       // settings.
       RequestOptions transform = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(context).load(imagePath).apply(options).apply(transform).into(imageView);
    }

    public static void displayRound( Context context,ImageView imageView,
                                     int resourceId) {
        if (imageView == null) {
            throw new IllegalArgumentException( "argument error");
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.morentouxiang2)
                .error(R.mipmap.morentouxiang2)
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
        RequestOptions transform = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(context).load(resourceId).apply(options).apply(transform).into(imageView);
    }

    public static void displayRound(Context context,
                                    ImageView imageView, File imageFile) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }

        //这里和上面的过程一样
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.morentouxiang2)
                .error(R.mipmap.morentouxiang2)
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
        RequestOptions transform = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(context).load(imageFile).apply(options).apply(transform).into(imageView);
    }

    /**
     * 加载一般图片
     *
     * @param context
     * @param imageView
     */
    public static void idisplay(Context context, ImageView imageView, String url) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // A null or empty url returns before any load, leaving the view's current image in place.
        if(url==null||url.length()==0)
            return;
        Glide.with(context)
                .load(url)
                .into(imageView);
    }


}
