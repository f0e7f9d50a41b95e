// Stand-in for the Paper API, not the real one: only what ChairSMP calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Values stand under dotted paths: "a.b" is the key b in the section a. */
public class YamlConfiguration {
    private final Map<String, Object> root = new LinkedHashMap<>();

    /** An absent file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        // A read failure throws here, unlike Bukkit, which logs it and returns the configuration.
        if (file.isFile()) try (Reader in = new FileReader(file)) {
            Map<String, Object> loaded = new Yaml().load(in);
            if (loaded != null) config.root.putAll(loaded);
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return config;
    }

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) node = node instanceof Map<?, ?> section ? section.get(key) : null;
        return node;
    }

    /**
     * A non-string value gives null here; Bukkit returns its toString.
     */
    public String getString(String path) { return get(path) instanceof String s ? s : null; }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++)
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<String, Object>());
        section.put(keys[keys.length - 1], value);
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) { new Yaml().dump(root, out); }
    }
}
