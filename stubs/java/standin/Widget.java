// Part of the stand-in for Minecraft's GUI widgets, shared by both name sets: a widget's
// place and message; a screen draws it as one line, numbered for the client's "press N".
package standin;

public abstract class Widget {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private Text message;

    protected Widget(int x, int y, int width, int height, Text message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    protected void message(Text message) {
        this.message = message;
    }

    /** A click on the widget. */
    public void press() {}

    /** A drag of a slider to {@code value} (0..1); other widgets ignore it. */
    public void slide(double value) {}

    public void draw(int number) {
        System.out.printf("widget %d \"%s\" at %d,%d size %dx%d%n", number, message, x, y, width, height);
    }
}
