/*
 * Runs the NeoForge build's native SDK wrapper, analog input service and device manager against a
 * dynamic proxy of WootingAnalogApi. The proxy logs each call name and answers from a per-test
 * map. Tests set answers before the call they shape, then check the recorded call order or the
 * wrapper's return. Library-name fallback and per-OS preload lists are tested too, with OS name,
 * home and environment lookup passed in so no real system state is read.
 */
package neoforge.com.krookedlilly.hekeyboard.native_;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import neoforge.com.krookedlilly.hekeyboard.analog.AnalogInputService;
import neoforge.com.krookedlilly.hekeyboard.analog.AnalogKeyNames;
import neoforge.com.krookedlilly.hekeyboard.analog.DeviceManager;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

/** The rules under the jobs, through a fake SDK binding given to the constructor offered for tests. */
class RulesTest {
    /**
     * Proxied call names in call order, prefix stripped; cleared when a test wants only a later
     * phase.
     */
    private final List<String> calls = new ArrayList<>();
    /** What each SDK call (its name without "wooting_analog_") returns: 0 unless set; a function of the arguments; an exception is thrown. */
    private final Map<String, Object> results = new HashMap<>();

    /**
     * A new proxy per call, but every proxy from one test instance shares calls and results.
     */
    private WootingAnalogApi api() {
        return (WootingAnalogApi) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WootingAnalogApi.class},
                (proxy, method, args) -> {
                    String call = method.getName().replace("wooting_analog_", "");
                    calls.add(call);
                    // A call with no entry answers the boxed Integer 0, read by the wrapper as
                    // success.
                    Object result = results.getOrDefault(call, 0);
                    if (result instanceof RuntimeException e) throw e;
                    // Function entries see the argument array, so tests can fill passed buffers or
                    // keep a registered callback.
                    return result instanceof Function<?, ?> f ? ((Function<Object[], Object>) f).apply(args) : result;
                });
    }

    /**
     * Fills the short and float buffers from index 0 and returns how many keys it wrote.
     */
    private static Function<Object[], Object> keys(short[] codes, float[] depths) {
        return args -> {
            ((ShortBuffer) args[0]).put(0, codes);
            ((FloatBuffer) args[1]).put(0, depths);
            return codes.length;
        };
    }

    @Test
    void loadFirstAvailableTriesTheNamesInOrder() {
        List<String> tried = new ArrayList<>();
        WootingAnalogApi api = api();
        // "a" fails and "b" loads, so "c" is never tried and the binding from "b" comes back.
        assertSame(api, WootingAnalogSdk.loadFirstAvailable(new String[]{"a", "b", "c"}, name -> {
            tried.add(name);
            if (name.equals("a")) throw new UnsatisfiedLinkError(name);
            return api;
        }));
        assertEquals(List.of("a", "b"), tried);
        // If no name loads, null is returned instead of an error.
        assertNull(WootingAnalogSdk.loadFirstAvailable(new String[]{"a", "b"}, name -> {
            throw new UnsatisfiedLinkError(name);
        }));
    }

    @Test
    void sdkPreloadCandidatesPerOs() {
        // Lookup that answers only the SDK path variable.
        Function<String, String> override = name -> name.equals("WOOTING_ANALOG_SDK_PATH") ? "/opt/sdk" : null;
        List<String[]> mac = WootingAnalogSdk.sdkPreloadCandidates("mac os x", "/home/me", override);
        // macOS gives two candidate arrays; the first has /usr/local/lib, then lib under the home
        // passed in.
        assertEquals(2, mac.size());
        assertArrayEquals(new String[]{"/usr/local/lib/libwooting_analog_sdk.dylib", "/home/me/lib/libwooting_analog_sdk.dylib"}, mac.get(0));
        // A Windows override directory adds its sdk and wrapper DLLs before the Program Files
        // pair; a null lookup leaves just that pair.
        assertArrayEquals(new String[]{"C:\\sdk\\wooting_analog_sdk.dll", "C:\\sdk\\wooting_analog_wrapper.dll",
                "C:\\Program Files\\wooting-analog-sdk\\wooting_analog_sdk.dll",
                "C:\\Program Files\\wooting-analog-sdk\\wooting_analog_wrapper.dll"},
                WootingAnalogSdk.sdkPreloadCandidates("windows 11", "", name -> "C:\\sdk").get(0));
        assertEquals(2, WootingAnalogSdk.sdkPreloadCandidates("windows 11", "", name -> null).get(0).length);
        // Linux lists the override directory's two .so files first, then /usr/local/lib.
        String[] linux = WootingAnalogSdk.sdkPreloadCandidates("linux", "", override).get(0);
        assertEquals(List.of("/opt/sdk/libwooting_analog_sdk.so", "/opt/sdk/libwooting_analog_wrapper.so",
                "/usr/local/lib/libwooting_analog_sdk.so"), List.of(linux).subList(0, 3));
        // A whitespace-only override gives four entries; only the count is pinned.
        assertEquals(4, WootingAnalogSdk.sdkPreloadCandidates("linux", "", name -> " ").get(0).length);
    }

    @Test
    void failedSdkCallsLeaveItUnavailable() {
        WootingAnalogSdk sdk = new WootingAnalogSdk(api());
        // With a negative initialise, start-up fails and the later uninitialise calls nothing.
        results.put("initialise", -1);
        assertFalse(sdk.initialise());
        sdk.uninitialise();
        assertEquals(List.of("initialise"), calls);
        // initialise now succeeds, yet a negative set_keycode_mode fails start-up as a whole.
        results.put("initialise", 1);
        results.put("set_keycode_mode", -1);
        assertFalse(sdk.initialise());
        // A thrown exception is caught: initialise gives false and isAvailable stays false.
        results.put("set_keycode_mode", new IllegalStateException("crash"));
        assertFalse(sdk.initialise() || sdk.isAvailable());
        // The SDK's initialise succeeded, so teardown clears the device callback and uninitialises
        // even though the wrapper reported failure.
        calls.clear();
        sdk.uninitialise();
        assertEquals(List.of("clear_device_event_cb", "uninitialise"), calls);
        // A negative read count becomes 0 keys.
        results.put("read_full_buffer", -1);
        assertEquals(0, sdk.readFullBuffer(ShortBuffer.allocate(1), FloatBuffer.allocate(1), 1));
        // A null binding yields false from initialise rather than an exception.
        assertFalse(new WootingAnalogSdk((WootingAnalogApi) null).initialise());
    }

    @Test
    void uninitialiseOnceAfterInitialise() {
        // All calls answering 0 lets start-up run initialise then set_keycode_mode and succeed.
        WootingAnalogSdk sdk = new WootingAnalogSdk(api());
        assertTrue(sdk.initialise() && sdk.isAvailable());
        // The repeated uninitialise adds nothing: one teardown per successful start.
        sdk.uninitialise();
        sdk.uninitialise();
        assertEquals(List.of("initialise", "set_keycode_mode", "clear_device_event_cb", "uninitialise"), calls);
        assertFalse(sdk.isAvailable());
    }

    @Test
    void pollKeepsOnlyTheKeysReported() {
        AnalogInputService input = new AnalogInputService(new WootingAnalogSdk(api()));
        // Keys 0x1A at 0.6, 0x04 at 0.1 and 0x16 at 0.05.
        results.put("read_full_buffer", keys(new short[]{0x1A, 0x04, 0x16}, new float[]{0.6f, 0.1f, 0.05f}));
        input.poll();
        List<String> pressed = new ArrayList<>();
        // Threshold 0.1 drops 0x16 at 0.05 and keeps 0x04 at exactly 0.1, so it is inclusive;
        // order is ascending by code.
        input.forEachPressed(0.1f, (hid, depth) -> pressed.add(AnalogKeyNames.get(hid) + " " + depth));
        assertEquals(List.of("A 0.1", "W 0.6"), pressed);
        // Out-of-range codes read as 0 without throwing.
        assertEquals(0f, input.getAnalog(-1));
        assertEquals(0f, input.getAnalog(256));
        // The next poll leaves out 0x1A, which then reads 0: nothing stale survives a poll.
        results.put("read_full_buffer", keys(new short[]{0x04}, new float[]{0.2f}));
        input.poll();
        assertEquals(0f, input.getAnalog(0x1A));
        assertEquals(0.2f, input.getAnalog(0x04));
    }

    @Test
    void deviceManagerStartsOnceAndRecountsAfterHotPlug() {
        // Holder so the lambda can keep the callback the manager registers.
        WootingAnalogApi.DeviceEventCallback[] callback = new WootingAnalogApi.DeviceEventCallback[1];
        results.put("set_device_event_cb", (Function<Object[], Object>) args -> {
            callback[0] = (WootingAnalogApi.DeviceEventCallback) args[0];
            return 0;
        });
        // Start sees 1 device from the proxy.
        results.put("get_connected_devices_info", 1);
        DeviceManager devices = new DeviceManager(new WootingAnalogSdk(api()));
        devices.start();
        // Starting again while running does not re-initialise.
        devices.start();
        assertEquals(1, Collections.frequency(calls, "initialise"));
        results.put("get_connected_devices_info", 2);
        // No device event, no recount: the count stays 1 while the proxy says 2.
        devices.tick();
        assertEquals(1, devices.deviceCount());
        // The captured callback flags a change, and the following tick re-queries to get 2.
        callback[0].invoke(1, null);
        devices.tick();
        assertEquals(2, devices.deviceCount());
        // stop then start initialises the SDK once more.
        devices.stop();
        devices.start();
        assertEquals(2, Collections.frequency(calls, "initialise"));
    }

    @Test
    void keyNames() {
        // A known code maps to a short name; an unknown one prints as 0x plus two hex digits.
        assertEquals("RShift", AnalogKeyNames.get(0xE5));
        assertEquals("0x64", AnalogKeyNames.get(0x64));
    }
}
