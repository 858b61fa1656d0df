package net.minecraft.world.level;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Minecraft's Level. A sound played here is looked up in its namespace's sounds.json,
 * as the client's sound manager does, and printed in place of being heard.
 */
public class Level {

    /**
     * playSound: prints the sound's id, volume and pitch and the file it plays.
     */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        ResourceLocation id = sound.location();
        System.out.println("sound " + id + " volume " + volume + " pitch " + pitch + ": " + soundFile(id));
    }

    private static String soundFile(ResourceLocation id) {
        ClassLoader loader = Level.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream("assets/" + id.namespace() + "/sounds.json")) {
            JsonObject definitions = in == null ? new JsonObject()
                    : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!definitions.has(id.path())) {
                return "Missing sound for event: " + id;
            }
            JsonElement first = definitions.getAsJsonObject(id.path()).getAsJsonArray("sounds").get(0);
            String name = first.isJsonObject() ? first.getAsJsonObject().get("name").getAsString() : first.getAsString();
            ResourceLocation file = ResourceLocation.m_135820_(name);
            String path = "assets/" + file.namespace() + "/sounds/" + file.path() + ".ogg";
            return loader.getResource(path) != null ? "plays " + path : "Missing sound file: " + path;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
