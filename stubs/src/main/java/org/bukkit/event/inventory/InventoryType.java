// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
package org.bukkit.event.inventory;

public enum InventoryType {
	PLAYER(36);

	private final int size;

	InventoryType(int size) {
		this.size = size;
	}

	public int getDefaultSize() {
		return size;
	}
}
