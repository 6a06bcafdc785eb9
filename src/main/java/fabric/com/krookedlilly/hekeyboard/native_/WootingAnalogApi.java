package fabric.com.krookedlilly.hekeyboard.native_;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Pointer;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * JNA binding for the Wooting Analog SDK C ABI.
 *
 * <p>JNA generates a runtime proxy backed by a per-library function table —
 * there is no hand-written JNI glue. Keycode modes are passed as plain ints.
 */
public interface WootingAnalogApi extends Library {

    /**
     * Names are tried in this order, so the wrapper is bound whenever it loads, and the SDK name
     * only when it does not.
     */
    String[] LIBRARY_CANDIDATES = {
            "wooting_analog_wrapper",
            "wooting_analog_sdk",
    };

    /** {@code WootingAnalog_Initialise}. A negative result is an error. */
    int wooting_analog_initialise();

    /** {@code WootingAnalog_UnInitialise}. */
    int wooting_analog_uninitialise();

    /** {@code WootingAnalog_IsInitialised}. */
    boolean wooting_analog_is_initialised();

    /** {@code WootingAnalog_SetKeycodeMode}. Argument is a {@code WootingAnalog_KeycodeType}. */
    int wooting_analog_set_keycode_mode(int modeValue);

    /** {@code WootingAnalog_ReadAnalog}. */
    float wooting_analog_read_analog(short keycode);

    /** {@code WootingAnalog_ReadFullBuffer}. Returns count actually written. */
    int wooting_analog_read_full_buffer(
            ShortBuffer codes,
            FloatBuffer analogValues,
            int len
    );

    /**
     * {@code WootingAnalog_GetConnectedDevicesInfo}. The SDK fills the caller-supplied
     * buffer with pointers to opaque device-info structs.
     *
     * @return number of entries written, or a negative error code.
     */
    int wooting_analog_get_connected_devices_info(Pointer[] buffer, int len);

    /** {@code WootingAnalog_SetDeviceEventCallback}. */
    int wooting_analog_set_device_event_cb(DeviceEventCallback cb);

    /** {@code WootingAnalog_ClearDeviceEventCallback}. */
    int wooting_analog_clear_device_event_cb();

    /**
     * Equivalent of {@code WootingAnalog_DeviceEventCB}. Called from the SDK's
     * background thread. Implementations should be non-blocking — push events
     * onto a thread-safe queue and let the game thread drain them.
     */
    interface DeviceEventCallback extends Callback {
        /**
         * JNA stops delivering to a callback object once it is garbage-collected, so keep a strong
         * reference for as long as it is registered.
         */
        void invoke(int eventType, Pointer deviceInfo);
    }
}
