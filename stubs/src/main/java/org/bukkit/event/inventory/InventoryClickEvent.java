// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Inventory inventory;
	private final Inventory clicked;
	private boolean cancelled;

	/** A click in the open inventory; clicked is null for a click outside it. */
	public InventoryClickEvent(Inventory inventory, Inventory clicked) {
		this.inventory = inventory;
		this.clicked = clicked;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getClickedInventory() {
		return clicked;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}
