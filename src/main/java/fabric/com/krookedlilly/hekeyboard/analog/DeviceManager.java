package fabric.com.krookedlilly.hekeyboard.analog;

import fabric.com.krookedlilly.hekeyboard.HEKeyboardCore;
import fabric.com.krookedlilly.hekeyboard.native_.DeviceInfo;
import fabric.com.krookedlilly.hekeyboard.native_.WootingAnalogApi;
import fabric.com.krookedlilly.hekeyboard.native_.WootingAnalogSdk;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Manages Hall Effect SDK lifecycle, device enumeration, and hot-plug
 * event handling.
 *
 * <p>Tick-based: hot-plug callbacks may fire on SDK background threads and are
 * queued internally; call {@link #tick()} once per game client tick to drain
 * and react.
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

    /**
     * Bring the SDK up, attach the device-event callback, and snapshot the
     * current device list. Idempotent — safe to call twice but the second call
     * is a no-op.
     */
    public void start() {
        if (started) return;
        started = true;

        if (sdk.initialise()) {
            sdk.setDeviceEventCallback(nativeCallback);
            devices = sdk.getConnectedDevices();
            HEKeyboardCore.LOGGER.info(
                "Hall Effect Mod: SDK initialised. {} device(s) connected.",
                devices.size());
        }
    }

    /**
     * Drain pending hot-plug events and refresh the cached device list.
     * No-op if the SDK isn't available.
     */
    public void tick() {
        if (!sdk.isAvailable()) return;

        boolean dirty = false;
        while (eventQueue.poll() != null) {
            dirty = true;
        }

        if (dirty) {
            devices = sdk.getConnectedDevices();
            HEKeyboardCore.LOGGER.info(
                "Hall Effect Mod: device list now {}.",
                devices.size());
        }
    }

    /**
     * Tear the SDK down so the next {@link #start()} can re-initialise. Idempotent.
     */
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
