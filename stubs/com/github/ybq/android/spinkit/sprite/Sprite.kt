// Stand-in for Android-SpinKit's Sprite (not served by the registry): a Drawable that draws nothing.
package com.github.ybq.android.spinkit.sprite

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

abstract class Sprite : Drawable() {
    private var spriteAlpha = 255

    override fun draw(canvas: Canvas) {}

    override fun setAlpha(alpha: Int) {
        spriteAlpha = alpha
    }

    override fun getAlpha(): Int = spriteAlpha

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
