// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
// A sender keeps the messages it receives, and prints them as "[<name>] <text>", colour codes left out.
package org.bukkit.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CommandSender {

	public final List<String> messages = new CopyOnWriteArrayList<>();
	private final String name;

	protected CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract boolean hasPermission(String permission);

	/**
	 * Unlike Bukkit, records each message without colour codes.
	 */
	public void sendMessage(String message) {
		message = message.replaceAll("§.", "");
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}
}
