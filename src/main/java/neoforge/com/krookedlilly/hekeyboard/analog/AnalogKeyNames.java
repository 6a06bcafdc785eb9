/*
 * Turns numeric HID codes into short text labels using a lookup table filled once when the class
 * is initialized. The static block passes each code and label pair through register into the
 * shared map, and get reads that map. When a code has no entry, get falls back to a hex string, so
 * every input yields some printable label. The class cannot be instantiated, and callers reach it
 * only through get.
 */
package neoforge.com.krookedlilly.hekeyboard.analog;

import java.util.HashMap;
import java.util.Map;

/**
 * Short friendly names for HID scan codes (e.g. "RShift" rather than
 * "Right Shift").
 */
public final class AnalogKeyNames {

    /**
     * Filled only by the static block through the private register method, so nothing in the shown
     * code changes it after class initialization.
     */
    private static final Map<Integer, String> NAMES = new HashMap<>();

    static {
        // Letters and digits run in consecutive codes, for example 0x04 is "A" and 0x1D is "Z",
        // with "0" placed after "9" at 0x27.
        register(0x04, "A");
        register(0x05, "B");
        register(0x06, "C");
        register(0x07, "D");
        register(0x08, "E");
        register(0x09, "F");
        register(0x0A, "G");
        register(0x0B, "H");
        register(0x0C, "I");
        register(0x0D, "J");
        register(0x0E, "K");
        register(0x0F, "L");
        register(0x10, "M");
        register(0x11, "N");
        register(0x12, "O");
        register(0x13, "P");
        register(0x14, "Q");
        register(0x15, "R");
        register(0x16, "S");
        register(0x17, "T");
        register(0x18, "U");
        register(0x19, "V");
        register(0x1A, "W");
        register(0x1B, "X");
        register(0x1C, "Y");
        register(0x1D, "Z");
        register(0x1E, "1");
        register(0x1F, "2");
        register(0x20, "3");
        register(0x21, "4");
        register(0x22, "5");
        register(0x23, "6");
        register(0x24, "7");
        register(0x25, "8");
        register(0x26, "9");
        register(0x27, "0");
        register(0x28, "Enter");
        register(0x29, "Esc");
        register(0x2A, "Backspace");
        register(0x2B, "Tab");
        register(0x2C, "Space");
        register(0x39, "Caps");
        register(0x4F, "Right");
        register(0x50, "Left");
        register(0x51, "Down");
        register(0x52, "Up");
        register(0xE0, "LCtrl");
        register(0xE1, "LShift");
        register(0xE2, "LAlt");
        register(0xE3, "LMeta");
        register(0xE4, "RCtrl");
        register(0xE5, "RShift");
        register(0xE6, "RAlt");
        register(0xE7, "RMeta");
    }

    private AnalogKeyNames() {}

    /**
     * Uses put, so registering the same code twice would keep the later name.
     */
    private static void register(int hidCode, String name) {
        NAMES.put(hidCode, name);
    }

    /** Returns a short friendly name, or "0xNN" if unknown. */
    public static String get(int hidCode) {
        String name = NAMES.get(hidCode);
        // Pads to at least two uppercase hex digits, so 0x3A gives "0x3A". Larger codes such as
        // 0x100 give "0x100", and a negative int such as -1 prints as "0xFFFFFFFF".
        return name != null ? name : String.format("0x%02X", hidCode);
    }
}
