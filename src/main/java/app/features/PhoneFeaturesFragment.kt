/*
 * Shows a screen that reports, for a fixed set of device capabilities, whether each one is
 * present. onCreateView inflates a themed layout, colours the system bars, keeps references to the
 * header and per-feature text views, and captures the package manager. onActivityCreated then asks
 * the package manager about each feature in turn and writes an availability label into the
 * matching view. The header is set up there and again whenever the fragment becomes visible after
 * being hidden.
 */
package app.features

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.deviceinfo.devicelab.R
import kotlinx.android.synthetic.main.fragment_phone_features.*

class PhoneFeaturesFragment : BaseFragment() {

    // Assigned at the end of onCreateView and read with a non-null assertion in onActivityCreated,
    // so the view must be created before the feature checks run.
    private var packageManager: PackageManager? = null

    // Header views shared with the hosting layout; setupHeader sets them and tolerates their
    // absence through safe calls.
    private var ivMenu: ImageView? = null
    private var ivBack: ImageView? = null
    private var tvTitle: TextView? = null

    // One label per reported feature, each bound by id in onCreateView and written once in
    // onActivityCreated.
    private var tvWifi: TextView? = null
    private var tvWifiDirect: TextView? = null
    private var tvBluetooth: TextView? = null
    private var tvBluetoothLe: TextView? = null
    private var tvGps: TextView? = null
    private var tvCameraFlash: TextView? = null
    private var tvCameraFront: TextView? = null
    private var tvMicrophone: TextView? = null
    private var tvNfc: TextView? = null
    private var tvMultitouch: TextView? = null
    private var tvAudioLowLatency: TextView? = null
    private var tvAudioOutput: TextView? = null
    private var tvProfessionalAudio: TextView? = null
    private var tvConsumerIr: TextView? = null
    private var tvGamepadSupport: TextView? = null
    private var tvHifiSensor: TextView? = null
    private var tvPrinting: TextView? = null
    private var tvCdma: TextView? = null
    private var tvGsm: TextView? = null
    private var tvFingerprint: TextView? = null
    private var tvAppWidgets: TextView? = null
    private var tvSip: TextView? = null
    private var tvSipBasedVoip: TextView? = null

