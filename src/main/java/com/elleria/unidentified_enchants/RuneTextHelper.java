/*
 * Produces the rune strings that stand in for hidden enchantment tooltip lines. Per-item text is
 * generated once from a seeded Random, saved as a string list under a caller-given key in the
 * stack's tag, and reused until the requested count changes. Per-enchantment text is instead
 * recomputed on each call from the enchantment alone and is never stored. Both paths share
 * generateRuneText and the configured length bounds, and convertRuneListToComponents turns stored
 * strings into coloured chat components.
 */
package com.elleria.unidentified_enchants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public class RuneTextHelper {

    // Character pool used when generating rune text.
    private static final char[] RUNE_CHARS = new char[]{
            'ᚠ', 'ᚢ', 'ᚦ', 'ᚨ', 'ᚱ', 'ᚲ', 'ᚷ',
            'ᚹ', 'ᚺ', 'ᚾ', 'ᛁ', 'ᛃ', 'ᛇ', 'ᛈ',
            'ᛉ', 'ᛏ', 'ᛒ', 'ᛖ', 'ᛚ', 'ᛜ'
    };

    /**
     * Returns one component per requested line and writes into the stack's tag as a side effect.
     * The stored list is kept as long as its size equals count, so the same item keeps the same
     * runes across tooltip renders; a size change, say 3 stored but 2 now hidden, throws the old
     * list away and regenerates every entry.
     */
    public static List<Component> getOrCreateRuneLines(
            ItemStack stack,
            String tagName,
            int count,
            ChatFormatting color
    ) {

        CompoundTag tag = stack.m_41784_();

        // If no rune list (tag type 9) exists yet, generate one.
        if (!tag.m_128425_(tagName, 9)) {
            tag.m_128365_(tagName, createRuneList(stack, tagName, count));
        }

        // Read the list as string entries (tag type 8).
        ListTag storedList = tag.m_128437_(tagName, 8);

        // If the number of hidden enchantments changed
        // (e.g. enchantments removed/replaced), regenerate the rune list to match.
        if (storedList.size() != count) {
            storedList = createRuneList(stack, tagName, count);
            tag.m_128365_(tagName, storedList);
        }

        return convertRuneListToComponents(storedList, color, false);
    }

    /**
     * With consistent runes on, each enchantment maps to fixed text whatever item carries it,
     * nothing is written to the stack, and the result keeps the order of the given list. With it
     * off, this delegates to the per-item stored list sized to the enchantment count. The shuffle
     * setting is only consulted on that per-item path.
     */
    public static List<Component> getOrCreateRuneLinesForEnchantments(
            ItemStack stack,
            String tagName,
            List<Enchantment> enchantments,
            ChatFormatting color
    ) {

        if (!UnidentifiedEnchantsConfig.CONSISTENT_RUNES_PER_ENCHANTMENT.get()) {
            return getOrCreateRuneLines(stack, tagName, enchantments.size(), color);
        }

        List<Component> result = new ArrayList<>();

        for (Enchantment enchantment : enchantments) {
            result.add(
                    Component.m_237113_(generateRuneTextForEnchantment(enchantment))
                            .m_130940_(color)
            );
        }

        return result;
    }

    /**
     * Read-only counterpart: it never creates a tag or a list, and returns an empty list when the
     * stack has no tag or nothing under tagName.
     */
    public static List<Component> getStoredRuneLines(
            ItemStack stack,
            String tagName,
            ChatFormatting color,
            boolean indent
    ) {

        CompoundTag tag = stack.m_41783_();

        if (tag == null || !tag.m_128425_(tagName, 9)) {
            return new ArrayList<>();
        }

        ListTag storedList = tag.m_128437_(tagName, 8);

        return convertRuneListToComponents(storedList, color, indent);
    }

    private static ListTag createRuneList(ItemStack stack, String tagName, int count) {

        ListTag listTag = new ListTag();

        // Seed derived from the item and the tag name.
        Random random = new Random(makeSeed(stack, tagName));

        int minLength = UnidentifiedEnchantsConfig.MIN_RUNE_LENGTH.get();
        int maxLength = UnidentifiedEnchantsConfig.MAX_RUNE_LENGTH.get();

        // Safety fallback if config values accidentally invert min/max.
        if (maxLength < minLength) {
            maxLength = minLength;
        }

        for (int i = 0; i < count; i++) {

            int length = minLength + random.nextInt((maxLength - minLength) + 1);

            listTag.add(StringTag.m_129297_(generateRuneText(random, length)));
        }

        // Shuffling uses Collections.shuffle's own randomness, not the seeded Random, so the order
        // stays put only because the result is stored and reused afterwards.
        if (UnidentifiedEnchantsConfig.RANDOMIZE_RUNE_ORDER.get()) {
            List<StringTag> shuffled = new ArrayList<>();

            for (int i = 0; i < listTag.size(); i++) {
                shuffled.add(StringTag.m_129297_(listTag.m_128778_(i)));
            }

            Collections.shuffle(shuffled);

            listTag = new ListTag();

            for (StringTag tag : shuffled) {
                listTag.add(tag);
            }
        }

        return listTag;
    }

    private static String generateRuneTextForEnchantment(Enchantment enchantment) {

        ResourceLocation enchantmentId =
                BuiltInRegistries.f_256876_.m_7981_(enchantment);

        // The ResourceLocation found in BuiltInRegistries is preferred as seed text, so one
        // enchantment yields the same runes on every item; the other string is used only when that
        // lookup gives null.
        String seedText = enchantmentId == null
                ? enchantment.m_44704_()
                : enchantmentId.toString();

        // String.hashCode is deterministic, so equal seed text gives an equal Random sequence and
        // thus identical length and characters on every call.
        Random random = new Random(seedText.hashCode());

        int minLength = UnidentifiedEnchantsConfig.MIN_RUNE_LENGTH.get();
        int maxLength = UnidentifiedEnchantsConfig.MAX_RUNE_LENGTH.get();

        if (maxLength < minLength) {
            maxLength = minLength;
        }

        int length = minLength + random.nextInt((maxLength - minLength) + 1);

        return generateRuneText(random, length);
    }

    private static List<Component> convertRuneListToComponents(
            ListTag storedList,
            ChatFormatting color,
            boolean indent
    ) {

        List<Component> result = new ArrayList<>();

        for (int i = 0; i < storedList.size(); i++) {

            String prefix = indent ? "  " : "";

            // The prefix component carries no colour; only the appended rune text is coloured, so
            // indentation spaces stay unstyled.
            result.add(
                    Component.m_237113_(prefix)
                            .m_7220_(
                                    Component.m_237113_(storedList.m_128778_(i))
                                            .m_130940_(color)
                            )
            );
        }

        return result;
    }

    /**
     * Example: a stack of 3 with damage 2 adds 3 + 26 to 31 times the item string's hash, plus 17
     * times the salt's hash, plus the tag string's hash when a tag is present. The salt makes the
     * normal and curse lists of one stack differ.
     */
    private static long makeSeed(ItemStack stack, String salt) {

        // Mix several inputs into a deterministic seed.
        // Seed inputs include the item, stack size, item damage, the salt and custom tags.
        long seed = 31L * stack.m_41720_().toString().hashCode();

        seed += stack.m_41613_();
        seed += stack.m_41773_() * 13L;
        seed += (salt.hashCode() * 17L);

        if (stack.m_41782_()) {
            seed += stack.m_41783_().toString().hashCode();
        }

        return seed;
    }

    /**
     * Under the configured bounds length is at least 1; a length of 0 would return an empty
     * string.
     */
    private static String generateRuneText(Random random, int length) {

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < length; i++) {
            builder.append(RUNE_CHARS[random.nextInt(RUNE_CHARS.length)]);
        }

        return builder.toString();
    }
}
