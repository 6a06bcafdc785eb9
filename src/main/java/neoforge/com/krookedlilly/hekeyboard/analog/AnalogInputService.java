package neoforge.com.krookedlilly.hekeyboard.analog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

import neoforge.com.krookedlilly.hekeyboard.native_.WootingAnalogSdk;

/**
 * Polls the SDK's full active-key buffer once per tick and exposes a
 * fast {@link #getAnalog(int)}. The result is a 256-slot lookup table
 * indexed by HID code.
 */
public class AnalogInputService {

    private static final int MAX_KEYS = 256;

    private final WootingAnalogSdk sdk;
    private final ShortBuffer codeBuffer;
    private final FloatBuffer valueBuffer;
    private final float[] lookup = new float[MAX_KEYS];

    public AnalogInputService(WootingAnalogSdk sdk) {
        this.sdk = sdk;
        // Direct native-order buffers let the native call write into them in place: 256 shorts are
        // 512 bytes, and 256 floats are 1024 bytes.
        this.codeBuffer = ByteBuffer.allocateDirect(MAX_KEYS * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        this.valueBuffer = ByteBuffer.allocateDirect(MAX_KEYS * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /** Pull the SDK's current active-key list into the lookup table. Call once per tick. */
    public void poll() {
        // The SDK lists only active keys, so without this reset a released key would keep its last
        // value.
        Arrays.fill(lookup, 0f);
        // Count never exceeds 256 for the buffers given, and it is never negative.
        int count = sdk.readFullBuffer(codeBuffer, valueBuffer, MAX_KEYS);
        for (int i = 0; i < count; i++) {
            // Masking keeps the index in 0..255. For example, code 0x0104 becomes 4, and code -1
            // becomes 255.
            int hid = codeBuffer.get(i) & 0xFF;
            lookup[hid] = valueBuffer.get(i);
        }
    }

    /** Zero every key, for ticks that do not poll. */
    public void clear() {
        Arrays.fill(lookup, 0f);
    }

    /** Per-key analog value, or 0.0 if the key isn't being pressed or the code is out of range. */
    public float getAnalog(int hidCode) {
        if (hidCode < 0 || hidCode >= lookup.length) return 0f;
        return lookup[hidCode];
    }

    /**
     * Visit every key whose value is at least {@code threshold}, without
     * allocating a list.
     */
    public void forEachPressed(float threshold, PressedKeyConsumer consumer) {
        for (int hid = 0; hid < lookup.length; hid++) {
            float v = lookup[hid];
            // A threshold of 0 or less visits all 256 slots, including keys that are not pressed.
            if (v >= threshold) consumer.accept(hid, v);
        }
    }

    @FunctionalInterface
    public interface PressedKeyConsumer {
        void accept(int hidCode, float value);
    }
}
