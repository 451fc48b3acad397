/*
 * Holds every player-facing message as a public static field with a built-in default, and the
 * constructor overrides those defaults from a YAML language file. Creating an instance is only a
 * way to load the file: the values land in the statics that other classes read directly. Keys
 * match field names. A missing key leaves the current value, which after an earlier load is that
 * load's text rather than the built-in default.
 */
package me.ams.umar.AmsSqlKits;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Lang {
	
	/**
	 * This field and the five after it, down to kit_deleted, have no key in the constructor and
	 * keep their built-in text.
	 */
	public static String successful_kit_creation = "§aKit created";
	public static String inventory_updated = "§aInventory updated.";
	public static String cooldown_setted = "§aCooldown setted.";
	public static String permission_setted = "§aPermission setted.";
	public static String reload_kits = "§aKits configuration reloaded.";
	public static String kit_deleted = "§cKit <kit> has been deleted";
	/**
	 * Callers replace placeholders such as <kitname>, <target>, <kit> and <cd> with replaceAll, so
	 * translations must keep them spelled exactly; callers also swap & for § before sending most
	 * messages.
	 */
	public static String not_enough_slots = "§1Your have not enough place in your inventory.";
	public static String target_have_not_enough_slots = "§1Player <target> have not enough place in his inventory.";
	public static String target_is_not_online = "&1Player <target> is not online";
	public static String kit_getted = "§1You get kit <kitname>";
	public static String kit_issued = "§1Kit <kitname> issued to player <target>";
	public static String wrong_kit_name = "§1Kit <kitname> doesn't exist. Use /kit list to see allowed kits.";
	public static String have_not_permission_to_do = "§1 You haven't permission for this.";
	public static String have_not_permission_to_get_kit = "§1 You haven't permission to get <kitname>.";
	public static String available_kits = "&eAvailable kits: ";
	public static String you_have_cooldown = "&eTo grab kit <kitname> you should wait <cd>.";
	public static String kit_preview_title = "&ePreview <kitname>";
	
	
	
	public Lang(File lang){
		FileConfiguration fc = YamlConfiguration.loadConfiguration(lang);
		// Each key is guarded with contains, so a partial language file changes only the messages
		// it names.
		if (fc.contains("not_enough_slots")) {
			not_enough_slots = fc.getString("not_enough_slots");
		}
		if (fc.contains("target_have_not_enough_slots")) {
			target_have_not_enough_slots = fc.getString("target_have_not_enough_slots");
		}
		if (fc.contains("target_is_not_online")) {
			target_is_not_online = fc.getString("target_is_not_online");
		}
		if (fc.contains("kit_getted")) {
			kit_getted = fc.getString("kit_getted");
		}
		if (fc.contains("kit_issued")) {
			kit_issued = fc.getString("kit_issued");
		}
		if (fc.contains("wrong_kit_name")) {
			wrong_kit_name = fc.getString("wrong_kit_name");
		}
		if (fc.contains("have_not_permission_to_do")) {
			have_not_permission_to_do = fc.getString("have_not_permission_to_do");
		}
		if (fc.contains("have_not_permission_to_get_kit")) {
			have_not_permission_to_get_kit = fc.getString("have_not_permission_to_get_kit");
		}
		if (fc.contains("available_kits")) {
			available_kits = fc.getString("available_kits");
		}
		if (fc.contains("you_have_cooldown")) {
			you_have_cooldown = fc.getString("you_have_cooldown");
		}
		if (fc.contains("kit_preview_title")) {
			kit_preview_title = fc.getString("kit_preview_title");
		}
	}
}
