/*
 * Starts or refreshes battle mode for both sides whenever one player damages a different player,
 * while timers are on and both are in an allowed game mode. Each side gets the configured maximum
 * time or its own remaining time, whichever is longer, so a hit never shortens a running timer.
 * Runs at HIGHEST priority and skips hits already cancelled.
 */
package me.ams.umar.amspvptimer.listeners;

import java.util.ArrayList;

import me.ams.umar.amspvptimer.AmsPvPTimerAPI;
import me.ams.umar.amspvptimer.BossBarProperties;
import me.ams.umar.amspvptimer.MainAmsPvPTimer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class PlayerStartFightListener implements Listener
{
	/**
	 * Creative and spectator players are left out, so hits involving them start no timer.
	 */
	public ArrayList<GameMode> allowedGamemods = new ArrayList<>();
	
	public PlayerStartFightListener() {
		allowedGamemods.add(GameMode.SURVIVAL);
		allowedGamemods.add(GameMode.ADVENTURE);
		Bukkit.getPluginManager().registerEvents(this, MainAmsPvPTimer.plugin);
	}
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onHit(EntityDamageByEntityEvent ev) {
		if(MainAmsPvPTimer.timers_on)
		{
			Entity attacker = ev.getDamager();
			Entity victim = ev.getEntity();
			
			// Projectile hits have the projectile as damager, not a Player, so they do not start
			// battle mode here.
			if((attacker instanceof Player) && (victim instanceof Player))
			{
				Player plAttacker = (Player)attacker;
				Player plVictim = (Player)victim;
				
				if(plAttacker != plVictim)
				{
					if(allowedGamemods.contains(plAttacker.getGameMode()) && allowedGamemods.contains(plVictim.getGameMode()))
					{
						int ta = BossBarProperties.maxtime; //Attacker
						int tv = BossBarProperties.maxtime; //Victim
						
						
						// With maxtime 15, an attacker with 20 left keeps 20, and one with 10 left
						// goes back to 15.
						if((AmsPvPTimerAPI.hasBattleMode(plAttacker)) && (ta < AmsPvPTimerAPI.getBattleTime(plAttacker))) ta = AmsPvPTimerAPI.getBattleTime(plAttacker);
						if((AmsPvPTimerAPI.hasBattleMode(plVictim)) && (tv < AmsPvPTimerAPI.getBattleTime(plVictim))) tv = AmsPvPTimerAPI.getBattleTime(plVictim);
						
						// Each player is recorded with the other as their opponent.
						AmsPvPTimerAPI.setBattleMode(plAttacker, plVictim, ta);
						AmsPvPTimerAPI.setBattleMode(plVictim, plAttacker, tv);
					}
				}
				
			}
		}
	}
	
}
