package neoforge.com.krookedlilly.hekeyboard.native_;

/** Minimal device info record. */
public record DeviceInfo(
    int vendorId,
    int productId,
    String manufacturerName,
    String deviceName,
    long deviceId,
    int deviceType
) {
}
