// Stand-in for Minecraft's Component: text, appended parts and colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import standin.Text;

/**
 * Keeps only a literal or key, appended parts and a colour name; withStyle drops any formatting
 * but its name.
 */
public class Component extends Text {
    private Component(String literal, String key) {
        super(literal, key);
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key) {
        return new Component(null, key);
    }

    public static Component empty() {
        return new Component("", null);
    }

    public Component append(Component part) {
        add(part);
        return this;
    }

    public Component withStyle(ChatFormatting format) {
        colour(format.name());
        return this;
    }
}
