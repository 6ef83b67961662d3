/*
 * Base fragment for screens: it inflates the layout id returned by getLayout, then runs
 * initActions and then setData once the view exists. As a BasePresenter.BaseView, it passes
 * loading state to the host activity and shows each error as a long toast.
 */
package com.evvaza.zenbly.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment(), BasePresenter.BaseView {

    /**
     * Throws when the fragment is detached or hosted by another activity type; showLoading uses a
     * safe cast instead, so there it simply does nothing.
     */
    val baseActivity: BaseActivity
        get() = activity as BaseActivity

    abstract fun getLayout(): Int

    abstract fun initActions()

    abstract fun setData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initActions()
        setData()
    }

    override fun showLoading(show: Boolean) {
        (activity as? BaseActivity)?.showLoading(show)
    }

    override fun showError(message: String) {
        showToast(message)
    }

    override fun onProfileUpdated() {}

    fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
