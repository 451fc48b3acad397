/*
 * Plugin entry point that owns the on/off state of the timer system. loadPlugin reads the config,
 * resets the timer maps, starts a once-per-second countdown task and creates the listeners;
 * unloadPlugin stops the task, clears every timer and unregisters the listeners. Both run at
 * enable and disable, and from /pvpt on and off.
 */
package me.ams.umar.amspvptimer;

import me.ams.umar.amspvptimer.listeners.PlayerExitPvPListener;
import me.ams.umar.amspvptimer.listeners.PlayerStartFightListener;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class MainAmsPvPTimer extends JavaPlugin{

	public static MainAmsPvPTimer plugin;
	private BukkitTask timersDecreser;
	private PlayerExitPvPListener exitListener;
	private PlayerStartFightListener fightListener;
	public static boolean timers_on = true;

	public void onEnable(){
		// This is set first, since FileManager and the on/off commands reach the plugin through
		// this field.
		plugin = this;
		this.loadPlugin();
		this.getCommand("pvpt").setExecutor(new Commands());
	}

	public void onDisable(){
		this.unloadPlugin();
	}
	
	public void unloadPlugin(){
		timersDecreser.cancel();
		// Timers are cleared before timers_on goes false, because removeBattleMode does nothing
		// once it is false.
		for(String playername : AmsPvPTimerAPI.getPlayersInPvP()){
			AmsPvPTimerAPI.removeBattleMode(Bukkit.getPlayer(playername));
		}
		timers_on = false;
		HandlerList.unregisterAll(exitListener);
		HandlerList.unregisterAll(fightListener);
	}
	
	public void loadPlugin(){
		timers_on = true;
		// Order matters: the file must exist before BossBarProperties and Lang read
		// FileManager.properties.
		new FileManager();
		new BossBarProperties(FileManager.properties);
		new Lang(FileManager.properties);
		new AmsPvPTimerAPI();
		// Every 20 ticks, one second at the normal tick rate, each timer drops by one, and a timer
		// at 1 or less is removed instead; a 3-second timer shows 2, then 1, then ends on the
		// third run.
		timersDecreser = new BukkitRunnable() {
			public void run() {
				for(String playername : AmsPvPTimerAPI.getPlayersInPvP()){
					int time = AmsPvPTimerAPI.getBattleTime(playername);
					if(time > 1){
						time--;
						AmsPvPTimerAPI.updateBattleTime(playername, time);
					}else{
						AmsPvPTimerAPI.removeBattleMode(Bukkit.getPlayer(playername));
					}
				}
			}
		}.runTaskTimer(this, 20, 20);
		exitListener = new PlayerExitPvPListener();
		fightListener = new PlayerStartFightListener();
	}

	@Override
	public boolean onCommand(CommandSender s, Command cmd, String lable, String[] args) {
		if(cmd.getName().equalsIgnoreCase("amspvptimer")){
		Player player = (Player)s;
		if(args[0].equalsIgnoreCase("set")){
			// set here always uses 30 seconds, whatever maxtime is.
			AmsPvPTimerAPI.setBattleMode(player , 30);
			return true;
		}
		if(args[0].equalsIgnoreCase("remove")){
			AmsPvPTimerAPI.removeBattleMode(player);
			return true;
		}
		if(args[0].equalsIgnoreCase("update")){
			int time =Integer.parseInt(args[1]);
			AmsPvPTimerAPI.updateBattleTime(player, time);
			return true;
		}
		}
		return true;
	}



}
