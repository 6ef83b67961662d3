/*
 * Logs a debug line under one shared tag each time the soft keyboard opens or closes. It changes
 * no state and returns nothing to the caller.
 */
package com.evvaza.zenbly.fragments

import com.evvaza.zenbly.utils.ZenLog

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class FeedsKeyboardVisibilityListener internal constructor() : KeyboardVisibilityEventListener {
    override fun onVisibilityChanged(isOpen: Boolean) {
        if (isOpen) {
            ZenLog.d("TAG", "Keyboard is open")
        } else {
            ZenLog.d("TAG", "Keyboard is closed")
        }
    }
}
