/*
 * Tracks which players are in a PvP timer and shows each of them a boss bar with the seconds left.
 * Two static maps keyed by player name, timers and bars, gain and lose entries together:
 * setBattleMode adds both, removeBattleMode drops both, and updateBattleTime rewrites the count
 * and the bar's progress and title. Every method that changes or reads a time does nothing, or
 * returns -1, while MainAmsPvPTimer.timers_on is false. The maps exist only after the constructor
 * has run, so an instance must be created before any static call.
 */
package me.ams.umar.amspvptimer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.ams.umar.amspvptimer.events.PlayerJoinPvPModeEvent;
import me.ams.umar.amspvptimer.events.PlayerLeavePvPModeEvent;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class AmsPvPTimerAPI {

	/**
	 * Seconds left for each player name; a key here is what hasBattleMode treats as being in
	 * battle mode.
	 */
	private static HashMap<String,Integer> timers;
	/**
	 * Boss bar for each player name, kept in step with timers.
	 */
	private static HashMap<String,BossBar> bars;
	
	//Create empty timer and boss bar maps
	public AmsPvPTimerAPI(){
		timers = new HashMap<String,Integer>();
		bars = new HashMap<String,BossBar>();
	}
	
	//Set a player in battle mode
	public static void setBattleMode(Player player,int seconds){
		if(MainAmsPvPTimer.timers_on){
			String playername = player.getName();
			PlayerJoinPvPModeEvent joinEvent = new PlayerJoinPvPModeEvent(player);
			Bukkit.getPluginManager().callEvent(joinEvent);
			// The join event fires even for a player already in battle mode, and a cancelled event
			// leaves any existing timer untouched.
			if(!joinEvent.isCancelled()){
			if(AmsPvPTimerAPI.hasBattleMode(playername)){
				// An existing timer only gets its seconds reset; its bar keeps the old title and
				// progress until the next updateBattleTime.
				AmsPvPTimerAPI.timers.put(playername, seconds);
			}else{
				AmsPvPTimerAPI.timers.put(playername, seconds);
				// The & signs become the § colour prefix and <sec> becomes the seconds, so with
				// the default template and 30 seconds "&e<<sec>> sec" turns into "§e<30> sec".
				String barname = BossBarProperties.barname.replaceAll("&", "§");
				barname = barname.replaceAll("<sec>", ""+seconds);
				BarColor color = BossBarProperties.color;
				BossBar bar = Bukkit.getServer().createBossBar(barname, color, BarStyle.SEGMENTED_20, BarFlag.PLAY_BOSS_MUSIC);
				bar.addPlayer(player);
				bars.put(playername, bar);
			}
			}
		}
	}
	
	//Set a player in battle mode against an opponent.
	public static void setBattleMode(Player player,Player opponent,int seconds){
		if(MainAmsPvPTimer.timers_on){
			String playername = player.getName();
			PlayerJoinPvPModeEvent joinEvent = new PlayerJoinPvPModeEvent(player,opponent);
			Bukkit.getPluginManager().callEvent(joinEvent);
			if(!joinEvent.isCancelled()){
			if(AmsPvPTimerAPI.hasBattleMode(playername)){
				AmsPvPTimerAPI.timers.put(playername, seconds);
			}else{
				AmsPvPTimerAPI.timers.put(playername, seconds);
				String barname = BossBarProperties.barname.replaceAll("&", "§");
				barname = barname.replaceAll("<sec>", ""+seconds);
				BarColor color = BossBarProperties.color;
				BossBar bar = Bukkit.getServer().createBossBar(barname, color, BarStyle.SEGMENTED_20, BarFlag.PLAY_BOSS_MUSIC);
				bar.addPlayer(player);
				bars.put(playername, bar);
			}
			}
		}
	}
	
	//Remove player from battle mode.
	public static void removeBattleMode(Player player){
		if(MainAmsPvPTimer.timers_on){
		String playername = player.getName();
		PlayerLeavePvPModeEvent leaveEvent = new PlayerLeavePvPModeEvent(player);
		// The leave event is built and fired whether or not the player had a timer, and it fires
		// only after both entries are gone.
		if(AmsPvPTimerAPI.hasBattleMode(playername))
			{AmsPvPTimerAPI.timers.remove(playername);
			// The bar is hidden from the player before its reference is dropped from the map.
			bars.get(playername).removePlayer(player);
			bars.remove(playername);
		}
		Bukkit.getPluginManager().callEvent(leaveEvent);
		}
	}
	
	//Get remaining battle time of player, returns -1 if player is not in battle mode.
		public static int getBattleTime(Player player){
			if(MainAmsPvPTimer.timers_on){
			String playername = player.getName();
			if(AmsPvPTimerAPI.hasBattleMode(playername))
			{
				return AmsPvPTimerAPI.timers.get(playername);
			}
			}
			return -1;
		}
		
		//Get remaining battle time of player, returns -1 if player is not in battle mode.
				public static int getBattleTime(String playername){
					if(MainAmsPvPTimer.timers_on){
					if(AmsPvPTimerAPI.hasBattleMode(playername))
					{
						return AmsPvPTimerAPI.timers.get(playername);
					}
					}
					return -1;
				}
		
		//Set new time of player.
		public static void updateBattleTime(Player player,int newsec){
			if(MainAmsPvPTimer.timers_on){
			String playername = player.getName();
			if(AmsPvPTimerAPI.hasBattleMode(playername))
			{
				// Progress is the share of maxtime still left, clamped because a boss bar takes
				// only 0 to 1: with maxtime 30, 15 seconds gives 0.5 and 45 gives 1.
				double progress = ((double)newsec)/BossBarProperties.maxtime;
				if(progress < 0){
					progress = 0;
				}
				if(progress > 1){
					progress = 1;
				}
				AmsPvPTimerAPI.timers.put(playername, newsec);
				bars.get(playername).setProgress(progress);
				String barname = BossBarProperties.barname.replaceAll("&", "§");
				barname = barname.replaceAll("<sec>", ""+newsec);
				bars.get(playername).setTitle(barname);
				}
			}
		}
		//Set new time of player.
				public static void updateBattleTime(String playername,int newsec){
					if(MainAmsPvPTimer.timers_on){
					if(AmsPvPTimerAPI.hasBattleMode(playername))
					{
						double progress = ((double)newsec)/BossBarProperties.maxtime;
						if(progress < 0){
							progress = 0;
						}
						if(progress > 1){
							progress = 1;
						}
						AmsPvPTimerAPI.timers.put(playername, newsec);
						bars.get(playername).setProgress(progress);
						String barname = BossBarProperties.barname.replaceAll("&", "§");
						barname = barname.replaceAll("<sec>", ""+newsec);
						bars.get(playername).setTitle(barname);
						}
					}
				}
		
	//Check if player is in battle mode.
	public static boolean hasBattleMode(Player player){
		String playername = player.getName();
		return AmsPvPTimerAPI.timers.containsKey(playername);
	}
	
	//Check if player (by his name) is in battle mode.
	public static boolean hasBattleMode(String playername){
		return AmsPvPTimerAPI.timers.containsKey(playername);
	}
	
	//Get a playernames list of players in battle mode.
		public static Set<String> getPlayersInPvP(){
			// Returns a copy, so callers can remove players while looping over it, as the removal
			// loops do.
			Set<String> set = new HashSet<String>();
			for(String s : timers.keySet()){
				set.add(s);
			}
			return set;
		}
	
}
