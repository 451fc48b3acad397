// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EntityDamageByEntityEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Entity damager;
	private final Entity entity;
	private boolean cancelled;

	/**
	 * Bukkit's event extends EntityDamageEvent and also takes a damage cause and amount.
	 */
	public EntityDamageByEntityEvent(Entity damager, Entity entity) {
		this.damager = damager;
		this.entity = entity;
	}

	public Entity getDamager() {
		return damager;
	}

	public Entity getEntity() {
		return entity;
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
