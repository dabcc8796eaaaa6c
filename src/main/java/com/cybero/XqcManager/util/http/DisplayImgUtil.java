/*
 * Loads an image into an ImageView with Glide from a URL string, a drawable resource id or a file.
 * The short overloads delegate to the full ones with R.drawable.icon as both placeholder and error
 * image; the three full overloads apply identical options and differ only in the source passed to
 * load().
 */
package com.cybero.XqcManager.util.http;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cybero.XqcManager.R;

import java.io.File;

public class DisplayImgUtil {

    public static void displayImg(Context context, ImageView imageView, String url){
        displayImg(context,imageView,url, R.drawable.icon,R.drawable.icon);
    }

    public static void displayImg(Context context, ImageView imageView, int resId){
        displayImg(context,imageView,resId, R.drawable.icon,R.drawable.icon);
    }

    public static void displayImg(Context context, ImageView imageView, File file){
        displayImg(context,imageView,file, R.drawable.icon,R.drawable.icon);
    }

    public static void displayImg(Context context, ImageView imageView, String url,int preImgId,int errorImgId){
        // Glide.with(context) ties the request to that context's lifecycle; the placeholder shows
        // until loading ends, the error image replaces it on failure, crossFade(0) gives a
        // zero-length fade, and SOURCE disk caching keeps the original data rather than resized
        // copies.
        Glide.with(context)
                .load(url)
                .placeholder(preImgId)
                .crossFade(0)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(errorImgId)
                .into(imageView);
    }

    public static void displayImg(Context context, ImageView imageView, int resId,int preImgId,int errorImgId){
        Glide.with(context)
                .load(resId)
                .placeholder(preImgId)
                .crossFade(0)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(errorImgId)
                .into(imageView);
    }

    public static void displayImg(Context context, ImageView imageView, File file,int preImgId,int errorImgId){
        Glide.with(context)
                .load(file)
                .placeholder(preImgId)
                .crossFade(0)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(errorImgId)
                .into(imageView);
    }
}
