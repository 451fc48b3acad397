// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
