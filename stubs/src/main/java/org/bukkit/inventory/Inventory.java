// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.stream.Collectors;

public class Inventory implements Iterable<ItemStack> {

	private final InventoryHolder holder;
	private final ItemStack[] slots;
	private final String title;

	public Inventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.slots = new ItemStack[size];
		this.title = title;
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	public int getSize() {
		return slots.length;
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	/** Puts the stack into the first empty slot; it is lost when there is none. */
	public synchronized void addItem(ItemStack item) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				slots[i] = item;
				return;
			}
		}
	}

	@Override
	public Iterator<ItemStack> iterator() {
		return Arrays.asList(slots).iterator();
	}

	@Override
	public String toString() {
		return "'" + title.replaceAll("§.", "") + "' " + Arrays.stream(slots).filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(", ", "[", "]"));
	}
}
