package fabric.com.krookedlilly.hekeyboard.native_;

/**
 * Read-only snapshot of a connected Hall-Effect keyboard, built on the Java
 * side from {@code wooting_analog_get_connected_devices_info}.
 */
public record DeviceInfo(
        int vendorId,
        int productId,
        String manufacturerName,
        String deviceName,
        long deviceId,
        int deviceType
) {
}
