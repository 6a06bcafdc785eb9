package neoforge.com.krookedlilly.hekeyboard.analog;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import neoforge.com.krookedlilly.hekeyboard.HEKeyboardCore;
import neoforge.com.krookedlilly.hekeyboard.native_.DeviceInfo;
import neoforge.com.krookedlilly.hekeyboard.native_.WootingAnalogApi;
import neoforge.com.krookedlilly.hekeyboard.native_.WootingAnalogSdk;

/**
 * Lifecycle manager for the SDK and the device-event callback. Owns:
 *
 * <ul><li>Initialise + un-initialise the SDK on start/stop.</li>
 *     <li>Drain the SDK's callback queue on the game thread.</li>
 *     <li>Hold the live device list.</li></ul>
 *
 * <p>{@link HEKeyboardCore#onClientTickPre()} calls {@link #tick()} once per
 * tick. Everything inside is non-blocking.
 */
public class DeviceManager {

    private final WootingAnalogSdk sdk;
    private final ConcurrentLinkedQueue<Integer> eventQueue = new ConcurrentLinkedQueue<>();
    private boolean started = false;
    private List<DeviceInfo> devices = List.of();

    private final WootingAnalogApi.DeviceEventCallback nativeCallback =
            (eventType, deviceInfoPtr) -> eventQueue.offer(eventType);

    public DeviceManager(WootingAnalogSdk sdk) {
        this.sdk = sdk;
    }

    /** Idempotent. Safe to call multiple times. */
    public void start() {
        if (started) return;
        started = true;
        if (sdk.initialise()) {
            sdk.setDeviceEventCallback(nativeCallback);
            devices = sdk.getConnectedDevices();
            HEKeyboardCore.LOGGER.info(
                    "Hall Effect Mod: SDK initialised. {} device(s) connected.", devices.size());
        }
    }

    /** Drain queued callbacks and refresh {@link #devices} if anything fired. */
    public void tick() {
        if (!sdk.isAvailable()) return;
        boolean dirty = false;
        while (eventQueue.poll() != null) {
            dirty = true;
        }
        if (dirty) {
            devices = sdk.getConnectedDevices();
            HEKeyboardCore.LOGGER.info("Hall Effect Mod: device list now {}.", devices.size());
        }
    }

    public void stop() {
        if (!started) return;
        started = false;
        sdk.uninitialise();
    }

    public boolean isAvailable() {
        return sdk.isAvailable();
    }

    public int deviceCount() {
        return devices.size();
    }
}
