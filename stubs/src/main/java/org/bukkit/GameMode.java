// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
