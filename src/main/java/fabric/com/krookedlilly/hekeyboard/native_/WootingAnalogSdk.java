package fabric.com.krookedlilly.hekeyboard.native_;

import com.mojang.logging.LogUtils;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import fabric.com.krookedlilly.hekeyboard.config.HEKeyboardConfig;

import java.io.File;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.slf4j.Logger;

/**
 * Top-level handle to the Wooting Analog SDK. Owns a {@link WootingAnalogApi}
 * binding and provides:
 *
 * <ul><li>{@link #initialise()} — initialises the SDK and selects HID keycodes.</li>
 *     <li>{@link #uninitialise()} — only tears down after the native initialise succeeded.</li>
 *     <li>{@link #readFullBuffer(ShortBuffer, FloatBuffer, int)} — pull of every active key
 *         for the active HID keycode mode. Caller passes the buffer size.</li>
 *     <li>{@link #setDeviceEventCallback(WootingAnalogApi.DeviceEventCallback)}
 *         — hand the native callback direct to the SDK.</li></ul>
 */
public class WootingAnalogSdk {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** WootingAnalog_KeycodeType.HID. */
    private static final int KEYCODE_MODE_HID = 0;

    private final WootingAnalogApi api;
    private boolean available = false;
    private boolean initialised = false;

    public WootingAnalogSdk() {
        // Pre-load the SDK library from known install paths so JNA's
        // loadFirstAvailable can resolve it by name.
        preloadSdkLibraryIfNeeded();
        // Leaves api null when no candidate loads; every public method checks for that and does
        // nothing.
        this.api = loadFirstAvailable(WootingAnalogApi.LIBRARY_CANDIDATES,
                name -> Native.load(name, WootingAnalogApi.class));
    }

    /**
     * Try each library name (in priority order) using the supplied loader. Returns
     * the first success, or {@code null} (with a WARN, no throw) if all fail.
     *
     * <p>Extracted as package-private + a {@link NativeLoader} so the loader behaviour
     * can be tested without the native library actually being present.
     */
    static WootingAnalogApi loadFirstAvailable(String[] candidates, NativeLoader loader) {
        // Kept only for the warning, so the log shows why the last candidate failed.
        Throwable last = null;
        for (String name : candidates) {
            try {
                return loader.load(name);
            } catch (Throwable t) {
                last = t;
            }
        }
        LOGGER.warn("Wooting Analog native lib not found (tried {}): {}. HE-Keyboard will no-op.",
                Arrays.toString(candidates), last == null ? "no candidates" : last.toString());
        return null;
    }

    /** Pre-load the first existing SDK library of each candidate group for the current OS. */
    private static void preloadSdkLibraryIfNeeded() {
        // Lower-cased so the contains checks below match names like "Mac OS X" or "Windows 10".
        String os = System.getProperty("os.name", "").toLowerCase();
        String home = System.getProperty("user.home", "");
        for (String[] group : sdkPreloadCandidates(os, home, System::getenv)) {
            preloadOne(group);
        }
    }

    /**
     * Candidate library paths per OS, grouped so that only one library per group
     * is loaded. {@code WOOTING_ANALOG_SDK_PATH} adds a directory to search first
     * on Windows and other non-mac systems.
     */
    static List<String[]> sdkPreloadCandidates(String os, String home, Function<String, String> env) {
        List<String[]> groups = new ArrayList<>();
        String override = env.apply("WOOTING_ANALOG_SDK_PATH");
        // An unset or blank variable adds nothing, rather than producing paths rooted at "".
        boolean hasOverride = override != null && !override.isBlank();
        if (os.contains("mac")) {
            // On mac the SDK and the wrapper are separate groups, so each of them can be loaded.
            groups.add(new String[]{"/usr/local/lib/libwooting_analog_sdk.dylib",
                    home + "/lib/libwooting_analog_sdk.dylib"});
            groups.add(new String[]{"/usr/local/lib/libwooting_analog_wrapper.dylib",
                    home + "/lib/libwooting_analog_wrapper.dylib"});
        } else if (os.contains("win")) {
            List<String> win = new ArrayList<>();
            if (hasOverride) {
                // Override paths go ahead of the default install paths, so they win when both
                // exist.
                win.add(override + "\\wooting_analog_sdk.dll");
                win.add(override + "\\wooting_analog_wrapper.dll");
            }
            win.add("C:\\Program Files\\wooting-analog-sdk\\wooting_analog_sdk.dll");
            win.add("C:\\Program Files\\wooting-analog-sdk\\wooting_analog_wrapper.dll");
            // On Windows every candidate is in one group, so at most one DLL, SDK or wrapper, is
            // loaded.
            groups.add(win.toArray(new String[0]));
        } else {
            List<String> nix = new ArrayList<>();
            if (hasOverride) {
                nix.add(override + "/libwooting_analog_sdk.so");
                nix.add(override + "/libwooting_analog_wrapper.so");
            }
            nix.add("/usr/local/lib/libwooting_analog_sdk.so");
            nix.add("/usr/lib/libwooting_analog_sdk.so");
            nix.add("/usr/local/lib/libwooting_analog_wrapper.so");
            nix.add("/usr/lib/libwooting_analog_wrapper.so");
            groups.add(nix.toArray(new String[0]));
        }
        return groups;
    }

