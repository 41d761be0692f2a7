/*
 * Launches MainActivity under Robolectric and checks the features screen: rows track the system
 * features declared on the shadow package manager, the header is set again when the fragment is
 * reshown, the system bars turn dark brown and the root view takes clicks.
 */
package app.features

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.TextView
import app.MainActivity
import com.deviceinfo.devicelab.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class PhoneFeaturesFragmentTest {

    /**
     * Shadow settings on this application's package manager are made before launch(), so the
     * screen is built with them already in place.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() runs the activity through create, start and resume, so the fragment's views exist
     * when it returns.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun featureRowsFollowTheDeclaredFeatures() {
        val packageManager = shadowOf(app.packageManager)
        packageManager.setSystemFeature("android.hardware.nfc", true)
        packageManager.setSystemFeature("android.hardware.usb.host", true)
        // Features declared false stand for missing hardware, and their rows must read Not
        // supported.
        packageManager.setSystemFeature("android.hardware.location.gps", false)
        packageManager.setSystemFeature("android.hardware.usb.accessory", false)
        val activity = launch()
        assertEquals("Available", activity.text(R.id.tv_nfc))
        assertEquals("Available", activity.text(R.id.tv_usb_host))
        assertEquals("Not supported", activity.text(R.id.tv_gps))
        assertEquals("Not supported", activity.text(R.id.tv_usb_accessory))
    }

    // The declared feature decides, whether the Wi-Fi network is unavailable (radio off) or absent.
    @Test
    fun wifiRowFollowsTheDeclaredFeature() {
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Each triple holds the declared Wi-Fi feature, the Wi-Fi network info and the expected
        // text; a fresh launch per case picks up the new settings.
        for ((declared, info, expected) in listOf(
            Triple(true, wifiUnavailable(), "Available"), Triple(true, null, "Available"), Triple(false, null, "Not supported")
        )) {
            shadowOf(app.packageManager).setSystemFeature("android.hardware.wifi", declared)
            connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info)
            assertEquals(expected, launch().text(R.id.tv_wifi))
        }
    }

    /**
     * A Wi-Fi network that is disconnected and unavailable, as with the radio off.
     */
    private fun wifiUnavailable() = ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED
    )

    @Test
    fun headerIsAppliedAgainWhenShownAfterHidden() {
        val activity = launch()
        val fragment = activity.supportFragmentManager.fragments.single()
        val menu = activity.requireViewById<View>(R.id.iv_menu)
        val back = activity.requireViewById<View>(R.id.iv_back)
        val title = activity.requireViewById<TextView>(R.id.tv_title)
        // performClick returns true only if the menu icon has a click listener.
        assertTrue(menu.performClick())
        assertEquals(View.VISIBLE, menu.visibility)
        assertEquals(View.GONE, back.visibility)
        assertEquals("Features", title.text.toString())

        // Disturbing the header by hand means the asserts below pass only if showing the fragment
        // applies it again.
        back.visibility = View.VISIBLE
        title.text = ""
        activity.supportFragmentManager.beginTransaction().hide(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().show(fragment).commitNow()
        assertEquals(View.GONE, back.visibility)
        assertEquals("Features", title.text.toString())
    }

    @Test
    fun systemBarsTakeDarkBrown() {
        val activity = launch()
        assertEquals(app.getColor(R.color.dark_brown), activity.window.statusBarColor)
        assertEquals(app.getColor(R.color.dark_brown), activity.window.navigationBarColor)
    }

    @Test
    fun backgroundTakesTheTaps() {
        // A true result means the fragment's root view has a click listener attached.
        assertTrue(launch().supportFragmentManager.fragments.single().requireView().performClick())
    }
}
