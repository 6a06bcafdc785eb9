// Stand-in for Minecraft's ChatFormatting (class_124): the colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1060("GREEN"),
    field_1061("RED"),
    field_1054("YELLOW"),
    field_1080("GRAY");

    final String colour;

    class_124(String colour) {
        this.colour = colour;
    }
}
