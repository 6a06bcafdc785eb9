package fabric.com.krookedlilly.hekeyboard.analog;

import fabric.com.krookedlilly.hekeyboard.native_.WootingAnalogSdk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * Per-tick analog key state cache.
 *
 * <p>Wraps {@code read_full_buffer()} into a lookup that other code can
 * query without direct SDK access.
 *
 * <p>Call {@link #poll()} once per client tick (from
 * {@link fabric.com.krookedlilly.hekeyboard.HEKeyboardCore#onClientTickPre()})
 * to refresh cached values. Call {@link #getAnalog(int)} to read the
 * last-polled value for a HID code.
 *
 * <p>Flat-array storage (one slot per HID code) gives O(1) reads and
 * allocation-free polling after construction. Only keys reported during
 * the current tick are non-zero — the array is cleared at each poll start.
 */
public class AnalogInputService {
    private static final int MAX_KEYS = 256;

    private final WootingAnalogSdk sdk;
    private final ShortBuffer codeBuffer;
    private final FloatBuffer valueBuffer;
    private final float[] lookup = new float[MAX_KEYS];

    public AnalogInputService(WootingAnalogSdk sdk) {
        this.sdk = sdk;
        // Direct buffers in native byte order, sized 2 bytes per short code and 4 per float value:
        // 256 slots gives 512 and 1024 bytes.
        this.codeBuffer = ByteBuffer.allocateDirect(MAX_KEYS * 2)
            .order(ByteOrder.nativeOrder()).asShortBuffer();
        this.valueBuffer = ByteBuffer.allocateDirect(MAX_KEYS * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Refresh cached analog values from the SDK. Call once per client tick.
     * All cached values are reset to zero before the read.
     */
    public void poll() {
        // Wipe previous tick's entries so keys no longer reported read 0.0.
        Arrays.fill(lookup, 0.0f);

        // MAX_KEYS is passed as the capacity, matching the slot count of both buffers.
        int count = sdk.readFullBuffer(codeBuffer, valueBuffer, MAX_KEYS);
        for (int i = 0; i < count; i++) {
            // The mask maps any short into 0..255, so the lookup index never goes out of bounds.
            // For example, 0x104 lands on slot 0x04 and (short) -1 on slot 255.
            int hid = codeBuffer.get(i) & 0xFF;
            // If a code is reported twice, the later entry wins.
            lookup[hid] = valueBuffer.get(i);
        }
    }

    /** Zero every cached value, for ticks that do not poll. */
    public void clear() {
        Arrays.fill(lookup, 0.0f);
    }

    /**
     * Analog value for {@code hidCode} from the most recent {@link #poll()},
     * or 0.0 if the key wasn't reported this tick (or the HID code is out of range).
     *
     * @param hidCode USB HID usage ID
     */
    public float getAnalog(int hidCode) {
        if (hidCode < 0 || hidCode >= lookup.length) return 0.0f;
        return lookup[hidCode];
    }

    /**
     * Visit every HID slot whose value is at or above {@code threshold}.
     * The caller provides the accept function, so this does not allocate.
     *
     * @param threshold inclusive lower bound on value
     * @param consumer  receives {@code (hidCode, value)} for each qualifying slot,
     *                  in ascending HID code order
     */
    public void forEachPressed(float threshold, PressedKeyConsumer consumer) {
        for (int i = 0; i < lookup.length; i++) {
            float v = lookup[i];
            // The threshold is inclusive, so a threshold of 0 or below visits all 256 slots,
            // including unreported keys at 0.0.
            if (v >= threshold) consumer.accept(i, v);
        }
    }

    /** Lambda-friendly callback for {@link #forEachPressed(float, PressedKeyConsumer)}. */
    @FunctionalInterface
    public interface PressedKeyConsumer {
        void accept(int hidCode, float analogValue);
    }
}
