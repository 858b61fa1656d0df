/*
 * Checks the mod's shipped resources against what its registries hold. Each of the mod's items
 * needs a lang name, an item model, and the texture that model's layer0 points to. Each registered
 * sound event needs a sounds.json entry whose first file exists as an .ogg, and mods.toml must
 * carry the mod id. The json helper reads every one of these classpath files, and a final hover
 * through TestHost shows the lang name reaching a real tooltip.
 */
package com.elleria.unidentified_enchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class AssetsTest {

    /**
     * Reads a classpath resource as UTF-8 and parses it as a JSON object. A missing file gives a
     * null stream, so the test ends in an exception instead of an assertion message.
     */
    private static JsonObject json(String path) {
        return JsonParser.parseReader(new InputStreamReader(AssetsTest.class.getClassLoader().getResourceAsStream(path),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    void everyRegisteredItemAndSoundHasItsAssetsAndModsTomlNamesTheMod() {
        TestHost.load();
        ClassLoader loader = AssetsTest.class.getClassLoader();
        JsonObject names = json("assets/unidentified_enchants/lang/en_us.json");
        for (ResourceLocation id : ForgeRegistries.ITEMS.entries().keySet()) {
            // Only this mod's namespace is checked, so entries of other namespaces in the item
            // registry need no assets here.
            if (id.namespace().equals(UnidentifiedEnchants.MODID)) {
                assertTrue(names.has("item." + id.namespace() + "." + id.path()), id.toString());
                String texture = json("assets/" + id.namespace() + "/models/item/" + id.path() + ".json")
                        .getAsJsonObject("textures").get("layer0").getAsString();
                ResourceLocation file = ResourceLocation.m_135820_(texture);
                assertNotNull(loader.getResource("assets/" + file.namespace() + "/textures/" + file.path() + ".png"), texture);
            }
        }
        JsonObject sounds = json("assets/unidentified_enchants/sounds.json");
        for (ResourceLocation id : ForgeRegistries.SOUND_EVENTS.entries().keySet()) {
            // Every sound event in the registry is looked up, with no namespace filter, by its
            // path alone in this mod's sounds.json, and only the first listed file is checked.
            ResourceLocation file = ResourceLocation.m_135820_(sounds.getAsJsonObject(id.path()).getAsJsonArray("sounds")
                    .get(0).getAsString());
            assertNotNull(loader.getResource("assets/" + file.namespace() + "/sounds/" + file.path() + ".ogg"), id.toString());
        }
        Config modsToml = new TomlParser().parse(new InputStreamReader(loader.getResourceAsStream("META-INF/mods.toml"),
                StandardCharsets.UTF_8));
        // Only the first mods table's modId is compared.
        assertEquals(UnidentifiedEnchants.MODID, modsToml.<List<Config>>get("mods").get(0).get("modId"));
        assertTrue(new TestHost().run("give runic_cipher", "hover 0").contains("  Runic Cipher  [white]\n"));
    }
}
