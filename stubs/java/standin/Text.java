// Part of the stand-in for Minecraft's chat Component, shared by both name sets: a literal
// or translatable text, its appended parts and its colour. A translatable text shows the
// English line from assets/<namespace>/lang/en_us.json on the class path (vanilla's
// strings under "minecraft"), else its key.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Text {
    private static final Map<String, String> LANG = new HashMap<>();
    private static final List<String> LOADED = new ArrayList<>();

    private final String literal;
    private final String key;
    private final List<Text> parts = new ArrayList<>();
    private String colour;

    protected Text(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    protected void add(Text part) {
        parts.add(part);
    }

    protected void colour(String colour) {
        this.colour = colour;
    }

    /** The text as shown, without colours. */
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? literal : translate(key));
        for (Text part : parts) out.append(part.getString());
        return out.toString();
    }

    /** The text as shown, with each coloured part marked as [COLOUR]text[/]. */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(key == null ? literal : translate(key));
        for (Text part : parts) out.append(part);
        return colour == null ? out.toString() : "[" + colour + "]" + out + "[/]";
    }

    static synchronized String translate(String key) {
        for (String namespace : List.of("minecraft", key.split("\\.")[0])) {
            if (LOADED.contains(namespace)) continue;
            LOADED.add(namespace);
            try {
                for (URL url : Collections.list(Text.class.getClassLoader()
                        .getResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        LANG.putAll(new Gson().<Map<String, String>>fromJson(in,
                                new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the lang file of " + namespace, e);
            }
        }
        return LANG.getOrDefault(key, key);
    }
}
