// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
package org.bukkit.boss;

public enum BarStyle {
	SEGMENTED_20
}
