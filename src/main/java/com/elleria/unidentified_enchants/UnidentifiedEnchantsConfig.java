/*
 * Declares each setting of the mod as a ForgeConfigSpec value and builds them all into SPEC in one
 * static block, which UnidentifiedEnchants registers as the common config. Sections nest by push
 * and pop: general; runic cipher with charges, recharge and reveal costs inside it; and tooltips
 * with rune display, cipher interaction and cipher recharge inside it. Each field is a handle, and
 * callers read the current value with get() when they need it, as TooltipHider does on every
 * tooltip event, so this class caches no value itself.
 */
package com.elleria.unidentified_enchants;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class UnidentifiedEnchantsConfig {

    /**
     * Assigned last in the static block, after every value is defined, so the built spec contains
     * all of them; Java requires each static final field here to be assigned exactly once in that
     * block.
     */
    public static final ForgeConfigSpec SPEC;

    // General config values
    public static final ForgeConfigSpec.BooleanValue HIDE_NORMAL_ENCHANTMENTS;
    public static final ForgeConfigSpec.BooleanValue HIDE_CURSE_ENCHANTMENTS;
    /**
     * Compared by exact string equality with the id string EnchantVisibilityHelper builds from the
     * item, so entries need the same namespace:path form as the defaults; a listed stack skips all
     * hiding.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLISTED_ITEMS;

    // Controls whether rune text is generated once per enchantment or once per item instance.
    public static final ForgeConfigSpec.BooleanValue CONSISTENT_RUNES_PER_ENCHANTMENT;

    // Runic Cipher reveal modes, charges and reveal costs.
    public static final ForgeConfigSpec.BooleanValue ENABLE_CHARGE_SYSTEM;
    /**
     * TooltipHider tests only value 4 directly, to leave individually revealed enchantments
     * visible; the other modes act through the reveal stage from RunicCipherHelper, where normal
     * lines show from stage 1 and curses from stage 2.
     */
    public static final ForgeConfigSpec.IntValue REVEAL_MODE;
    public static final ForgeConfigSpec.IntValue PERMANENT_REVEAL_MODE;
    public static final ForgeConfigSpec.IntValue RUNIC_CIPHER_MAX_USES;
    public static final ForgeConfigSpec.IntValue STARTING_CIPHER_USES;
    public static final ForgeConfigSpec.ConfigValue<String> CIPHER_RECHARGE_ITEM;
    public static final ForgeConfigSpec.IntValue RECHARGE_ITEM_RESTORE_AMOUNT;
    public static final ForgeConfigSpec.IntValue NORMAL_ENCHANTMENT_REVEAL_COST;
    public static final ForgeConfigSpec.IntValue CURSE_REVEAL_COST;
    public static final ForgeConfigSpec.IntValue RANDOM_ENCHANTMENT_REVEAL_COST;

    // Rune-text replacement/display settings.
    public static final ForgeConfigSpec.BooleanValue SHOW_RUNE_REPLACEMENTS_FOR_NORMAL;
    /**
     * Turning either show option off makes TooltipHider delete the matching lines instead of
     * replacing them with runes.
     */
    public static final ForgeConfigSpec.BooleanValue SHOW_RUNE_REPLACEMENTS_FOR_CURSES;
    public static final ForgeConfigSpec.IntValue MIN_RUNE_LENGTH;
    public static final ForgeConfigSpec.IntValue MAX_RUNE_LENGTH;
    /**
     * Affects only curse runes; normal runes are always gray.
     */
    public static final ForgeConfigSpec.BooleanValue RED_CURSE_RUNES;
    /**
     * Read only in RuneTextHelper.createRuneList, the per-item path, so it has no effect while
     * consistent runes are on.
     */
    public static final ForgeConfigSpec.BooleanValue RANDOMIZE_RUNE_ORDER;

    // Extra Runic Cipher interaction and recharge tooltips.
    public static final ForgeConfigSpec.BooleanValue TOGGLE_CIPHER_INTERACTION_TOOLTIP;
    public static final ForgeConfigSpec.BooleanValue SHOW_CIPHER_INTERACTION_COST_PREVIEW;
    public static final ForgeConfigSpec.BooleanValue SHOW_CIPHER_INTERACTION_CONSUMES;
    public static final ForgeConfigSpec.BooleanValue TOGGLE_CIPHER_RECHARGE_TOOLTIP;
    public static final ForgeConfigSpec.BooleanValue SHOW_CIPHER_RECHARGE_PREVIEW;
    public static final ForgeConfigSpec.BooleanValue SHOW_CIPHER_RECHARGE_ITEM_COST;

    static {
        // Each push below is matched by a pop before build, so later keys land in the intended
        // section.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("general");

        HIDE_NORMAL_ENCHANTMENTS = builder
                .comment(
                        "If true, normal enchantments are hidden behind rune text until revealed",
                        "Default: true"
                )
                .define("hide_normal_enchantments", true);

        HIDE_CURSE_ENCHANTMENTS = builder
                .comment(
                        "If true, curses are hidden behind rune text until revealed",
                        "Default: true"
                )
                .define("hide_curse_enchantments", true);

        // The validator accepts only String elements, and defineListAllowEmpty lets the list be
        // empty, in which case no item is excluded.
        BLACKLISTED_ITEMS = builder
                .comment(
                        "Listed items are completely ignored by this mod and always show their real enchantments",
                        "Default: [\"minecraft:enchanted_book\", \"quark:ancient_tome\"]"
                )
                .defineListAllowEmpty(
                        "blacklisted_items",
                        List.of("minecraft:enchanted_book", "quark:ancient_tome"),
                        obj -> obj instanceof String
                );

        CONSISTENT_RUNES_PER_ENCHANTMENT = builder
                .comment(
                        "If true, each enchantment always uses the same rune pattern",
                        "Example: Protection always generates the same rune text",
                        "If false, rune text is generated per item instead",
                        "Default: true"
                )
                .define("consistent_runes_per_enchantment", true);

        builder.pop();

        builder.push("runic cipher");

        ENABLE_CHARGE_SYSTEM = builder
                .comment(
                        "Does the Runic Cipher use the charge system",
                        "False turns off charge related features but keeps other functionality",
                        "If false, I suggest changing reveal_mode to 1, 2, or 3",
                        "Default: true"
                )
                .define("enable_charge_system", true);

        // defineInRange holds the value to 0..4, and the comment lines are written beside the key
        // in the config file.
        REVEAL_MODE = builder
                .comment(
                        "0 = two step system where you reveal normal enchants first, then curses",
                        "1 = one step system where you reveal all enchants at once",
                        "2 = one step system that only reveals normal enchants",
                        "3 = !WIP, NOT AVAILABLE! knowledge mode, enchantments are revealed by using the cipher on enchanted books",
                        "When using mode 3, remove enchanted books from the blacklist",
                        "4 = reveals a random enchantment one at a time",
                        "Default: 0",
                        "Range: 0 ~ 4"
                )
                .defineInRange("reveal_mode", 0, 0, 4);

        PERMANENT_REVEAL_MODE = builder
                .comment(
                        "!WIP, PERMANENT REVEAL NOT AVAILABLE!",
                        "Controls how enchantments become permanently identified",
                        "0 = disabled",
                        "1 = identifying enchanted books permanently reveals that enchantment",
                        "2 = identifying any enchanted item permanently reveals those enchantments",
                        "Only applies to knowledge mode",
                        "Default: 0",
                        "Range: 0 ~ 2"
                )
                .defineInRange("permanent_reveal_mode", 0, 0, 2);

        // Nested under runic cipher; the matching pop returns to runic cipher before recharge is
        // pushed.
        builder.push("charges");

        // The lower bound of 1 keeps the maximum above zero, while the starting uses below may be
        // 0.
        RUNIC_CIPHER_MAX_USES = builder
                .comment(
                        "Maximum number of uses a Runic Cipher can hold",
                        "Default: 32",
                        "Range: 1 ~ 1080"
                )
                .defineInRange("runic_cipher_max_uses", 32, 1, 1080);

        // Its range is set on its own, up to 1080 like the maximum uses, and is not tied to
        // runic_cipher_max_uses.
        STARTING_CIPHER_USES = builder
                .comment(
                        "How many uses a newly crafted Runic Cipher starts with",
                        "Default: 4",
                        "Range: 0 ~ 1080"
                )
                .defineInRange("starting_cipher_uses", 4, 0, 1080);

        builder.pop();

        builder.push("recharge");

        // Stored as a plain string; no validator checks it against any item when it is defined.
        CIPHER_RECHARGE_ITEM = builder
                .comment(
                        "Item used to recharge the Runic Cipher",
                        "Example: minecraft:lapis_lazuli",
                        "Default: minecraft:lapis_lazuli"
                )
                .define("cipher_recharge_item", "minecraft:lapis_lazuli");

        RECHARGE_ITEM_RESTORE_AMOUNT = builder
                .comment(
                        "How many uses are restored per recharge item consumed",
                        "Default: 1",
                        "Range: 0 ~ 1000"
                )
                .defineInRange("recharge_item_restore_amount", 1, 0, 1000);

        builder.pop();

        builder.push("reveal costs");

        NORMAL_ENCHANTMENT_REVEAL_COST = builder
                .comment(
                        "Uses consumed per hidden normal enchantment when revealing",
                        "Default: 1",
                        "Range: 0 ~ 1000"
                )
                .defineInRange("normal_enchantment_reveal_cost", 1, 0, 1000);

        CURSE_REVEAL_COST = builder
                .comment(
                        "Uses consumed per hidden curse when revealing",
                        "Default: 2",
                        "Range: 0 ~ 1000"
                )
                .defineInRange("curse_reveal_cost", 2, 0, 1000);

        RANDOM_ENCHANTMENT_REVEAL_COST = builder
                .comment(
                        "Uses consumed when reveal mode 4 reveals one random enchantment",
                        "Default: 4",
                        "Range: 0 ~ 1000"
                )
                .defineInRange("random_enchantment_reveal_cost", 4, 0, 1000);

        builder.pop();

        // This second pop closes runic cipher itself after the reveal costs pop, so tooltips
        // starts at the top level.
        builder.pop();

        builder.push("tooltips");
        // Pushed inside tooltips; the two pops at the end of the block close cipher recharge and
        // then tooltips.
        builder.push("rune display");

        SHOW_RUNE_REPLACEMENTS_FOR_NORMAL = builder
                .comment(
                        "If true, rune text is shown in place of hidden normal enchantments",
                        "If false, hidden enchantments are completely hidden instead of replaced with runes",
                        "Default: true"
                )
                .define("show_rune_replacements_for_normal", true);

        SHOW_RUNE_REPLACEMENTS_FOR_CURSES = builder
                .comment(
                        "If true, rune text is shown in place of hidden curses",
                        "If false, hidden curses are completely hidden instead of replaced with runes",
                        "Default: true"
                )
                .define("show_rune_replacements_for_curses", true);

        MIN_RUNE_LENGTH = builder
                .comment(
                        "Minimum rune length used for hidden enchantment text",
                        "Default: 6",
                        "Range: 1 ~ 50"
                )
                .defineInRange("min_rune_length", 6, 1, 50);

        MAX_RUNE_LENGTH = builder
                .comment(
                        "Maximum rune length used for hidden enchantment text",
                        "Default: 10",
                        "Range: 1 ~ 50"
                )
                .defineInRange("max_rune_length", 10, 1, 50);

        RED_CURSE_RUNES = builder
                .comment(
                        "If true, hidden curse rune text is colored red",
                        "If false, curse rune text uses normal enchantment coloring",
                        "Default: true"
                )
                .define("red_curse_runes", true);

        RANDOMIZE_RUNE_ORDER = builder
                .comment(
                        "If true, hidden rune tooltip order is randomized",
                        "Prevents rune positions from hinting at enchantment order",
                        "Default: false"
                )
                .define("randomize_rune_order", false);

        // Pop then push moves from rune display to a sibling subsection under tooltips.
        builder.pop();
        builder.push("cipher interaction");

        TOGGLE_CIPHER_INTERACTION_TOOLTIP = builder
                .comment(
                        "If true, shows an extra Runic Cipher interaction tooltip beside valid enchanted items",
                        "Default: true"
                )
                .define("toggle_cipher_interaction_tooltip", true);

        // In its example 32 -> 27 / 32, five uses are consumed from a full cipher of 32.
        SHOW_CIPHER_INTERACTION_COST_PREVIEW = builder
                .comment(
                        "If true, the interaction tooltip shows the Runic Cipher uses before and after revealing",
                        "Example: Cost: 32 -> 27 / 32",
                        "Default: true"
                )
                .define("show_cipher_interaction_cost_preview", true);

        SHOW_CIPHER_INTERACTION_CONSUMES = builder
                .comment(
                        "If true, the interaction tooltip shows how many uses will be consumed when revealing",
                        "Example: Consumes: 5 uses",
                        "Default: true"
                )
                .define("show_cipher_interaction_consumes", true);

        builder.pop();
        builder.push("cipher recharge");

        TOGGLE_CIPHER_RECHARGE_TOOLTIP = builder
                .comment(
                        "If true, shows an extra Runic Cipher recharge tooltip beside the configured recharge item",
                        "Default: true"
                )
                .define("toggle_cipher_recharge_tooltip", true);

        SHOW_CIPHER_RECHARGE_PREVIEW = builder
                .comment(
                        "If true, the recharge tooltip shows the Runic Cipher uses before and after recharging",
                        "Example: Charge: 27 -> 32 / 32",
                        "Default: true"
                )
                .define("show_cipher_recharge_preview", true);

        SHOW_CIPHER_RECHARGE_ITEM_COST = builder
                .comment(
                        "If true, the recharge tooltip shows how many recharge items will be consumed",
                        "Example: Consumes: 5 items",
                        "Default: true"
                )
                .define("show_cipher_recharge_item_cost", true);

        builder.pop();
        builder.pop();

        // Built once, after every section is closed; the result is the object UnidentifiedEnchants
        // registers.
        SPEC = builder.build();
    }
}