    // The lifecycle runs this after onCreateView, so the view fields and packageManager are
    // already set here. Each feature is an independent yes/no lookup with no shared state between
    // checks. For example, on a device without NFC, hasSystemFeature("android.hardware.nfc")
    // returns false and tvNfc shows the not_supported string.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The root view gets a click listener built around this fragment before any labels are
        // filled.
        requireView().setOnClickListener(BaseFragmentClickListener(this))
        setupHeader()
        // Wi-Fi, Wi-Fi Direct, Bluetooth and Bluetooth LE use the PackageManager constants, while
        // the checks below pass the equivalent feature-name strings directly.
        if (packageManager!!.hasSystemFeature(PackageManager.FEATURE_WIFI)) {
            tvWifi?.text = "Available"
        } else {
            tvWifi?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature(PackageManager.FEATURE_WIFI_DIRECT)) {
            tvWifiDirect?.text = this.getString(R.string.available)
        } else {
            tvWifiDirect?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            tvBluetooth?.text = this.getString(R.string.available)
        } else {
            tvBluetooth?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            tvBluetoothLe?.text = this.getString(R.string.available)
        } else {
            tvBluetoothLe?.text = this.getString(R.string.not_supported)
        }
        // hasSystemFeature does an exact string match against the features the device declares, so
        // a misspelled name would simply report not supported.
        if (packageManager!!.hasSystemFeature("android.hardware.location.gps")) {
            tvGps?.text = this.getString(R.string.available)
        } else {
            tvGps?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.hardware.camera.flash")) {
            tvCameraFlash?.text = this.getString(R.string.available)
        } else {
            tvCameraFlash?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.hardware.camera.front")) {
            tvCameraFront?.text = this.getString(R.string.available)
        } else {
            tvCameraFront?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.hardware.microphone")) {
            tvMicrophone?.text = this.getString(R.string.available)
        } else {
            tvMicrophone?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.hardware.nfc")) {
            tvNfc?.text = this.getString(R.string.available)
        } else {
            tvNfc?.text = this.getString(R.string.not_supported)
        }
        // The two USB labels have no field of their own. They are resolved through the synthetic
        // layout import on the fragment's root view, which exists because onCreateView has already
        // returned.
        if (packageManager!!.hasSystemFeature("android.hardware.usb.host")) {
            tv_usb_host?.text = this.getString(R.string.available)
        } else {
            tv_usb_host?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.hardware.usb.accessory")) {
            tv_usb_accessory?.text = this.getString(R.string.available)
        } else {
            tv_usb_accessory?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.hardware.touchscreen.multitouch")) {
            tvMultitouch?.text = this.getString(R.string.available)
        } else {
            tvMultitouch?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.hardware.audio.low_latency")) {
            tvAudioLowLatency?.text = this.getString(R.string.available)
        } else {
            tvAudioLowLatency?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.hardware.audio.output")) {
            tvAudioOutput?.text = this.getString(R.string.available)
        } else {
            tvAudioOutput?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.hardware.audio.pro")) {
            tvProfessionalAudio?.text = this.getString(R.string.available)
        } else {
            tvProfessionalAudio?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.hardware.consumerir")) {
            tvConsumerIr?.text = this.getString(R.string.available)
        } else {
            tvConsumerIr?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.hardware.gamepad")) {
            tvGamepadSupport?.text = this.getString(R.string.available)
        } else {
            tvGamepadSupport?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.hardware.sensor.hifi_sensors")) {
            tvHifiSensor?.text = this.getString(R.string.available)
        } else {
            tvHifiSensor?.text = this.getString(R.string.not_supported)
        }
        // Names in the android.software namespace describe platform software capabilities rather
        // than hardware, but they are checked the same way.
        if (packageManager!!.hasSystemFeature("android.software.print")) {
            tvPrinting?.text = this.getString(R.string.available)
        } else {
            tvPrinting?.text = this.getString(R.string.not_supported)
        }
        // CDMA and GSM are reported separately, so a device can show either one, both or neither.
        if (packageManager!!.hasSystemFeature("android.hardware.telephony.cdma")) {
            tvCdma?.text = this.getString(R.string.available)
        } else {
            tvCdma?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.hardware.telephony.gsm")) {
            tvGsm?.text = this.getString(R.string.available)
        } else {
            tvGsm?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.hardware.fingerprint")) {
            tvFingerprint?.text = this.getString(R.string.available)
        } else {
            tvFingerprint?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.software.app_widgets")) {
            tvAppWidgets?.text = this.getString(R.string.available)
        } else {
            tvAppWidgets?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.software.sip")) {
            tvSip?.text = this.getString(R.string.available)
        } else {
            tvSip?.text = this.getString(R.string.not_supported)
        }
        if (packageManager!!.hasSystemFeature("android.software.sip.voip")) {
            tvSipBasedVoip?.text = this.getString(R.string.available)
        } else {
            tvSipBasedVoip?.text = this.getString(R.string.not_supported)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Besides inflating, this has side effects on the host activity's window. It also binds every
    // view field and captures the package manager that onActivityCreated depends on.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View { // Apply the theme to the inflater
        // Wrapping the activity with FeaturesTheme applies that style only to views inflated
        // through the cloned inflater, leaving the activity's own theme unchanged.
        val themedContext = ContextThemeWrapper(activity, R.style.FeaturesTheme)
        val themedInflater = inflater.cloneInContext(themedContext)
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view = themedInflater.inflate(R.layout.fragment_phone_features, container, false)

        // statusBarColor and navigationBarColor exist only from API 21, so older devices keep
        // their default bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window belongs to the activity, so these colours persist after this fragment is
            // replaced unless other code resets them.
            val window = activity!!.window

            // Add the required flags
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // Set colors
            window.statusBarColor = resources.getColor(R.color.dark_brown)
            window.navigationBarColor = resources.getColor(R.color.dark_brown)
        }
        // These lookups return null if an id is missing from the layout; every later write uses a
        // safe call, so a missing view is skipped rather than failing.
        ivMenu = view.findViewById(R.id.iv_menu)
        ivBack = view.findViewById(R.id.iv_back)
        tvTitle = view.findViewById(R.id.tv_title)
        tvWifi = view.findViewById(R.id.tv_wifi)
        tvWifiDirect = view.findViewById(R.id.tv_wifi_direct)
        tvBluetooth = view.findViewById(R.id.tv_bluetooth)
        tvBluetoothLe = view.findViewById(R.id.tv_bluetooth_le)
        tvGps = view.findViewById(R.id.tv_gps)
        tvCameraFlash = view.findViewById(R.id.tv_camera_flash)
        tvCameraFront = view.findViewById(R.id.tv_camera_front)
        tvMicrophone = view.findViewById(R.id.tv_microphone)
        tvNfc = view.findViewById(R.id.tv_nfc)
        tvMultitouch = view.findViewById(R.id.tv_multitouch)
        tvAudioLowLatency = view.findViewById(R.id.tv_audio_low_latency)
        tvAudioOutput = view.findViewById(R.id.tv_audio_output)
        tvProfessionalAudio = view.findViewById(R.id.tv_professional_audio)
        tvConsumerIr = view.findViewById(R.id.tv_consumer_ir)
        tvGamepadSupport = view.findViewById(R.id.tv_gamepad_support)
        tvHifiSensor = view.findViewById(R.id.tv_hifi_sensor)
        tvPrinting = view.findViewById(R.id.tv_printing)
        tvCdma = view.findViewById(R.id.tv_cdma)
        tvGsm = view.findViewById(R.id.tv_gsm)
        tvFingerprint = view.findViewById(R.id.tv_fingerprint)
        tvAppWidgets = view.findViewById(R.id.tv_app_widgets)
        tvSip = view.findViewById(R.id.tv_sip)
        tvSipBasedVoip = view.findViewById(R.id.tv_sip_based_voip)
        // Captured here so onActivityCreated can use it without reaching the activity again.
        packageManager = mActivity.packageManager

        return view
    }

    // When the fragment is shown again after being hidden, the header may have been changed while
    // it was hidden. setupHeader runs again so the title and icons match this screen.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // isAdded guards against running when the fragment is no longer attached, where the header
        // views would not belong to a live screen.
        if (!hidden && isAdded) {
            setupHeader()
        }
    }

    // Shows the menu icon, hides the back icon and sets the title. It runs both after creation and
    // on each unhide.
    private fun setupHeader() {
        ivMenu?.visibility = View.VISIBLE
        ivBack?.visibility = View.GONE
        tvTitle?.text = "Features"
        // Installing a listener that does nothing replaces any earlier listener on the menu icon,
        // so tapping it on this screen has no effect.
        ivMenu?.setOnClickListener(NoOpClickListener)
    }

    // A single shared object serves every call, so repeated setupHeader calls create no new
    // listeners.
    internal object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Do nothing
        }
    }
}
