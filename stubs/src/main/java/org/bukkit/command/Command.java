// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
// A command that a plugin declares in its plugin.yml; with no executor set it goes to the plugin itself.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {

	private final String name;
	private final JavaPlugin plugin;
	private CommandExecutor executor;

	public Command(String name, JavaPlugin plugin) {
		this.name = name;
		this.plugin = plugin;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return (executor != null ? executor : plugin).onCommand(sender, this, label, args);
	}

	public List<String> tabComplete(CommandSender sender, String label, String[] args) {
		CommandExecutor e = executor != null ? executor : plugin;
		return e instanceof TabCompleter t ? t.onTabComplete(sender, this, label, args) : null;
	}
}
