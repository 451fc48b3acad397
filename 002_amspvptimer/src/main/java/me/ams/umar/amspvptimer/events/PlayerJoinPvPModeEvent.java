/*
 * A cancellable Bukkit event that carries a player and, when built with the two-argument
 * constructor, an opponent; listeners find it through one static HandlerList.
 */
package me.ams.umar.amspvptimer.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerJoinPvPModeEvent extends Event implements Cancellable{

	/**
	 * Bukkit requires the static getHandlerList alongside getHandlers; both return this single
	 * list shared by every instance of the event.
	 */
	private static final HandlerList handlers = new HandlerList();
	private Player player;
	private Player opponent;
	/**
	 * Starts uncancelled; listeners flip it through setCancelled.
	 */
	private boolean cancelled = false;
	
	public PlayerJoinPvPModeEvent(Player player){
		this.player = player;
	}
	
	public PlayerJoinPvPModeEvent(Player player, Player opponent){
		this.player = player;
		this.opponent = opponent;
	}
	
	public Player getPlayer(){
		return player;
	}
	
	//Returns null when the player is set in battle mode without an opponent.
	public Player getOpponent(){
		return opponent;
	}
	
	@Override
	public boolean isCancelled(){
		return cancelled;
	}
	
	@Override
	public void setCancelled(boolean cancel){
		this.cancelled = cancel;
	}
	
	@Override
	public HandlerList getHandlers(){
		return handlers;
	}
	
	public static HandlerList getHandlerList(){
		return handlers;
	}
	
}
