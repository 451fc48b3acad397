// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
// A section is a map of maps; a path such as "items.1" walks down it, one key a dot.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {

	protected final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	public Object get(String path) {
		Object o = map;
		for (String key : path.split("\\.")) {
			if (!(o instanceof Map<?, ?> m)) return null;
			o = m.get(key);
		}
		return o;
	}

	/** Sets the value at the path, making the sections on the way; null removes the key. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> m = map;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(m.get(keys[i]) instanceof Map)) m.put(keys[i], new LinkedHashMap<String, Object>());
			m = (Map<String, Object>) m.get(keys[i]);
		}
		if (value == null) m.remove(keys[keys.length - 1]);
		else m.put(keys[keys.length - 1], value);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	public long getLong(String path) {
		return get(path) instanceof Number n ? n.longValue() : 0;
	}

	public int getInt(String path) {
		return (int) getLong(path);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof Map m ? new ConfigurationSection(m) : null;
	}

	/** The keys of this section in file order (the plugins ask for no deep listing). */
	public Set<String> getKeys(boolean deep) {
		// The deep flag is ignored; in Bukkit, true also lists nested paths.
		return map.keySet();
	}

	/** A stack set in this run, or one read from a file as its type and amount. */
	public ItemStack getItemStack(String path) {
		Object o = get(path);
		if (o instanceof ItemStack is) return is;
		if (!(o instanceof Map<?, ?> m)) return null;
		return new ItemStack(Material.valueOf(String.valueOf(m.get("type"))), m.get("amount") instanceof Number n ? n.intValue() : 1);
	}
}
