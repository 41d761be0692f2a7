package app

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.deviceinfo.devicelab.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The start command's host part; Robolectric stands in for the phone. The features named in
// -Dfeatures are declared on its package manager, the launcher's activity is started, and the
// screen is printed: the title, then each row's id name and text.
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        for (feature in System.getProperty("features").orEmpty().split(',').filter { it.isNotBlank() }) {
            shadowOf(app.packageManager).setSystemFeature(feature.trim(), true)
        }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcherActivity = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(launcherActivity, launch).setup().get()
        val title = activity.requireViewById<TextView>(R.id.tv_title)
        println(title.text)
        val rows = title.parent as ViewGroup
        for (i in rows.indexOfChild(title) + 1 until rows.childCount) {
            val row = rows.getChildAt(i) as TextView
            println("${app.resources.getResourceEntryName(row.id)}: ${row.text}")
        }
    }
}
