// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {

	public ConsoleCommandSender() {
		super("console");
	}

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}
}
