package neoforge.com.krookedlilly.hekeyboard.native_;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Pointer;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * JNA bindings against the Wooting Analog SDK C API. Negative {@code int} results are errors.
 */
public interface WootingAnalogApi extends Library {

    /** Library candidates, in order of preference. */
    String[] LIBRARY_CANDIDATES = {
        "wooting_analog_wrapper",
        "wooting_analog_sdk",
    };

    /** Initialise the SDK; negative value on failure. */
    int wooting_analog_initialise();

    /** Uninitialise the SDK. */
    int wooting_analog_uninitialise();

    /** Returns true if the SDK is currently initialised. */
    boolean wooting_analog_is_initialised();

    /** Sets the keycode mode; mode=0 is HID. */
    int wooting_analog_set_keycode_mode(int mode);

    /** Read analog depth for a single keycode. */
    float wooting_analog_read_analog(short hidKeycode);

    /**
     * Read all currently-pressed keys.
     *
     * @param codeBuffer   out: keycodes
     * @param analogBuffer out: corresponding analog values
     * @param len          size of both buffers in elements
     * @return             number of keys filled, or negative error code
     */
    int wooting_analog_read_full_buffer(ShortBuffer codeBuffer, FloatBuffer analogBuffer, int len);

    /**
     * Snapshot of currently-connected devices. The SDK writes up to {@code maxDevices}
     * pointers into {@code outDevices} and returns the count written.
     */
    int wooting_analog_get_connected_devices_info(Pointer[] outDevices, int maxDevices);

    /** Register a device event callback. */
    int wooting_analog_set_device_event_cb(DeviceEventCallback callback);

    /** Clear the registered device event callback. */
    int wooting_analog_clear_device_event_cb();

    /** JNA callback type for device events. */
    interface DeviceEventCallback extends Callback {
        void invoke(int eventKind, Pointer devicePtr);
    }
}
