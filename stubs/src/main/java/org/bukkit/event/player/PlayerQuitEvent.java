// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerQuitEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private final Player player;

	/**
	 * Unlike Bukkit, takes no quit message.
	 */
	public PlayerQuitEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}
