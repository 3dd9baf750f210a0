/*
 * Holds optional Bluetooth LE scan criteria and the helpers that compare them with advertised
 * values. Equality compares byte arrays by content, and hashing uses only fields that are not
 * arrays, so two equal filters always hash alike. EMPTY sets no criterion.
 */
package app.scan

import android.os.ParcelUuid
import java.util.UUID

/** A scan filter: every criterion that is set must match. A negative [manufacturerId] is not checked. */
class ScanFilter(
    val deviceName: String? = null,
    val deviceAddress: String? = null,
    val serviceUuid: ParcelUuid? = null,
    val serviceUuidMask: ParcelUuid? = null,
    val serviceSolicitationUuid: ParcelUuid? = null,
    val serviceSolicitationUuidMask: ParcelUuid? = null,
    val serviceDataUuid: ParcelUuid? = null,
    val serviceData: ByteArray? = null,
    val serviceDataMask: ByteArray? = null,
    val manufacturerId: Int = -1,
    val manufacturerData: ByteArray? = null,
    val manufacturerDataMask: ByteArray? = null,
) {
    /**
     * contentEquals on nullable arrays treats two nulls as equal and a null against any array as
     * unequal.
     */
    override fun equals(other: Any?): Boolean =
        other is ScanFilter && deviceName == other.deviceName && deviceAddress == other.deviceAddress &&
            serviceUuid == other.serviceUuid && serviceUuidMask == other.serviceUuidMask &&
            serviceSolicitationUuid == other.serviceSolicitationUuid &&
            serviceSolicitationUuidMask == other.serviceSolicitationUuidMask &&
            serviceDataUuid == other.serviceDataUuid && serviceData.contentEquals(other.serviceData) &&
            serviceDataMask.contentEquals(other.serviceDataMask) && manufacturerId == other.manufacturerId &&
            manufacturerData.contentEquals(other.manufacturerData) &&
            manufacturerDataMask.contentEquals(other.manufacturerDataMask)

    /**
     * Arrays and masks are left out because a list holding arrays would hash them by identity, and
     * equal filters could then hash differently.
     */
    override fun hashCode(): Int =
        listOf(deviceName, deviceAddress, serviceUuid, serviceSolicitationUuid, serviceDataUuid, manufacturerId).hashCode()

    companion object {
        @JvmField
        val EMPTY = ScanFilter()

        /** Compares the bits that [mask] sets, or the whole UUIDs when there is no mask. */
        fun matchesUuid(uuid: UUID, mask: UUID?, data: UUID): Boolean {
            if (mask == null) {
                return uuid == data
            }
            // A mask whose bits are all zero lets every pair match; a mask with every bit set
            // gives the same result as full equality.
            return (uuid.leastSignificantBits and mask.leastSignificantBits) ==
                (data.leastSignificantBits and mask.leastSignificantBits) &&
                (uuid.mostSignificantBits and mask.mostSignificantBits) ==
                (data.mostSignificantBits and mask.mostSignificantBits)
        }

        /**
         * The advertised [parsedData] must start with [data], compared through [mask] where one is
         * set. With no [data], any advertised data matches.
         */
        fun matchesPartialData(data: ByteArray?, mask: ByteArray?, parsedData: ByteArray?): Boolean {
            // Absent advertised data fails even when the filter sets no data, because this check
            // comes first.
            if (parsedData == null) return false
            if (data == null) return true
            if (parsedData.size < data.size) return false
            // Only the first data.size bytes are compared, so longer advertised data can still
            // match. For data [1, 2], mask [0xFF, 0] and parsed [1, 9, 5], byte 0 matches exactly
            // and byte 1 is masked out, so the result is true.
            for (i in data.indices) {
                val bits = if (mask == null) 0xFF else mask[i].toInt()
                if ((bits and parsedData[i].toInt()) != (bits and data[i].toInt())) return false
            }
            return true
        }
    }
}
