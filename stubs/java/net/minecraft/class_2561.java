// Stand-in for Minecraft's Component (class_2561): text, appended parts and colour.
package net.minecraft;

import standin.Text;

/**
 * Builds text holding only a literal or key, appended parts and one colour name; unlike the game's
 * style, no other formatting is kept.
 */
public class class_2561 extends Text {
    private class_2561(String literal, String key) {
        super(literal, key);
    }

    /** literal */
    public static class_2561 method_43470(String text) {
        return new class_2561(text, null);
    }

    /** translatable */
    public static class_2561 method_43471(String key) {
        return new class_2561(null, key);
    }

    /** empty */
    public static class_2561 method_43473() {
        return new class_2561("", null);
    }

    /** append */
    public class_2561 method_10852(class_2561 part) {
        add(part);
        return this;
    }

    /** withStyle */
    public class_2561 method_27692(class_124 format) {
        colour(format.colour);
        return this;
    }
}
