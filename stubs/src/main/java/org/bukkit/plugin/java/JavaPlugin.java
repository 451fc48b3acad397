// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
// A plugin is loaded as a server loads it: its plugin.yml names it, its main class and its commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements CommandExecutor, TabCompleter {

	private String name;
	private File dataFolder;
	private boolean enabled;
	private final Map<String, Command> commands = new HashMap<>();

	/** Loads a plugin jar, or a folder of classes, with plugins/&lt;name&gt;/ in the given folder as its data folder. */
	@SuppressWarnings("resource")
	public static JavaPlugin load(File file, File pluginsFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, JavaPlugin.class.getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.name = (String) yml.get("name");
		plugin.dataFolder = new File(pluginsFolder, plugin.name);
		if (yml.get("commands") instanceof Map<?, ?> m) {
			for (Object command : m.keySet()) plugin.commands.put((String) command, new Command((String) command, plugin));
		}
		return plugin;
	}

	public String getName() {
		return name;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Marks the plugin enabled before onEnable, as a server does, and disabled before onDisable. */
	public void setEnabled(boolean enabled) {
		if (this.enabled == enabled) return;
		this.enabled = enabled;
		if (enabled) onEnable();
		else onDisable();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
		return null;
	}
}
