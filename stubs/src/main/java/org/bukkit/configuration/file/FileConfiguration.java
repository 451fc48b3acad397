// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

	public FileConfiguration() {
		super(new LinkedHashMap<>());
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(plain(map), out);
		}
	}

	/** Keys as strings, and an ItemStack as its type and amount: the form in which files hold them. */
	protected static Object plain(Object o) {
		Map<String, Object> result = new LinkedHashMap<>();
		if (o instanceof ItemStack is) {
			result.put("type", is.getType().name());
			result.put("amount", is.getAmount());
		} else if (o instanceof Map<?, ?> m) {
			m.forEach((k, v) -> result.put(String.valueOf(k), plain(v)));
		} else {
			return o;
		}
		return result;
	}
}
