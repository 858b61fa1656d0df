package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for Forge's ForgeConfigSpec: the values of a config file with their defaults, comments
 * and checks. The file is TOML, read and written by night-config as Forge does.
 */
public class ForgeConfigSpec {

    private final List<ConfigValue<?>> values;
    private CommentedConfig data;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    /**
     * Loads the file: a missing value is written with its default, a wrong or out-of-range one is
     * corrected, each gets its comment, and the file is saved when anything changed.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        boolean changed = !Files.exists(file);
        CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .preserveInsertionOrder().build();
        config.load();
        for (ConfigValue<?> value : values) {
            Object current = config.get(value.path);
            Object corrected = value.corrector.apply(current);
            if (!Objects.equals(current, corrected)) {
                config.set(value.path, corrected);
                changed = true;
            }
            config.setComment(value.path, value.comment);
        }
        if (changed) {
            config.save();
        }
        config.close();
        data = config;
    }

    /**
     * Builds a spec, value by value, inside nested sections.
     */
    public static class Builder {

        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        /**
         * Opens a section.
         */
        public Builder push(String name) {
            path.add(name);
            return this;
        }

        /**
         * Closes the innermost section.
         */
        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        /**
         * The comment of the next value, a line each.
         */
        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        /**
         * A true/false value.
         */
        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(), name, defaultValue, raw -> raw instanceof Boolean ? raw : defaultValue);
        }

        /**
         * A value of the default's type.
         */
        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(), name, defaultValue,
                    raw -> defaultValue.getClass().isInstance(raw) ? raw : defaultValue);
        }

        /**
         * A whole number from min to max; one outside is clamped into the range.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(), name, defaultValue, raw -> raw instanceof Number number
                    ? (int) Math.max(min, Math.min(max, number.longValue()))
                    : defaultValue);
        }

        /**
         * A list, possibly empty, whose every element passes the check.
         */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                                                                       Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(), name, defaultValue, raw -> raw instanceof List<?> list
                    && list.stream().allMatch(elementValidator) ? raw : defaultValue);
        }

        private <V extends ConfigValue<?>> V add(V value, String name, Object defaultValue,
                                                 Function<Object, Object> corrector) {
            ConfigValue<?> entry = value;
            entry.path = new ArrayList<>(path);
            entry.path.add(name);
            entry.comment = comment;
            entry.corrector = corrector;
            values.add(entry);
            comment = "";
            return value;
        }

        /**
         * The spec of the values defined so far.
         */
        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    /**
     * One value of the file.
     */
    public static class ConfigValue<T> {

        private List<String> path;
        private String comment;
        private Function<Object, Object> corrector;
        private ForgeConfigSpec spec;

        /**
         * The value now in the loaded file's data; fails before the file is loaded.
         */
        @SuppressWarnings("unchecked")
        public T get() {
            if (spec.data == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            }
            return (T) spec.data.get(path);
        }
    }

    /**
     * A true/false value.
     */
    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    /**
     * A whole-number value.
     */
    public static class IntValue extends ConfigValue<Integer> {
    }
}
