package com.elleria.unidentified_enchants;

import com.elleria.unidentified_enchants.item.ModItems;
import com.elleria.unidentified_enchants.item.RunicCipherChargeHelper;

import host.Game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.player.Player;

/**
 * Loads the mod through the host stand-in once per test JVM (each test class runs in its own) and
 * plays commands as a fresh player, returning what they print.
 */
final class TestHost {

    static Path gameDir;
    static String loadOutput;

    private final Game game = new Game();

    interface Action {
        void run() throws Exception;
    }

    /**
     * Loads the mod, with the other mods named present, on first use; returns what loading printed.
     */
    static String load(String... mods) {
        if (gameDir == null) {
            try {
                gameDir = Files.createTempDirectory("game");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            loadOutput = capture(() -> Game.load(gameDir, List.of(mods)));
        }
        return loadOutput;
    }

    /**
     * Runs the commands as this player.
     */
    String run(String... commands) {
        return capture(() -> {
            for (String command : commands) {
                game.execute(command);
            }
        });
    }

    /**
     * Gives the stack and returns its slot number.
     */
    String give(String stack) {
        String out = run("give " + stack);
        return out.substring("slot ".length(), out.indexOf(':'));
    }

    /**
     * A stack of the item enchanted as the game stores it: enchantment, level, enchantment, ...
     */
    static ItemStack stack(Item item, int count, Object... enchantments) {
        ItemStack stack = new ItemStack(item, count);
        ListTag list = new ListTag();
        for (int i = 0; i < enchantments.length; i += 2) {
            CompoundTag entry = new CompoundTag();
            entry.putString("id", BuiltInRegistries.f_256876_.m_7981_((Enchantment) enchantments[i]).toString());
            entry.m_128405_("lvl", (Integer) enchantments[i + 1]);
            list.add(entry);
        }
        if (list.size() > 0) {
            stack.m_41784_().m_128365_(item == Items.f_42690_ ? "StoredEnchantments" : "Enchantments", list);
        }
        return stack;
    }

    /**
     * A Runic Cipher holding that many uses.
     */
    static ItemStack cipher(int uses) {
        ItemStack cipher = new ItemStack(ModItems.RUNIC_CIPHER.get(), 1);
        RunicCipherChargeHelper.setUses(cipher, uses);
        return cipher;
    }

    /**
     * The stack's tooltip as its lines' text.
     */
    static List<String> lines(ItemStack stack) {
        return stack.m_41651_(null, TooltipFlag.Default.f_256752_).stream().map(line -> line.getString()).toList();
    }

    /**
     * A player in a level of their own.
     */
    static Player player() {
        return new Player(new Level());
    }

    static Path configFile() {
        return gameDir.resolve("config/unidentified_enchants-common.toml");
    }

    /**
     * Writes the defaults anew.
     */
    static void resetConfig() throws IOException {
        Files.deleteIfExists(configFile());
        capture(Game::loadConfigs);
    }

    /**
     * Edits the values in the file (key, TOML value, key, TOML value, ...) and loads it again.
     */
    static String config(Object... pairs) throws IOException {
        String text = Files.readString(configFile());
        for (int i = 0; i < pairs.length; i += 2) {
            text = text.replaceAll("(?m)^(\\s*" + pairs[i] + " = ).*$", "$1" + String.valueOf(pairs[i + 1]).replace("$", "\\$"));
        }
        Files.writeString(configFile(), text);
        return capture(Game::loadConfigs);
    }

    static String capture(Action action) {
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            System.setOut(old);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /**
     * Starts the host as a new user does, in a JVM of its own (Mixin applied), with a config file
     * holding the given TOML, types the commands and returns all it printed.
     */
    static String start(String toml, String... commands) throws IOException, InterruptedException {
        Path dir = Files.createTempDirectory("game");
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/unidentified_enchants-common.toml"), toml);
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.Launcher", "--gameDir", dir.toString()));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().write((String.join("\n", commands) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor(60, TimeUnit.SECONDS);
        return out;
    }
}
