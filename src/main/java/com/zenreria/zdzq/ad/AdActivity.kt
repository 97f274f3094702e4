// The screens' base. Its ad part is a plain stand-in (no ad network here): showVideoAd() goes on to saveVideo().
package com.zenreria.zdzq.ad

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.ComponentActivity

abstract class AdActivity : ComponentActivity() {
    protected val mActivity get() = this
    protected val mContext get() = this
    /**
     * Only the dialog from the latest showLoading is kept, and hideLoading dismisses that one.
     */
    private var loading: ProgressDialog? = null

    abstract fun getLayoutId(): Int
    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initView, so subclasses can look up their views there.
        setContentView(getLayoutId())
        initView()
    }

    fun showErrorTip(view: View, text: String) = Toast.makeText(view.context, text, Toast.LENGTH_SHORT).show()
    fun showLoading(text: String) { loading = ProgressDialog.show(this, null, text) }
    /**
     * Does nothing when showLoading never ran.
     */
    fun hideLoading() = loading?.dismiss()

    /**
     * Back presses go through handleBackPress so subclasses can override it, for example to close
     * an open panel first; the default finishes.
     */
    override fun onBackPressed() = handleBackPress()
    open fun handleBackPress() = finish()

    /**
     * Empty by default; subclasses put the actual saving here.
     */
    open fun saveVideo() {}
    /**
     * Calls saveVideo at once; no ad is shown.
     */
    fun showVideoAd() = saveVideo()
    /**
     * Ignores the given views.
     */
    fun showBanner(vararg banners: View) {}
}
