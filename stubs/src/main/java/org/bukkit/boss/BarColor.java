// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
package org.bukkit.boss;

public enum BarColor {
	PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
