/*
 * Permission checks: developer access needs the developer node on a player, and issuing is open to
 * the console or to any sender holding the issuer node.
 */
package me.ams.umar.AmsSqlKits;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Permissions {

	public static String develop_kits = "amssqlkits.developer";
	
	public static String issuer = "amssqlkits.issuer";
	
	public static boolean isDeveloper(Player player) {
		if(player.hasPermission(develop_kits)) {
			return true;
		}
		return false;
	}
	
	public static boolean isIssuer(CommandSender s) {

		// A null sender is refused before any permission lookup.
		if(s == null) return false;
		if(s instanceof ConsoleCommandSender) return true;
		if(s.hasPermission(issuer)) return true;
		
		return false;
	}
	
}
