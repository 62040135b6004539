// Stand-in for the Bukkit API (stubs/): YAML files, parsed and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.NoSuchFileException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// Writes only keys and values, so comments and the header of a loaded file are lost, where
		// Bukkit's YamlConfiguration keeps at least the header.
		return map.isEmpty() ? "" : new Yaml(options).dump(toMap(this));
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object values;
		try {
			values = new Yaml().load(contents);
		} catch (RuntimeException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		if (values != null && !(values instanceof Map)) {
			throw new InvalidConfigurationException("Top level is not a map.");
		}
		map.clear();
		if (values != null) {
			fill(this, (Map<?, ?>) values);
		}
	}

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (NoSuchFileException ignored) {
		} catch (IOException | InvalidConfigurationException e) {
			// Bukkit logs this failure through its logger; this stub prints it to standard error.
			System.err.println("Cannot load " + file + ": " + e.getMessage());
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.loadFromString(new BufferedReader(reader).lines().collect(Collectors.joining("\n")));
		} catch (InvalidConfigurationException e) {
			System.err.println("Cannot load configuration from stream: " + e.getMessage());
		}
		return config;
	}

	private static void fill(MemorySection section, Map<?, ?> values) {
		values.forEach((key, value) -> {
			if (value instanceof Map) {
				fill((MemorySection) section.createSection(String.valueOf(key)), (Map<?, ?>) value);
			} else {
				section.set(String.valueOf(key), value);
			}
		});
	}

	private static Map<String, Object> toMap(ConfigurationSection section) {
		Map<String, Object> values = new LinkedHashMap<>();
		for (String key : section.getKeys(false)) {
			Object value = section.get(key);
			values.put(key, value instanceof ConfigurationSection ? toMap((ConfigurationSection) value) : value);
		}
		return values;
	}
}
