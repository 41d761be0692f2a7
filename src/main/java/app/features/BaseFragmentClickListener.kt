package app.features

import android.view.View

// Set on a screen's root view, it takes the taps on the background so that they reach nothing
// beneath the fragment.
class BaseFragmentClickListener(fragment: BaseFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // Do nothing
    }
}
