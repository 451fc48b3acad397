/*
 * Handles a player disconnecting while in battle mode, but only when timers are on: it clears
 * their battle mode, optionally broadcasts the configured escape message to everyone online, then
 * kills the player. Constructing the listener registers it with the plugin, so one instance is
 * enough.
 */
package me.ams.umar.amspvptimer.listeners;

import me.ams.umar.amspvptimer.AmsPvPTimerAPI;
import me.ams.umar.amspvptimer.Lang;
import me.ams.umar.amspvptimer.MainAmsPvPTimer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerExitPvPListener implements Listener{

	public PlayerExitPvPListener() {
		Bukkit.getPluginManager().registerEvents(this, MainAmsPvPTimer.plugin);
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onExit(PlayerQuitEvent ev) {
		if(MainAmsPvPTimer.timers_on)
		{
			Player player = ev.getPlayer(); 
			if(AmsPvPTimerAPI.hasBattleMode(player))
			{
				AmsPvPTimerAPI.removeBattleMode(player);
				if(Lang.escape_pvp_message_enable)
				{
					for(Player pl: Bukkit.getOnlinePlayers())
					{
						// Ampersand colour codes become section-sign codes before the quitter's
						// name replaces the <player> placeholder.
						String mess = Lang.escape_pvp_message.replaceAll("&", "§");
						pl.sendMessage(mess.replaceAll("<player>", player.getName()));
					}
				}
				// Battle mode is already cleared, so the resulting death is not handled as an
				// active fight.
				player.setHealth(0.0D);
			}
		}
	}

}
