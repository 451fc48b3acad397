/*
 * Handles the /pvpt admin command and its tab completion. The console and holders of the admin
 * permission can set, remove, look up or clear timers by player name and switch the whole timer
 * system on or off; other senders get only the no-permission message. Messages come from Lang,
 * with & turned into § and <player> or <sec> filled in, and malformed use ends in the help text.
 */
package me.ams.umar.amspvptimer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor,TabCompleter{

	@Override
	public List<String> onTabComplete(CommandSender s, Command cmd, String lable, String[] args) {
		// For other commands this returns null; for pvpt an empty list means no suggestions.
		if(cmd.getName().equalsIgnoreCase("pvpt")){
			List<String> listres = new ArrayList<String>();
		if(s instanceof ConsoleCommandSender || s.hasPermission(Permissions.admin)){
		if(args.length == 1){
			List<String> list = new ArrayList<String>();
			// While timers are off, "on" is the only suggestion.
			if(MainAmsPvPTimer.timers_on){
				list.add("set");
				list.add("remove");
				list.add("look");
				list.add("removeall");
				list.add("off");
				list.add("on");
			}else{
				list.add("on");
			}
			return list;
		}
		if(args.length == 2){
			if(args[0].equalsIgnoreCase("set")){
				List<String> list = new ArrayList<String>();
				for(Player player : Bukkit.getOnlinePlayers()){
					list.add(player.getName());
				}
				return list;
			}
			if(args[0].equalsIgnoreCase("remove")){
				List<String> list = new ArrayList<String>();
				// remove and look suggest only names that have a timer, while set suggests every
				// online player.
				for(String playername : AmsPvPTimerAPI.getPlayersInPvP()){
					list.add(playername);
				}
				return list;
			}
			if(args[0].equalsIgnoreCase("look")){
				List<String> list = new ArrayList<String>();
				for(String playername : AmsPvPTimerAPI.getPlayersInPvP()){
					list.add(playername);
				}
				return list;
			}
		}
		if(args.length == 3){
			if(args[0].equalsIgnoreCase("set")){
				List<String> list = new ArrayList<String>();
				// The third argument suggests maxtime, the time that fills the bar.
				list.add(BossBarProperties.maxtime+"");
				return list;
			}
		}
		}
		return listres;
		}
		return null;
	}
	
	@Override
	public boolean onCommand(CommandSender s, Command cmd, String lable, String[] args) {
		if(cmd.getName().equalsIgnoreCase("pvpt")){
			if(s instanceof ConsoleCommandSender || s.hasPermission(Permissions.admin)){
				if(args.length > 0){
				if(args[0].equalsIgnoreCase("set")){
					if(args.length != 3){
						showhelp(s);
						return true;
					}else{
						try{
							String playername = args[1];
							// A non-numeric time throws NumberFormatException, which the catch
							// below answers with the help text.
							int time = Integer.parseInt(args[2]);
							Player player = Bukkit.getPlayer(playername);
							if(player == null || !player.isOnline()){
								String mess = Lang.player_not_online.replaceAll("&", "§");
								mess = mess.replaceAll("<player>", playername);
								s.sendMessage(mess);
								return true;
							}
							// The success message is sent whatever setBattleMode did, since it
							// returns nothing.
							AmsPvPTimerAPI.setBattleMode(player, time);
							String mess = Lang.pvp_timer_setted.replaceAll("&", "§");
							s.sendMessage(mess.replaceAll("<player>", playername));
							return true;
						}catch(Exception e){
							e.printStackTrace();
							showhelp(s);
							return true;
						}
					}
				}
				if(args[0].equalsIgnoreCase("remove")){
					if(args.length != 2){
						showhelp(s);
						return true;
					}else{
						try{
							String playername = args[1];
							// A name without a timer skips this block, falls out of the remove
							// branch and ends at the help text below.
							if(AmsPvPTimerAPI.hasBattleMode(playername)){
								AmsPvPTimerAPI.removeBattleMode(Bukkit.getPlayer(playername));
								String mess = Lang.pvp_timer_removed.replaceAll("&", "§");
								s.sendMessage(mess.replaceAll("<player>", playername));
								return true;
							}
						}catch(Exception e){
							e.printStackTrace();
							showhelp(s);
							return true;
						}
					}
				}
				if(args[0].equalsIgnoreCase("look")){
					if(args.length != 2){
						showhelp(s);
						return true;
					}else{
						try{
							String playername = args[1];
							// A player without a timer is reported with 0 seconds rather than the
							// -1 that getBattleTime returns.
							int sec = 0;
							if(AmsPvPTimerAPI.hasBattleMode(playername)){
								sec = AmsPvPTimerAPI.getBattleTime(playername);
							}
							String mess = Lang.look_pvp_timer.replaceAll("&", "§");
							mess = mess.replaceAll("<sec>",sec+"");
							s.sendMessage(mess.replaceAll("<player>", playername));
							return true;
						}catch(Exception e){
							e.printStackTrace();
							showhelp(s);
							return true;
						}
					}
				}
				if(args[0].equalsIgnoreCase("removeall")){
					// This loops over a copy from getPlayersInPvP, so removing entries during the
					// loop is allowed.
					for(String playername : AmsPvPTimerAPI.getPlayersInPvP()){
						AmsPvPTimerAPI.removeBattleMode(Bukkit.getPlayer(playername));
					}
					String mess = Lang.all_timers_removed.replaceAll("&", "§");
					s.sendMessage(mess);
					return true;
				}
				if(args[0].equalsIgnoreCase("on")){
					if(MainAmsPvPTimer.timers_on){
						s.sendMessage(Lang.already_on.replaceAll("&", "§"));
						return true;
					}
					// loadPlugin rereads the properties file and starts with empty maps, a new
					// countdown task and new listeners.
					MainAmsPvPTimer.plugin.loadPlugin();
					s.sendMessage(Lang.turn_on.replaceAll("&", "§"));
					return true;
				}
				if(args[0].equalsIgnoreCase("off")){
					if(!MainAmsPvPTimer.timers_on){
						s.sendMessage(Lang.already_off.replaceAll("&", "§"));
						return true;
					}
					MainAmsPvPTimer.plugin.unloadPlugin();
					s.sendMessage(Lang.turn_off.replaceAll("&", "§"));
					return true;
				}
				}
				// Reached with no arguments, with an unknown subcommand, or by remove for a name
				// without a timer.
				showhelp(s);
		}else{
			s.sendMessage(Lang.no_permission.replaceAll("&", "§"));
			return true;
		}
		}
		return true;
	}

	/**
	 * The help lines are fixed strings and are not taken from Lang.
	 */
	private void showhelp(CommandSender s){
		s.sendMessage("§e§l === §aAmsPvPTimers §e§l===");
		s.sendMessage("§e/pvpt set <player> <time> - §aSet pvp timer to player.");
		s.sendMessage("§e/pvpt remove <player> - §aRemove pvp timer from player.");
		s.sendMessage("§e/pvpt look <player> - §aSee the remaining pvp time.");
		s.sendMessage("§e/pvpt removeall - §aRemove all pvp timers.");
		s.sendMessage("§e/pvpt off - §aTemporarily disable pvp timers system.");
		s.sendMessage("§e/pvpt on - §aEnable pvp timers system.");
	}
	
}
