package neoforge.com.krookedlilly.hekeyboard.native_;

import com.mojang.logging.LogUtils;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import neoforge.com.krookedlilly.hekeyboard.config.HEKeyboardConfig;

import java.io.File;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.slf4j.Logger;

/**
 * Thin facade over the Wooting Analog SDK JNA binding. Loads the native library,
 * exposes typed lifecycle / read methods, and degrades silently when the library is
 * absent or the init call returns an error.
 *
 * <p>HID-keycode mode is set at init.
 */
public class WootingAnalogSdk {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final int KEYCODE_MODE_HID = 0;

    private final WootingAnalogApi api;
    private boolean available = false;
    private boolean initialised = false;

    public WootingAnalogSdk() {
        preloadSdkLibraryIfNeeded();
        this.api = loadFirstAvailable(WootingAnalogApi.LIBRARY_CANDIDATES,
            name -> Native.load(name, WootingAnalogApi.class));
    }

    /**
     * Iterates the library candidates and returns the first one that loads.
     * Returns {@code null} when none are available — caller silently no-ops.
     */
    static WootingAnalogApi loadFirstAvailable(String[] candidates,
                                                NativeLoader loader) {
        // Native.load reports a missing library as an Error, not an Exception, so Throwable is
        // caught. Only the last failure is kept for the warning, and it is logged only when every
        // candidate has failed.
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

    /**
     * Loads the SDK libraries from known install locations up front, so the binding
     * can resolve them when it is loaded by name.
     */
    private static void preloadSdkLibraryIfNeeded() {
        // The name is lowercased because the branch checks use lowercase substrings. An empty
        // default sends an unknown OS to the non-mac, non-Windows branch.
        String os = System.getProperty("os.name", "").toLowerCase();
        String home = System.getProperty("user.home", "");
        for (String[] group : sdkPreloadCandidates(os, home, System::getenv)) {
            preloadOne(group);
        }
    }

    /**
     * Given the host OS, home dir, and env reader, emit ordered candidate groups for
     * {@link System#load(String)}. Each group is a list of absolute paths; the first
     * existing one per group is loaded. On Windows and other non-mac systems the
     * {@code WOOTING_ANALOG_SDK_PATH} directory is tried first.
     */
    static List<String[]> sdkPreloadCandidates(String os, String home,
                                                Function<String, String> env) {
        List<String[]> groups = new ArrayList<>();
        String override = env.apply("WOOTING_ANALOG_SDK_PATH");
        // A blank value counts as unset, so no path is built from an empty directory.
        boolean hasOverride = override != null && !override.isBlank();

        // The mac branch is checked first, so an OS name containing both "mac" and "win" takes the
        // mac paths. This branch ignores WOOTING_ANALOG_SDK_PATH. It also yields two groups, so
        // both the sdk and the wrapper library can be preloaded.
        if (os.contains("mac")) {
            groups.add(new String[] {
                "/usr/local/lib/libwooting_analog_sdk.dylib",
                home + "/lib/libwooting_analog_sdk.dylib",
            });
            groups.add(new String[] {
                "/usr/local/lib/libwooting_analog_wrapper.dylib",
                home + "/lib/libwooting_analog_wrapper.dylib",
            });
        } else if (os.contains("win")) {
            // Windows and other systems yield a single group. Only the first existing path is
            // loaded, so an override sdk file takes precedence over every fixed location and over
            // any wrapper file.
            List<String> win = new ArrayList<>();
            if (hasOverride) {
                win.add(override + "\\wooting_analog_sdk.dll");
                win.add(override + "\\wooting_analog_wrapper.dll");
            }
            win.add("C:\\Program Files\\wooting-analog-sdk\\wooting_analog_sdk.dll");
            win.add("C:\\Program Files\\wooting-analog-sdk\\wooting_analog_wrapper.dll");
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

    private static void preloadOne(String[] candidates) {
        for (String path : candidates) {
            try {
                // Missing paths are skipped without calling System.load. Once one path loads, the
                // rest of the group is ignored, and a group with no loadable path is dropped
                // silently.
                if (!new File(path).exists()) continue;
                System.load(path);
                return;
            } catch (Throwable ignored) {
                // try next candidate
            }
        }
    }

    /** Uses the given binding instead of loading the native library. */
    public WootingAnalogSdk(WootingAnalogApi api) {
        // This skips the library preload. A null binding makes every method return its empty or
        // false result.
        this.api = api;
    }

    public boolean isAvailable() {
        return available;
    }

    /** Initialise the SDK, set HID-keycode mode. Returns false on any failure. */
    public boolean initialise() {
        if (api == null) return false;
        try {
            int result = api.wooting_analog_initialise();
            if (HEKeyboardConfig.debugLogging()) LOGGER.info("wooting_analog_initialise returned {}", result);
            if (result < 0) {
                LOGGER.warn("wooting_analog_initialise returned error {}. HE-Keyboard will no-op.", result);
                return false;
            }
            // This is set before the keycode-mode call so that uninitialise still shuts the SDK
            // down if that call fails. In that case available stays false.
            initialised = true;
            int modeResult = api.wooting_analog_set_keycode_mode(KEYCODE_MODE_HID);
            if (HEKeyboardConfig.debugLogging()) LOGGER.info("wooting_analog_set_keycode_mode returned {}", modeResult);
            if (modeResult < 0) {
                LOGGER.warn("wooting_analog_set_keycode_mode returned error {}.", modeResult);
                return false;
            }
            available = true;
            return true;
        } catch (Throwable t) {
            LOGGER.warn("Wooting Analog SDK initialise failed: {}", t.toString());
            available = false;
            return false;
        }
    }

    /** Shutdown, paired with initialise. */
    public void uninitialise() {
        // This does nothing unless initialise got past the SDK init call. The device callback is
        // cleared before the SDK is shut down.
        if (api == null || !initialised) return;
        try {
            api.wooting_analog_clear_device_event_cb();
            api.wooting_analog_uninitialise();
        } catch (Throwable t) {
            LOGGER.warn("Wooting Analog SDK uninitialise failed: {}", t.toString());
        }
        initialised = false;
        available = false;
    }

    /** Polling read of currently-held keys. Caller supplies pre-allocated buffers. */
    public int readFullBuffer(ShortBuffer codeBuffer, FloatBuffer analogBuffer, int len) {
        if (api == null) return 0;
        try {
            int n = api.wooting_analog_read_full_buffer(codeBuffer, analogBuffer, len);
            if (n > 0 && HEKeyboardConfig.debugLogging()) LOGGER.info("wooting_analog_read_full_buffer read {} key(s)", n);
            // Negative SDK results are clamped to 0, so callers cannot tell an error from an empty
            // read.
            return Math.max(n, 0);
        } catch (Throwable t) {
            LOGGER.warn("readFullBuffer failed: {}", t.toString());
            return 0;
        }
    }

    /** Register the device event callback. */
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

    /**
     * Snapshot of currently-connected devices, one placeholder entry per device.
     */
    public List<DeviceInfo> getConnectedDevices() {
        if (api == null) return List.of();
        try {
            // At most 16 devices are requested. The returned pointers are never read: each entry
            // holds fixed placeholder fields and uses its list index as deviceId, so three devices
            // give ids 0, 1 and 2.
            Pointer[] buffer = new Pointer[16];
            int n = api.wooting_analog_get_connected_devices_info(buffer, buffer.length);
            if (HEKeyboardConfig.debugLogging()) LOGGER.info("wooting_analog_get_connected_devices_info found {} device(s)", n);
            if (n <= 0) return List.of();
            List<DeviceInfo> out = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                out.add(new DeviceInfo(0, 0, "Unknown", "Unknown", i, 0));
            }
            return out;
        } catch (Throwable t) {
            LOGGER.warn("getConnectedDevices failed: {}", t.toString());
            return List.of();
        }
    }

    /** Loads a binding by library name. */
    @FunctionalInterface
    interface NativeLoader {
        WootingAnalogApi load(String name);
    }
}
