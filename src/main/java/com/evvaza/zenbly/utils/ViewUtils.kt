/*
 * Loads images into an ImageView with Glide and starts view animations from resources.
 * Plain-function wrappers serve call sites that do not use extension syntax.
 */
package com.evvaza.zenbly.utils

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Animating a view with anim resource file
 *
 * @param animRes animation res file
 */
fun View.animate(animRes: Int) {
    this.startAnimation(AnimationUtils.loadAnimation(context, animRes))
}

/**
 * Displaying Image from url in image views
 *
 * @param url url of the image
 */
fun ImageView.displayImageFromUrl(url: String?) {
    // A null url loads a fixed fallback image; the result is circle-cropped, sized to 500 by 334
    // pixels and cached in both original and transformed form.
    Glide.with(context)
        .load(url?: "https://i.stack.imgur.com/l60Hf.png")
        .apply(RequestOptions().circleCrop())
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .override(500,334)
        .into(this)
}


fun ImageView.displayImageFromUrlrectangle(url: String?) {
   Glide.with(context)
        .load(url?: "https://i.stack.imgur.com/l60Hf.png")
        .override(500,600)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(this)
}

fun ImageView.displayImageFromUrl2(url: String) {
    // Only an exact empty string falls back here; the parameter cannot be null.
    val imageUrl = if (url=="")"https://i.stack.imgur.com/l60Hf.png" else url
    Glide.with(context).load(imageUrl)
        .apply(RequestOptions().circleCrop())
        .override(500,334)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(this)
}

/**
 * The JVM name keeps this wrapper from clashing with the extension, which compiles to the same
 * static signature.
 */
@JvmName("displayImageFromUrlOf")
fun displayImageFromUrl(view: ImageView, url: String?) = view.displayImageFromUrl(url)

@JvmName("displayImageFromUrl2Of")
fun displayImageFromUrl2(view: ImageView, url: String) = view.displayImageFromUrl2(url)
