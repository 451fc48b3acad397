/*
 * Represents one kit loaded from a YAML file in the kit directory, holding its name, cooldown,
 * permission and item list, and offers helpers that write those settings back to that file. The
 * constructor reads the file once. The set...ToFile methods rewrite only the file and leave the
 * loaded fields as they were, so callers reload the kits afterwards to see the new values. Every
 * path is built as the kit directory plus the kit name plus ".yml", so the name cut from the file
 * name must match the name used for writing.
 */
package me.ams.umar.AmsSqlKits;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Kit {
	private String name;
	/**
	 * Kept when the file has no cooldown key; the value is stored as read and not converted here.
	 */
	private long cooldown = 86400L;
	private ArrayList<ItemStack> items;
	/**
	 * An empty string means no permission is needed: KitGetThread and the list command both treat
	 * "" as open to everyone.
	 */
	private String permission = "";
	
	
	public Kit(File file) {
		try{
			FileConfiguration fc = YamlConfiguration.loadConfiguration(file);
			// Cuts the last four characters, the ".yml" extension, so "starter.yml" becomes
			// "starter"; a file name shorter than four characters makes substring throw, which
			// lands in the catch below and leaves name null.
			this.name = file.getName().substring(0, file.getName().length()-4);
			if (fc.contains("cooldown")){
				cooldown = fc.getLong("cooldown");
			}
			if (fc.contains("permission")){
				permission = fc.getString("permission");
			}
			items = new ArrayList<ItemStack>();
			if (fc.contains("items")){
				// getKeys(false) returns only the direct children of items, so each numbered entry
				// written by createKitFile becomes one list element; an entry that is not an item
				// stack adds null.
				for (String key : fc.getConfigurationSection("items").getKeys(false)) {
					ItemStack is = fc.getItemStack("items." + key);
					items.add(is);
				}
			}

			if (name == null) {
				throw new IllegalArgumentException("§cAmsSqlKits: " + file.getName());
			}
			
			if (permission == null) {
				throw new IllegalArgumentException("§cAmsSqlKits: " + file.getName());
			}
		}catch(Exception e) {
			Bukkit.getConsoleSender().sendMessage("§cAmsSqlKits: can't load kit: " + file.getAbsolutePath());
		}
	}
	
	public static boolean createKitFile(String name, long cooldown, String permission, Inventory inv){
		File dir = FileManager.kitDir;
		// Creates the kit directory if it is missing; if the kit file already exists, it is loaded
		// and the keys below are set over its content.
		dir.mkdirs();
		File newkit = new File(dir.getAbsolutePath() + "/" + name + ".yml");
		try{
			newkit.createNewFile();
			FileConfiguration fc = YamlConfiguration.loadConfiguration(newkit);
			fc.set("cooldown", cooldown);
			fc.set("permission", permission);
			ArrayList<ItemStack> iss = new ArrayList<ItemStack>();
			// Iterating an Inventory visits every slot, so empty slots (null or AIR) are skipped
			// and only real stacks are kept, in slot order.
			for (ItemStack is : inv) {
				if (is == null) continue;
				if (is.getType() == Material.AIR) continue;
				iss.add(is);
			}
			// Keys are numbered from 1, so three stacks become items.1, items.2 and items.3, which
			// the constructor reads back in that order.
			for (int i=1; i<=iss.size(); i++) {
				fc.set("items." + i, iss.get(i-1));
			}
			fc.save(newkit);
			return true;
		}catch(Exception e){
			Bukkit.getConsoleSender().sendMessage("§cAmsSqlKits: can't create kit: " + newkit.getAbsolutePath());
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean deleteKitFile(String name){
		File dir = FileManager.kitDir;
		try{
			File fl = new File(dir.getAbsolutePath() + "/" + name + ".yml");
			// Returns true whenever no exception is thrown; the boolean result of delete is not
			// consulted.
			fl.delete();
			return true;
		}catch(Exception e) {
			return false;
		}
	}
	
	public boolean setInventoryToFile(Inventory inv){
		File dir = FileManager.kitDir;
		File currentkit = new File(dir.getAbsolutePath() + "/" + this.name + ".yml");
		try{
			FileConfiguration fc = YamlConfiguration.loadConfiguration(currentkit);
			ArrayList<ItemStack> iss = new ArrayList<ItemStack>();
			for (ItemStack is : inv) {
				if (is == null) continue;
				if (is.getType() == Material.AIR) continue;
				iss.add(is);
			}
			// Clearing the whole items section first means a kit that shrinks from five stacks to
			// two keeps no leftover items.3 to items.5 entries.
			fc.set("items", null);
			for (int i=1; i<=iss.size(); i++) {
				fc.set("items." + i, iss.get(i-1));
			}
			fc.save(currentkit);
			return true;
		}catch(Exception e){
			Bukkit.getConsoleSender().sendMessage("§cAmsSqlKits: can't setinv to kit: " + currentkit.getAbsolutePath());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Only the file changes; getCooldown keeps the old value until the kits are loaded again.
	 */
	public boolean setCooldownToFile(long cooldown){
		File dir = FileManager.kitDir;
		File currentkit = new File(dir.getAbsolutePath() + "/" + this.name + ".yml");
		try{
			FileConfiguration fc = YamlConfiguration.loadConfiguration(currentkit);
			fc.set("cooldown", cooldown);
			fc.save(currentkit);
			return true;
		}catch(Exception e){
			Bukkit.getConsoleSender().sendMessage("§cAmsSqlKits: can't setcooldown to kit: " + currentkit.getAbsolutePath());
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean setPermissionToFile(String newPermission){
		File dir = FileManager.kitDir;
		File currentkit = new File(dir.getAbsolutePath() + "/" + this.name + ".yml");
		try{
			FileConfiguration fc = YamlConfiguration.loadConfiguration(currentkit);
			// Setting null removes the key, so the next load falls back to the empty default,
			// which is open to everyone.
			fc.set("permission", newPermission);
			fc.save(currentkit);
			return true;
		}catch(Exception e){
			Bukkit.getConsoleSender().sendMessage("§cAmsSqlKits: can't setpermission to kit: " + currentkit.getAbsolutePath());
			e.printStackTrace();
			return false;
		}
	}
	
	public String getName() {
		return name;
	}
	
	public String getPermission() {
		return permission;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<ItemStack> getItems() {
		// Returns a shallow copy, so callers can reorder or remove entries without touching the
		// kit's own list; the ItemStack objects themselves are shared.
		return (ArrayList<ItemStack>) items.clone();
	}

	public long getCooldown() {
		return cooldown;
	}


}
