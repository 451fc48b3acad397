/*
 * Plugin entry point that handles the /kit command and keeps the loaded kits in a map keyed by kit
 * name. onEnable stores the static plugin reference and calls loadKits, which reloads files,
 * language, the preview menu and a fresh SQL connection. onCommand picks a subcommand by args[0].
 * Some subcommands work only for players; in others the console skips the rights check.
 * Subcommands that edit a kit change its file and then reload every kit, so the map matches the
 * files. A single argument that is no subcommand is taken as a kit name the player claims for
 * themselves.
 */
package me.ams.umar.AmsSqlKits;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class MainAmsSqlKits extends JavaPlugin
{
	/**
	 * Static handle set in onEnable; KitGetThread reaches the SQL connection through it, and
	 * loadKits checks it with isPluginEnabled.
	 */
	public static MainAmsSqlKits plugin;
	/**
	 * Replaced by a new map on every loadKits, so Kit objects taken from it before a reload no
	 * longer match the files.
	 */
	public HashMap<String, Kit> kitList;
	public PreviewMenuListener previewMenuListener;
	public SqlConnection sqlConnection;
	
	public void onEnable()
	{
		// Set before loadKits, because loadKits passes this static reference to isPluginEnabled.
		plugin = this;

		//listeners
		this.previewMenuListener = new PreviewMenuListener();


		this.loadKits();	
	}


	public boolean onCommand(CommandSender s, Command cmd, String lable, String[] args)
	{
		if (cmd.getName().equalsIgnoreCase("kit"))
		{	
			// help is tested before the kit-name path at the bottom, so "/kit help" is never read
			// as a kit called help.
			if (args.length == 1){
				if (args[0].equalsIgnoreCase("help")){
					showHelp(s);
					return true;
				}
				
			}
			if (args.length > 0)
			{
				// CREATE - create kit
				if (args[0].equalsIgnoreCase("create")) {
					if (s instanceof Player) {
						Player player = (Player) s;
						if (!Permissions.isDeveloper(player)) {
							String mess = Lang.have_not_permission_to_do;
							mess = mess.replaceAll("&", "§");
							player.sendMessage(mess);
							return true;
						}
						// Needs at least a name and a cooldown; exactly four arguments add a
						// permission, and with more the permission stays empty.
						if (args.length <= 2) {
							showHelp(s);
							return true;
						}
						String kitname = args[1];
						long cooldown = Long.parseLong(args[2]);
						String permission = "";
						if (args.length == 4) {
							permission = args[3];
						}
						Inventory inv = player.getInventory();
						
						// On failure nothing more is sent to the sender here, because
						// createKitFile has already reported to the console.
						if (Kit.createKitFile(kitname, cooldown, permission, inv)) {
							s.sendMessage(Lang.successful_kit_creation);
							this.loadKits();
							return true;
						}
					}else{
						s.sendMessage("§cThis command available only for players!");
					}
					return true;
				}
				
				// SETINVENTORY - set inventory to file
				if (args[0].equalsIgnoreCase("setinventory")){
					if (s instanceof Player) {
						Player player = (Player) s;
						if (!Permissions.isDeveloper(player)) {
							String mess = Lang.have_not_permission_to_do;
							mess = mess.replaceAll("&", "§");
							player.sendMessage(mess);
							return true;
						}
						if (args.length != 2) {
							this.showHelp(s);
							return true;
						}
						String kitname = args[1];
						// An unknown kit name skips this block and the branch returns true without
						// a message.
						if (kitList.containsKey(kitname)) {
							Kit kit = kitList.get(kitname);
							Inventory inv = player.getInventory();

							if (kit.setInventoryToFile(inv)){
								s.sendMessage(Lang.inventory_updated);
								this.loadKits();
								return true;
							}
						}
					}else{
						s.sendMessage("§cThis command available only for players!");
					}
					return true;
				}
				
				// SETCOOLDOWN - set cooldown to file
				if (args[0].equalsIgnoreCase("setcooldown")) {
					if (s instanceof Player) {
						Player player = (Player) s;
						if (!Permissions.isDeveloper(player)) {
							String mess = Lang.have_not_permission_to_do;
							mess = mess.replaceAll("&", "§");
							player.sendMessage(mess);
							return true;
						}
					}
					// The try turns a non-numeric cooldown, which makes parseLong throw, into the
					// help text.
					try {
						if (args.length != 3) {
							this.showHelp(s);
							return true;
						}
						
						String kitname = args[1];
						// When the kit is unknown or saving fails, control leaves this branch and
						// reaches the checks further down, ending in the help text or the
						// players-only message.
						if (kitList.containsKey(kitname)) {
							Kit kit = kitList.get(kitname);
							long cd = Long.parseLong(args[2]);
		
							if (kit.setCooldownToFile(cd)){
								s.sendMessage(Lang.cooldown_setted);
								this.loadKits();
								return true;
							}
						}
					}catch(Exception e) {
						this.showHelp(s);
						return true;
					}
				}
				
				// SETPERMISSION - set permission to file
				if (args[0].equalsIgnoreCase("setpermission")) {
					if (s instanceof Player) {
						Player player = (Player) s;
						if (!Permissions.isDeveloper(player)) {
							String mess = Lang.have_not_permission_to_do;
							mess = mess.replaceAll("&", "§");
							player.sendMessage(mess);
							return true;
						}
					}
					try {
						if (args.length < 2) {
							this.showHelp(s);
							return true;
						}
						
						String kitname = args[1];
						if (kitList.containsKey(kitname)) {
							Kit kit = kitList.get(kitname);
							String perm = null;
							// With only a kit name, perm stays null; setPermissionToFile then
							// removes the key, and after the reload the kit is open to everyone.
							if (args.length == 3) {
								perm = args[2];
							}
		
							if (kit.setPermissionToFile(perm)){
								s.sendMessage(Lang.permission_setted);
								this.loadKits();
								return true;
							}
						}
					}catch(Exception e) {
						this.showHelp(s);
						return true;
					}
				}
				
				// RELOAD - reload all kits
				if (args[0].equalsIgnoreCase("reload")){
					if (s instanceof Player) {
						Player player = (Player) s;
						if (!Permissions.isDeveloper(player)) {
							String mess = Lang.have_not_permission_to_do;
							mess = mess.replaceAll("&", "§");
							player.sendMessage(mess);
							return true;
						}
					}
					this.loadKits();	
					s.sendMessage(Lang.reload_kits.replaceAll("&", "§"));
					return true;
				}
				
				// PREVIEW - show inventory in Gui
				if (args[0].equalsIgnoreCase("preview")){
					// The console is turned away because the preview opens an inventory window for
					// a player.
					if (s instanceof ConsoleCommandSender){
						s.sendMessage("§cThis command available only for players!"); 
						return true;
					}
					if (args.length == 2){
						Player player = (Player) s;
						String kitname = args[1];
						if (!kitList.containsKey(kitname)){
							String mess = Lang.wrong_kit_name;
							mess = mess.replaceAll("&", "§");
							mess = mess.replaceAll("<kitname>", kitname);
							player.sendMessage(mess);
							return true;
						}
						PreviewMenu.openPreview(player, kitList.get(kitname));
						return true;
					}
					this.showHelp(s);
					return true;
				}
				
				// LIST - show kits list
				if (args[0].equalsIgnoreCase("list")){
					String mess = Lang.available_kits;
					for (String kitName : this.kitList.keySet()){
						if (s instanceof Player){
							Player player = (Player) s;
							// A player sees a kit if they hold its permission or its permission is
							// empty; the console sees every kit.
							if (player.hasPermission(kitList.get(kitName).getPermission()) || kitList.get(kitName).getPermission().equalsIgnoreCase("")){
								mess += kitName + " ";
							}
						}else{
							mess += kitName + " ";
						}
					}
					mess = mess.replaceAll("&", "§");
					s.sendMessage(mess);
					return true;
				}
				
				// GIVE - give kit to player
				if (args[0].equalsIgnoreCase("give")) {
					if (s instanceof Player) {
						Player player = (Player) s;
						if (!Permissions.isIssuer(player)) {
							String mess = Lang.have_not_permission_to_do;
							mess = mess.replaceAll("&", "§");
							player.sendMessage(mess);
							return true;
						}
					}
					// give needs exactly a player name and a kit name; other lengths fall through
					// to the checks below.
					if (args.length == 3){
						String playername = args[1];
						String kitname = args[2];
						Player target = Bukkit.getServer().getPlayer(playername);
						if (target == null || !target.isOnline()){
							String mess = Lang.target_is_not_online;
							mess = mess.replaceAll("&", "§");
							mess = mess.replaceAll("<target>", playername);
							s.sendMessage(mess);
							return true;
						}
						if (!kitList.containsKey(kitname)){
							String mess = Lang.wrong_kit_name;
							mess = mess.replaceAll("&", "§");
							s.sendMessage(mess.replaceAll("<kitname>", kitname));
							return true;
						}
						// Passing the sender as initiator marks the kit as issued, so KitGetThread
						// skips the cooldown check and records no cooldown.
						new KitGetThread(target, s, kitList.get(kitname));
						return true;
					}
				}
				
				// DELETE - delete kit
				if (args[0].equalsIgnoreCase("delete")){
					if (s instanceof Player) {
						Player player = (Player) s;
						if (!Permissions.isDeveloper(player)) {
							String mess = Lang.have_not_permission_to_do;
							mess = mess.replaceAll("&", "§");
							player.sendMessage(mess);
							return true;
						}
					}
					if (args.length == 2){
						String kitname = args[1];
						if (kitList.containsKey(kitname)){
							// The whole delete runs as an async task: the file is removed, the
							// kit's SQL table is dropped and loadKits runs again, all in this
							// task.
							new BukkitRunnable(){
								@Override
								public void run() {
									try {
										if (Kit.deleteKitFile(kitname)){
											String mess = Lang.kit_deleted.replaceAll("&", "§");
											s.sendMessage(mess.replaceAll("<kit>", kitname));
										}else{
											s.sendMessage("§cError while deleting kit");
										}
										// The table is dropped even when deleteKitFile returned
										// false.
										sqlConnection.deleteTable(kitname);
										// reload kits
										loadKits();
									} catch (SQLException e) {
										e.printStackTrace();
									}
								}
										
							}.runTaskAsynchronously(plugin);	
							return true;
						}
						String mess = Lang.wrong_kit_name.replaceAll("&", "§");
						s.sendMessage(mess.replaceAll("<kitname>", kitname));
						
						return true;
					}
				}
				
				// only players can take kits for themselves
				if (s instanceof ConsoleCommandSender){
					s.sendMessage("§cThis command available only for players!"); 
					return true;
				}

				// GET - give kit to self
				if (args.length == 1){
					Player player = (Player) s;
					String kitname = args[0];
					if (!kitList.containsKey(kitname)){
						String mess = Lang.wrong_kit_name;
						mess = mess.replaceAll("&", "§");
						mess = mess.replaceAll("<kitname>", kitname);
						player.sendMessage(mess);
						return true;
					}
					new KitGetThread(player, null, kitList.get(kitname));
					return true;
				}
				this.showHelp(s);
				return true;
			}
		}
		this.showHelp(s);
		return true;
	}
	
	private void showHelp(CommandSender s){
		// The help file is read fresh on each call. Sections are shown by rank: help for all,
		// issuerhelp for issuers, devhelp for developers; the console receives all three.
		FileConfiguration fc = YamlConfiguration.loadConfiguration(FileManager.help);
		// for all
		if(fc.contains("help")){
			for (String key : fc.getConfigurationSection("help").getKeys(false)) {
				s.sendMessage(fc.getString("help." + key).replaceAll("&", "§"));
			}
		}
		// for issuer
		if (!(s instanceof Player) || Permissions.isIssuer((Player) s)){
			if (fc.contains("issuerhelp")){
				for (String key : fc.getConfigurationSection("issuerhelp").getKeys(false)) {
					s.sendMessage(fc.getString("issuerhelp." + key).replaceAll("&", "§"));
				}
			}
		}
		// for dev
		if (s instanceof Player){
			if (Permissions.isDeveloper((Player) s)){
				if (fc.contains("devhelp")){
					for (String key : fc.getConfigurationSection("devhelp").getKeys(false)) {
						s.sendMessage(fc.getString("devhelp." + key).replaceAll("&", "§"));
					}
				}
			}else{
				return;
			}
		}else{
			if (fc.contains("devhelp")){
				for (String key : fc.getConfigurationSection("devhelp").getKeys(false)) {
					s.sendMessage(fc.getString("devhelp." + key).replaceAll("&", "§"));
				}
			}			
		}
	}

	
	private void loadKits(){
		// FileManager is constructed before its static lang, help and kitDir are read below, and
		// Lang must load before the kits are used so messages carry the file's text.
		new FileManager();
	    new Lang(FileManager.lang);
		new PreviewMenu();
		
	    this.kitList = new HashMap<String, Kit>();
	    // Any earlier connection is closed before a new one opens; errors while closing are
	    // ignored.
	    try{
		    if (sqlConnection != null){
		    	this.sqlConnection.closeConnection();
		    }
	    }catch (Exception e) {}
	    this.sqlConnection = new SqlConnection();
	    
	    // Kits are read only while the plugin is enabled; otherwise kitList stays empty.
	    if (Bukkit.getPluginManager().isPluginEnabled(MainAmsSqlKits.plugin)) {
	    	// Every file in kitDir is loaded, whatever its extension, since Kit only cuts off the
	    	// last four characters; each kit also gets its SQL table created if it does not exist
	    	// yet.
	    	for (File kitfile : FileManager.kitDir.listFiles()) {
                try {
					Kit kit = new Kit(kitfile);
					kitList.put(kit.getName(), kit);
					this.sqlConnection.createTableIfNotExist(kit);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
	    }
	}

}
