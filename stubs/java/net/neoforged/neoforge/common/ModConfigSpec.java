// Stand-in for NeoForge's ModConfigSpec: the values a mod defines, read and set in the
// TOML file (night-config) that the container loads; get() before that throws
// IllegalStateException; save() writes the file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final List<List<String>> groups;
    private final List<String> groupComments;
    private CommentedFileConfig config;

    private ModConfigSpec(Builder builder) {
        this.values = builder.values;
        this.groups = builder.groups;
        this.groupComments = builder.groupComments;
        values.forEach(value -> value.spec = this);
    }

    /** Host side: loads the file, writing the defaults for values missing or invalid. */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        config.load();
        for (int i = 0; i < groups.size(); i++) {
            if (groupComments.get(i) != null) config.setComment(groups.get(i), groupComments.get(i));
        }
        for (ConfigValue<?> value : values) {
            config.set(value.path, value.correct(config.get(value.path)));
            if (value.comment != null) config.setComment(value.path, value.comment);
        }
        config.save();
    }

    public void save() {
        loaded().save();
    }

    private CommentedFileConfig loaded() {
        if (config == null) throw new IllegalStateException("Cannot use a config value before the config is loaded");
        return config;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<List<String>> groups = new ArrayList<>();
        private final List<String> groupComments = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /** The option's label key on a config screen; the file does not keep it. */
        public Builder translation(String key) {
            // The key is dropped, unlike NeoForge, which keeps it with the value for the labels of
            // its generated config screen.
            return this;
        }

        /**
         * Names are used whole, so a dotted name makes one key, whereas NeoForge's push and define
         * split a name on its dots into nested levels.
         */
        public Builder push(String name) {
            path.add(name);
            groups.add(List.copyOf(path));
            groupComments.add(takeComment());
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathTo(name), defaultValue, takeComment()));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathTo(name), defaultValue, takeComment(), min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(this);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> pathTo(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return full;
        }

        private String takeComment() {
            String taken = comment;
            comment = null;
            return taken;
        }
    }

    public abstract static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        final String comment;
        ModConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /** The value to keep for what the file holds at load: the default where it is missing or invalid. */
        abstract T correct(Object raw);

        public T get() {
            if (spec == null) throw new IllegalStateException("Cannot get a config value before the spec is built");
            return spec.loaded().get(path);
        }

        public void set(T value) {
            if (spec == null) throw new IllegalStateException("Cannot set a config value before the spec is built");
            spec.loaded().set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }

        @Override
        Boolean correct(Object raw) {
            return raw instanceof Boolean b ? b : defaultValue;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        /** A number out of range is clamped into it, as NeoForge corrects it. */
        @Override
        Double correct(Object raw) {
            return raw instanceof Number n ? Math.max(min, Math.min(max, n.doubleValue())) : defaultValue;
        }
    }
}
