package neoforge.com.krookedlilly.hekeyboard;

import com.mojang.logging.LogUtils;

import neoforge.com.krookedlilly.hekeyboard.analog.AnalogInputService;
import neoforge.com.krookedlilly.hekeyboard.analog.DeviceManager;
import neoforge.com.krookedlilly.hekeyboard.config.HEKeyboardConfig;
import neoforge.com.krookedlilly.hekeyboard.native_.WootingAnalogSdk;

import org.slf4j.Logger;

/**
 * Cross-loader entry: owns the SDK, device manager and input service
 * singletons that the rest of the mod looks up.
 */
public final class HEKeyboardCore {

    /** Mod identifier. */
    public static final String MOD_ID = "hekeyboard";

    private HEKeyboardCore() {}

    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Declaration order matters: SDK must exist before DEVICES and INPUT, which take it. Loading
     * this class is what tries to load the native library.
     */
    private static final WootingAnalogSdk SDK = new WootingAnalogSdk();
    private static final DeviceManager DEVICES = new DeviceManager(SDK);
    private static final AnalogInputService INPUT = new AnalogInputService(SDK);

    private static int tickCount = 0;

    /**
     * Callers must handle null whenever the SDK is not running.
     */
    public static AnalogInputService input() {
        // Returns the service only once the SDK is alive.
        return DEVICES.isAvailable() ? INPUT : null;
    }

    public static boolean isSdkAvailable() {
        return DEVICES.isAvailable();
    }

    public static int deviceCount() {
        return DEVICES.deviceCount();
    }

    /**
     * Per-tick entry, run at the start of the client tick. Starts the SDK on
     * the first tick, then drains device events and polls analog values.
     */
    public static void onClientTickPre() {
        if (!HEKeyboardConfig.enableAnalogMovement()) {
            // Cleared so stale values do not linger while analog movement is off.
            INPUT.clear();
            return;
        }
        // Start is attempted only while tickCount is 0. Disabled ticks return before the
        // increment, so this is the first enabled tick, and a failed start is not retried.
        if (!DEVICES.isAvailable() && tickCount == 0) {
            DEVICES.start();
        }
        DEVICES.tick();
        if (DEVICES.isAvailable()) INPUT.poll();
        tickCount++;
    }

    public static void stop() {
        DEVICES.stop();
    }
}
