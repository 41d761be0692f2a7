/*
 * Runs MainActivity under Robolectric through one recreation and checks that exactly one
 * PhoneFeaturesFragment remains, showing the Features title.
 */
package app

import android.widget.TextView
import app.features.PhoneFeaturesFragment
import com.deviceinfo.devicelab.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    // Recreating the activity must keep the one fragment that the fragment manager restores.
    @Test
    fun launchShowsTheFeaturesScreenOnce() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().recreate()
        // single() throws when the manager holds no fragment or more than one, so a second add
        // after recreation fails here.
        assertTrue(controller.get().supportFragmentManager.fragments.single() is PhoneFeaturesFragment)
        assertEquals("Features", controller.get().requireViewById<TextView>(R.id.tv_title).text.toString())
    }
}
