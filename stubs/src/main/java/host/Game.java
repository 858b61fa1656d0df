package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import fuzs.helditemtooltips.client.gui.screens.inventory.tooltip.HoverTextManager;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * The host stand-in: not Minecraft nor Forge, but a client that loads the mod as Forge does and
 * then plays the player's part from typed commands, one a line.
 */
public class Game {

    private static final String USAGE = "commands: give <item> [count] [<enchantment>=<level> ...], inv, "
            + "pick <slot>, rclick <slot>, hover <slot>, creative on|off, tick, held <slot>, quit";
    private static final int MOUSE_X = 100;
    private static final int MOUSE_Y = 100;

    private final Level level = new Level();
    private final Player player = new Player(level);
    private final AbstractContainerMenu menu = new AbstractContainerMenu(36);
    private final AbstractContainerScreen screen = new AbstractContainerScreen(menu, Component.m_237113_("Inventory"));
    private final GuiGraphics graphics = new GuiGraphics(player);
    private static Path gameDir;

    /**
     * Starts the game: {@code --gameDir DIR} (default run), {@code --mods a,b} for other mods
     * present; then reads commands from standard input until quit or its end.
     */
    public static void main(String[] args) throws IOException {
        List<String> list = Arrays.asList(args);
        int dir = list.indexOf("--gameDir");
        int mods = list.indexOf("--mods");
        load(Path.of(dir < 0 ? "run" : args[dir + 1]), mods < 0 ? List.of() : Arrays.asList(args[mods + 1].split(",")));
        Game game = new Game();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && game.execute(line); line = in.readLine()) {
            System.out.flush();
        }
    }

    /**
     * Loads the mod as Forge does, once: constructs it, subscribes its event classes, fires the
     * registry events, loads its configs and builds the creative tabs.
     */
    public static void load(Path gameDir, Collection<String> otherMods) throws IOException {
        Game.gameDir = gameDir;
        Bootstrap.bootStrap();
        otherMods.forEach(ModList.get()::add);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        for (Class<?> type : scanAnnotated(Mod.class)) {
            String modId = type.getAnnotation(Mod.class).value();
            ModList.get().add(modId);
            try {
                type.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot construct mod " + modId, e);
            }
            System.out.println("loaded mod " + modId);
        }
        for (Class<?> type : scanAnnotated(Mod.EventBusSubscriber.class)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                System.out.println("subscribed " + type.getName() + " on the " + subscriber.bus() + " bus");
            }
        }
        if (ModList.get().isLoaded("clean_tooltips")) {
            MinecraftForge.EVENT_BUS.register(CleanTooltipsStandIn.class);
        }
        if (ModList.get().isLoaded("helditemtooltips")) {
            HoverTextManager.load();
        }

        for (Registry<?> registry : List.of(ForgeRegistries.ITEMS, ForgeRegistries.SOUND_EVENTS)) {
            // Here a RegisterEvent is posted only for the item and sound registries, while Forge
            // posts one for every registry, so entries a mod adds to any other registry are never
            // registered.
            modBus.post(new RegisterEvent(registry));
            registry.entries().keySet().stream().filter(id -> !id.namespace().equals("minecraft"))
                    .forEach(id -> System.out.println("registered " + (registry == ForgeRegistries.ITEMS
                            ? "item " : "sound ") + id));
        }
        loadConfigs();
        // Here only these two creative tabs get a BuildCreativeModeTabContentsEvent, while Forge
        // fires one for every tab, so items a mod adds to any other tab are never listed.
        for (ResourceKey<CreativeModeTab> tab : List.of(CreativeModeTabs.f_256968_, CreativeModeTabs.COMBAT)) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            System.out.println("creative tab " + tab.m_135782_() + ": " + event.getEntries().stream()
                    .map(stack -> stack.m_41720_().toString()).toList());
        }
    }

    /**
     * Loads every registered config from the game folder's config/ folder.
     */
    public static void loadConfigs() {
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            Path file = gameDir.resolve("config").resolve(config.fileName());
            config.spec().load(file);
            System.out.println("config " + config.fileName() + " loaded from " + file);
        }
    }

    /**
     * Runs one command of the player, in a world of their own; false once they quit.
     */
    public boolean execute(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "quit" -> {
                    return false;
                }
                case "give" -> give(words);
                case "inv" -> {
                    for (int i = 0; i < menu.slots.size(); i++) {
                        if (!menu.slots.get(i).m_7993_().m_41619_()) {
                            System.out.println("slot " + i + ": " + menu.slots.get(i).m_7993_());
                        }
                    }
                    System.out.println("carried: " + menu.m_142621_());
                }
                case "pick" -> {
                    Slot slot = slot(words);
                    ItemStack carried = menu.m_142621_();
                    // The carried stack and the slot's stack are always swapped whole here, unlike
                    // Minecraft's click, which merges two stacks of the same item up to the stack
                    // limit.
                    menu.setCarried(slot.m_7993_());
                    slot.set(carried);
                    System.out.println("carried: " + menu.m_142621_());
                }
                case "rclick" -> rightClick(words);
                case "hover" -> {
                    Slot slot = slot(words);
                    System.out.println("hovering slot " + words[1] + " with the mouse at " + MOUSE_X + "," + MOUSE_Y);
                    screen.render(graphics, slot, MOUSE_X, MOUSE_Y);
                }
                case "creative" -> {
                    player.m_150110_().f_35937_ = words[1].equals("on");
                    System.out.println("creative " + (player.m_150110_().f_35937_ ? "on" : "off"));
                }
                case "tick" -> {
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                    System.out.println("ticked");
                }
                case "held" -> {
                    ItemStack stack = slot(words).m_7993_();
                    if (!ModList.get().isLoaded("helditemtooltips")) {
                        System.out.println("Held Item Tooltips is not present");
                    } else {
                        System.out.println("held item tooltip:");
                        graphics.m_280677_(null, HoverTextManager.getTooltipLines(stack, player), Optional.empty(), 0, 0);
                    }
                }
                default -> System.out.println(USAGE);
            }
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            System.out.println(USAGE);
        }
        return true;
    }

    private Slot slot(String[] words) {
        return menu.slots.get(Integer.parseInt(words[1]));
    }

    private void give(String[] words) {
        ResourceLocation id = ResourceLocation.m_135820_(words[1]);
        Item item = id == null ? Items.f_41852_ : ForgeRegistries.ITEMS.getValue(id);
        if (item == Items.f_41852_ && !words[1].contains(":")) {
            // A bare path names the item of any mod, the game's own first.
            item = ForgeRegistries.ITEMS.entries().entrySet().stream()
                    .filter(entry -> entry.getKey().path().equals(words[1])).map(java.util.Map.Entry::getValue)
                    .findFirst().orElse(Items.f_41852_);
        }
        if (item == Items.f_41852_) {
            System.out.println("unknown item " + words[1]);
            return;
        }
        int next = 2;
        int count = 1;
        if (words.length > 2 && words[2].matches("\\d+")) {
            count = Integer.parseInt(words[2]);
            next = 3;
        }
        // A count above the item's stack limit is cut to one full stack here, whereas Minecraft's
        // give command hands out the whole count over several stacks.
        ItemStack stack = new ItemStack(item, Math.min(count, item.getMaxStackSize()));
        ListTag enchantments = new ListTag();
        for (String word : Arrays.copyOfRange(words, next, words.length)) {
            String[] pair = word.split("=");
            ResourceLocation enchantmentId = ResourceLocation.m_135820_(pair[0]);
            Enchantment enchantment = enchantmentId == null ? null
                    : net.minecraft.core.registries.BuiltInRegistries.f_256876_.getValue(enchantmentId);
            if (enchantment == null || pair.length != 2) {
                System.out.println("unknown enchantment " + word);
                return;
            }
            CompoundTag entry = new CompoundTag();
            entry.putString("id", enchantmentId.toString());
            entry.m_128405_("lvl", Integer.parseInt(pair[1]));
            enchantments.add(entry);
        }
        if (enchantments.size() > 0) {
            stack.m_41784_().m_128365_(item == Items.f_42690_ ? "StoredEnchantments" : "Enchantments", enchantments);
        }
        for (int i = 0; i < menu.slots.size(); i++) {
            if (menu.slots.get(i).m_7993_().m_41619_()) {
                menu.slots.get(i).set(stack);
                System.out.println("slot " + i + ": " + stack);
                return;
            }
        }
        System.out.println("inventory full");
    }

    /**
     * A right click with the carried stack onto the slot, as the game tries it: the carried item's
     * own click first, then the slot item's.
     */
    private void rightClick(String[] words) {
        Slot slot = slot(words);
        ItemStack carried = menu.m_142621_();
        ItemStack target = slot.m_7993_();
        // If neither item's click acts, the click ends here. Minecraft instead falls back to its
        // ordinary right click, which places one item or picks up half a stack.
        boolean acted = carried.m_41720_().m_142207_(carried, slot, ClickAction.SECONDARY, player)
                || target.m_41720_().m_142305_(target, carried, slot, ClickAction.SECONDARY, player, new SlotAccess() {
                });
        if (slot.m_7993_().m_41619_()) {
            slot.set(ItemStack.EMPTY);
        }
        if (menu.m_142621_().m_41619_()) {
            menu.setCarried(ItemStack.EMPTY);
        }
        System.out.println(acted ? "acted" : "nothing happened");
        System.out.println("slot " + words[1] + ": " + slot.m_7993_());
        System.out.println("carried: " + menu.m_142621_());
    }

    /**
     * The classes beside the mod's mods.toml that carry the annotation, found by reading their
     * class files, as Forge scans a mod, so that no class is loaded before it is needed.
     */
    private static List<Class<?>> scanAnnotated(Class<?> annotation) throws IOException {
        String descriptor = "L" + annotation.getName().replace('.', '/') + ";";
        Path root;
        try {
            root = Path.of(Game.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String[] name = new String[1];
                try (InputStream in = Files.newInputStream(file)) {
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(int version, int access, String className, String signature,
                                          String superName, String[] interfaces) {
                            name[0] = className;
                        }

                        @Override
                        public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                            if (desc.equals(descriptor)) {
                                name[0] += "!";
                            }
                            return null;
                        }
                    }, ClassReader.SKIP_CODE);
                }
                if (name[0].endsWith("!")) {
                    try {
                        found.add(Class.forName(name[0].replace("!", "").replace('/', '.'), true,
                                Game.class.getClassLoader()));
                    } catch (ClassNotFoundException e) {
                        throw new IOException(e);
                    }
                }
            }
        }
        return found;
    }
}
