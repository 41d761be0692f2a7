package app.features

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

// The base of the app's screens. mActivity is set when the fragment attaches, so it can be read
// from onCreateView on.
open class BaseFragment : Fragment() {

    protected lateinit var mActivity: Activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }
}