    /** Loads the first candidate that exists and loads cleanly; failures are ignored. */
    private static void preloadOne(String[] candidates) {
        for (String path : candidates) {
            try {
                // Checking first avoids a load attempt and a thrown error for every absent path.
                if (!new File(path).exists()) {
                    continue;
                }
                System.load(path);
                // Stopping at the first success is what keeps it to one library per group.
                return;
            } catch (Throwable e) {
                // try the next candidate
            }
        }
    }

    /**
     * Test-friendly seam: lets a unit test substitute the native sdk proxy
     * with a fake that asserts call sequence.
     */
    public WootingAnalogSdk(WootingAnalogApi api) {
        // Nothing is preloaded here, and a null api makes every method a no-op.
        this.api = api;
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * Initialise the SDK. Returns {@code true} iff the call succeeded and
     * {@link #isAvailable()} flips to true.
     */
    public boolean initialise() {
        if (api == null) return false;
        try {
            int result = api.wooting_analog_initialise();
            if (HEKeyboardConfig.debugLogging()) LOGGER.info("wooting_analog_initialise returned {}", result);
            if (result < 0) {
                LOGGER.warn("wooting_analog_initialise returned error {}. HE-Keyboard will no-op.", result);
                return false;
            }
            // Set before the keycode mode call, so uninitialise still tears down a started SDK
            // even when this method returns false.
            initialised = true;
            // Keys are then reported as HID codes, which AnalogInputService uses directly as table
            // indices.
            int modeResult = api.wooting_analog_set_keycode_mode(KEYCODE_MODE_HID);
            if (HEKeyboardConfig.debugLogging()) LOGGER.info("wooting_analog_set_keycode_mode returned {}", modeResult);
            if (modeResult < 0) {
                LOGGER.warn("wooting_analog_set_keycode_mode returned error {}.", modeResult);
                return false;
            }
            // Reached only when both native calls returned non-negative.
            available = true;
            return true;
        } catch (Throwable t) {
            LOGGER.warn("Wooting Analog SDK initialise failed: {}", t.toString());
            available = false;
            return false;
        }
    }

    /** Tear down the SDK. Skipped unless the native initialise succeeded. */
    public void uninitialise() {
        if (api == null || !initialised) return;
        try {
            // The callback is cleared before shutdown, so the SDK stops calling into Java before
            // it goes down.
            api.wooting_analog_clear_device_event_cb();
            api.wooting_analog_uninitialise();
        } catch (Throwable t) {
            LOGGER.warn("Wooting Analog SDK uninitialise failed: {}", t.toString());
        }
        // Reset even when the native calls threw, so a later initialise starts from a clean state.
        initialised = false;
        available = false;
    }

    /**
     * Drain the SDK's full active-key buffer into the supplied buffers.
     * Returns the count of keys actually written, never negative.
     */
    public int readFullBuffer(ShortBuffer codeBuffer, FloatBuffer analogBuffer, int len) {
        if (api == null) return 0;
        try {
            int n = api.wooting_analog_read_full_buffer(codeBuffer, analogBuffer, len);
            if (n > 0 && HEKeyboardConfig.debugLogging()) LOGGER.info("wooting_analog_read_full_buffer read {} key(s)", n);
            // Negative error codes become 0, so callers can always loop from 0 to the result.
            return Math.max(n, 0);
        } catch (Throwable t) {
            LOGGER.warn("readFullBuffer failed: {}", t.toString());
            return 0;
        }
    }

    /**
     * Register a device-change callback.
     * Native callback fires from the SDK's background thread; do not block.
     */
    public boolean setDeviceEventCallback(WootingAnalogApi.DeviceEventCallback cb) {
        if (api == null) return false;
        try {
            int r = api.wooting_analog_set_device_event_cb(cb);
            if (HEKeyboardConfig.debugLogging()) LOGGER.info("wooting_analog_set_device_event_cb returned {}", r);
            // Any non-negative result counts as success.
            return r >= 0;
        } catch (Throwable t) {
            LOGGER.warn("setDeviceEventCallback failed: {}", t.toString());
            return false;
        }
    }

    /** Snapshot of currently-attached Hall-Effect keyboards. */
    public List<DeviceInfo> getConnectedDevices() {
        if (api == null) return List.of();
        // The native structs are not decoded; each reported device gets a
        // placeholder entry so callers see the correct count.
        try {
            // Passed as len, so at most 16 devices are requested in one call.
            Pointer[] buffer = new Pointer[16];
            int n = api.wooting_analog_get_connected_devices_info(buffer, buffer.length);
            if (HEKeyboardConfig.debugLogging()) LOGGER.info("wooting_analog_get_connected_devices_info found {} device(s)", n);
            // Zero devices and negative error codes both give an empty list.
            if (n <= 0) return List.of();
            List<DeviceInfo> out = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                // deviceId is only the index within this call, from 0 to n - 1.
                out.add(new DeviceInfo(0, 0, "Unknown", "Unknown", i, 0));
            }
            return out;
        } catch (Throwable t) {
            LOGGER.warn("getConnectedDevices failed: {}", t.toString());
            return List.of();
        }
    }

    /** Factory abstraction over {@link Native#load(String, Class)} so tests can observe attempts. */
    @FunctionalInterface
    interface NativeLoader {
        WootingAnalogApi load(String name);
    }
}
