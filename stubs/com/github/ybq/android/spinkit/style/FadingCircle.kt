// Stand-in for Android-SpinKit's FadingCircle (not served by the registry).
package com.github.ybq.android.spinkit.style

import com.github.ybq.android.spinkit.sprite.Sprite

class FadingCircle : Sprite()
