// The stand-in client's game part, shared by both builds: takes the user's actions, one a
// line, and prints what a player would see after each.
//   tick [W A S D]   one client tick with those movement keys held
//   sneak [W A S D]  the same while sneaking
//   screen           open the mod's config screen from the mod list
//   press N          press the Nth widget of the open screen
//   slide V          set the open screen's slider to V (0..1)
//   quit             exit the game
package standin;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

public abstract class Client implements Consumer<String> {
    /** Vanilla's factor on the impulses while sneaking. */
    protected static final float SNEAK_FACTOR = 0.3F;

    /** The stand-in's key state: the names of the movement keys held. */
    protected final Set<String> keysDown = new HashSet<>();

    @Override
    public void accept(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "" -> { }
            case "tick", "sneak" -> {
                keysDown.clear();
                for (int i = 1; i < words.length; i++) keysDown.add(words[i].toUpperCase(Locale.ROOT));
                tick(words[0].equals("sneak"));
            }
            case "screen" -> {
                openConfigScreen();
                drawScreen();
            }
            case "press" -> {
                List<Widget> widgets = widgets();
                int n = Integer.parseInt(words[1]);
                if (n < 1 || n > widgets.size()) System.out.println("no widget " + n);
                else widgets.get(n - 1).press();
                drawScreen();
            }
            case "slide" -> {
                double value = Double.parseDouble(words[1]);
                widgets().forEach(widget -> widget.slide(value));
                drawScreen();
            }
            case "quit" -> System.exit(0);
            default -> System.out.println("unknown action: " + line
                    + " (tick [keys], sneak [keys], screen, press N, slide V, quit)");
        }
    }

    /** The start-of-tick event, the player's input tick and sprint check, then the HUD. */
    protected abstract void tick(boolean sneaking);

    protected abstract void openConfigScreen();

    /** The open screen's widgets, in the order they were added. */
    protected abstract List<Widget> widgets();

    protected abstract void drawScreen();

    protected static void printMovement(float forward, float left, boolean hasForwardImpulse, boolean canSprint) {
        System.out.printf(Locale.ROOT, "forward %.3f left %.3f hasForwardImpulse %b canStartSprinting %b%n",
                forward, left, hasForwardImpulse, canSprint);
    }

    protected static void printScreen(Text title) {
        System.out.println(title == null ? "screen: none" : "screen: " + title.getString());
    }
}
