// Stand-in for the media library's telephony display callback: a 4G network whose display says 5G
// non-standalone is reported as 5G.
package network

import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo

class TelephonyStateCallback(private val observer: NetworkCallbackHandler) :
    TelephonyCallback(), TelephonyCallback.DisplayInfoListener {
    override fun onDisplayInfoChanged(displayInfo: TelephonyDisplayInfo) {
        val override = displayInfo.overrideNetworkType
        val is5g = override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA ||
            override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED
        NetworkCallbackHandler.dispatch(if (is5g) NETWORK_TYPE_5G else NETWORK_TYPE_4G, observer)
    }

    private companion object {
        const val NETWORK_TYPE_4G = 5
        const val NETWORK_TYPE_5G = 9
    }
}
