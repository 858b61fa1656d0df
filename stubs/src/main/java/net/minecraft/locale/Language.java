package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Minecraft's Language: the en_us names, read from each namespace's
 * assets/NAMESPACE/lang/en_us.json on the class path, as the game reads its resource packs.
 */
public class Language {

    private static final Map<String, String> NAMES = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();

    /**
     * The name under a key such as "item.minecraft.book", or the key itself when no file names it.
     */
    public static synchronized String get(String key) {
        load("minecraft");
        String[] parts = key.split("\\.");
        if (parts.length > 1) {
            load(parts[1]);
        }
        return NAMES.getOrDefault(key, key);
    }

    private static void load(String namespace) {
        if (!LOADED.add(namespace)) {
            return;
        }
        String file = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(file)) {
            if (in != null) {
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(e -> NAMES.put(e.getKey(), e.getValue().getAsString()));
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
