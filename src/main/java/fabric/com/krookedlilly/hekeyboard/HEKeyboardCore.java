package fabric.com.krookedlilly.hekeyboard;

import com.mojang.logging.LogUtils;

import fabric.com.krookedlilly.hekeyboard.analog.AnalogInputService;
import fabric.com.krookedlilly.hekeyboard.analog.DeviceManager;
import fabric.com.krookedlilly.hekeyboard.config.HEKeyboardConfig;
import fabric.com.krookedlilly.hekeyboard.native_.WootingAnalogSdk;

import org.slf4j.Logger;

/**
 * Loader-agnostic mod core.
 *
 * <p>Lifecycle management for {@link WootingAnalogSdk} is owned by {@link DeviceManager}.
 *
 * <p>If the SDK is not available, {@link #input()} returns {@code null}.
 */
public final class HEKeyboardCore {
    public static final String MOD_ID = "hekeyboard";

    private HEKeyboardCore() {}

    public static final Logger LOGGER = LogUtils.getLogger();

    private static final WootingAnalogSdk SDK = new WootingAnalogSdk();
    private static final DeviceManager DEVICES = new DeviceManager(SDK);
    private static final AnalogInputService INPUT = new AnalogInputService(SDK);

    private static int tickCount = 0;

    /**
     * Live analog input wrapper, or {@code null} if the SDK is not available.
     */
    public static AnalogInputService input() {
        return DEVICES.isAvailable() ? INPUT : null;
    }

    public static boolean isSdkAvailable() {
        return DEVICES.isAvailable();
    }

    public static int deviceCount() {
        return DEVICES.deviceCount();
    }

    /**
     * Bring up the SDK and refresh cached device state + key values.
     *
     * <p>Gated on {@link HEKeyboardConfig#enableAnalogMovement()}. The SDK start is
     * only attempted on the first gated tick.
     */
    public static void onClientTickPre() {
        if (!HEKeyboardConfig.enableAnalogMovement()) {
            // Wipe cached values while disabled, or getAnalog() would keep returning the last
            // polled values.
            INPUT.clear();
            return;
        }
        // tickCount only counts gated ticks, so start() is tried once, on the first tick with
        // analog movement enabled. If that start fails, later ticks do not retry it.
        if (!DEVICES.isAvailable() && tickCount == 0) {
            DEVICES.start();
        }
        DEVICES.tick();
        if (DEVICES.isAvailable()) {
            INPUT.poll();
        }
        // Disabled ticks return before this, so they do not use up the single start attempt.
        tickCount++;
    }

    /**
     * Release the Hall Effect SDK via {@link DeviceManager#stop()}.
     */
    public static void stop() {
        DEVICES.stop();
    }
}
