/*
 * Carries one player to listeners and cannot be cancelled; every instance returns the same static
 * HandlerList, which Bukkit reaches through getHandlerList. The tests see it fired for both
 * fighters once their timers run out.
 */
package me.ams.umar.amspvptimer.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerLeavePvPModeEvent extends Event{

	private static final HandlerList handlers = new HandlerList();
	private Player player;
	
	public PlayerLeavePvPModeEvent(Player player){
		this.player = player;
	}
	
	public Player getPlayer(){
		return player;
	}
	
	@Override
	public HandlerList getHandlers(){
		return handlers;
	}
	
	public static HandlerList getHandlerList(){
		return handlers;
	}
	
}
