// Part of the stand-in for Minecraft's renderer, shared by both name sets: each fill and
// each string drawn is printed as one line on standard output.
package standin;

public final class Draw {
    private Draw() {}

    public static void fill(int x1, int y1, int x2, int y2, int argb) {
        System.out.printf("fill %d,%d to %d,%d #%08X%n", x1, y1, x2, y2, argb);
    }

    public static void text(Object text, int x, int y, int argb, boolean centred) {
        System.out.printf("text \"%s\" %s %d,%d #%08X%n", text, centred ? "centred at" : "at", x, y, argb);
    }

    /** The fixed width of a character in the stand-in font. */
    public static int width(String text) {
        return text.length() * 6;
    }
}
