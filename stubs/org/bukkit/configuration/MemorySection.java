// Stand-in for the Bukkit API (stubs/): a section kept in memory, its keys in their order.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {

	protected final Map<String, Object> map = new LinkedHashMap<>();

	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		map.forEach((key, value) -> {
			keys.add(key);
			if (deep && value instanceof MemorySection) {
				((MemorySection) value).getKeys(true).forEach(k -> keys.add(key + "." + k));
			}
		});
		return keys;
	}

	/**
	 * Unlike Bukkit, a missing path never falls back to defaults, because this stub keeps none,
	 * and an empty path gives null instead of the section itself.
	 */
	@Override
	public Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			return map.get(path);
		}
		Object section = map.get(path.substring(0, dot));
		return section instanceof MemorySection ? ((MemorySection) section).get(path.substring(dot + 1)) : null;
	}

	@Override
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot >= 0) {
			Object section = map.get(path.substring(0, dot));
			if (!(section instanceof MemorySection)) {
				section = createSection(path.substring(0, dot));
			}
			((MemorySection) section).set(path.substring(dot + 1), value);
		} else if (value == null) {
			map.remove(path);
		} else {
			map.put(path, value);
		}
	}

	public ConfigurationSection createSection(String path) {
		MemorySection section = new MemorySection();
		set(path, section);
		return section;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	@Override
	public boolean contains(String path) {
		return get(path) != null;
	}

	@Override
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	@Override
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	@Override
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		for (Object value : getList(path)) {
			if (value instanceof String || value instanceof Number || value instanceof Boolean) {
				list.add(value.toString());
			}
		}
		return list;
	}

	/**
	 * Only numbers are kept, while Bukkit also parses numeric strings and characters.
	 */
	public List<Integer> getIntegerList(String path) {
		List<Integer> list = new ArrayList<>();
		for (Object value : getList(path)) {
			if (value instanceof Number) {
				list.add(((Number) value).intValue());
			}
		}
		return list;
	}

	private List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : new ArrayList<>();
	}
}
