// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
// The stand-in's PluginManager keeps the registered handlers of every event; this drops a listener's.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {

	public static void unregisterAll(Listener listener) {
		Bukkit.getPluginManager().unregister(listener);
	}
}
