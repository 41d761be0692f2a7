package app

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.features.PhoneFeaturesFragment

class MainActivity : FragmentActivity() {

    // When the activity is recreated from saved state, the fragment manager restores the fragment
    // itself, so it is added only on the first start.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, PhoneFeaturesFragment())
                .commit()
        }
    }
}
