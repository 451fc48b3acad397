// Stand-in for a Minecraft server (Spigot/Paper) and its Bukkit Server: not the real thing.
// It loads plugin jars by their plugin.yml, keeps the players who join, runs ticks only when told,
// and reads console lines (see README.md): java -jar stubs/target/stubs.jar <plugin jars>
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {

	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<BukkitRunnable> tasks = new CopyOnWriteArrayList<>();
	private boolean stopped;

	/** A server whose plugins keep their files in folder/plugins/. */
	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		for (String jar : args) server.load(new File(jar));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; !server.stopped && (line = in.readLine()) != null;) {
			try {
				String out = server.run(line);
				if (out != null) System.out.println(out);
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
		}
		server.run("stop");
		System.exit(0);
	}

	public JavaPlugin load(File jar) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(jar, new File(folder, "plugins"));
		pluginManager.enablePlugin(plugin);
		return plugin;
	}

	/** Runs one console line; returns what it prints besides the messages, or null. */
	public String run(String line) {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
		case "":
			return null;
		case "perm":
			player(w[1]).permissions.add(w[2]);
			return null;
		case "item":
			player(w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
			return null;
		case "gamemode":
			player(w[1]).setGameMode(GameMode.valueOf(w[2]));
			return null;
		case "hit":
			pluginManager.callEvent(new EntityDamageByEntityEvent(player(w[1]), player(w[2])));
			return null;
		case "click":
			Player p = player(w[1]);
			Inventory top = p.open != null ? p.open : p.getInventory();
			int slot = Integer.parseInt(w[2]);
			InventoryClickEvent click = new InventoryClickEvent(top, slot >= 0 && slot < top.getSize() ? top : null);
			pluginManager.callEvent(click);
			return click.isCancelled() ? "click cancelled" : "click not cancelled";
		case "quit":
			Player quitter = getPlayer(w[1]);
			pluginManager.callEvent(new PlayerQuitEvent(quitter));
			quitter.online = false;
			return null;
		case "tick":
			for (int i = Integer.parseInt(w[1]); i > 0; i--) {
				for (BukkitRunnable task : tasks) if (!task.tick()) tasks.remove(task);
			}
			return null;
		case "tab":
			String[] args = line.replaceFirst("^\\s*tab\\s+\\S+\\s+\\S+ ?", "").split(" ", -1);
			Command tab = command(w[2]);
			return String.valueOf(tab == null ? null : tab.tabComplete(sender(w[1]), w[2], args));
		case "show":
			Player shown = player(w[1]);
			StringBuilder b = new StringBuilder("health " + shown.getHealth() + ", " + shown.getGameMode() + "\ninventory " + shown.getInventory());
			if (shown.open != null) b.append("\nopen " + shown.open);
			for (BossBar bar : shown.bars) b.append("\n" + bar);
			return b.toString();
		case "stop":
			for (JavaPlugin plugin : pluginManager.plugins) pluginManager.disablePlugin(plugin);
			stopped = true;
			return null;
		default:
			CommandSender sender = sender(w[0]);
			Command command = w.length > 1 ? command(w[1]) : null;
			if (command == null) sender.sendMessage("Unknown command. Type \"help\" for help.");
			else command.execute(sender, w[1], Arrays.copyOfRange(w, 2, w.length));
			return null;
		}
	}

	/** The player of that name, who joins (again) if not online. */
	public Player player(String name) {
		Player player = players.computeIfAbsent(name, Player::new);
		player.online = true;
		return player;
	}

	private CommandSender sender(String name) {
		return name.equals("console") ? console : player(name);
	}

	private Command command(String label) {
		for (JavaPlugin plugin : pluginManager.plugins) {
			if (plugin.isEnabled() && plugin.getCommand(label) != null) return plugin.getCommand(label);
		}
		return null;
	}

	public void schedule(BukkitRunnable task) {
		tasks.add(task);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Player getPlayer(String name) {
		Player player = players.get(name);
		// Only an exact, case-sensitive name finds a player in this stub, unlike the Bukkit
		// server, which also matches names case-insensitively and by prefix.
		return player != null && player.online ? player : null;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values().stream().filter(Player::isOnline).toList();
	}

	public Inventory createInventory(InventoryHolder holder, InventoryType type, String title) {
		return new Inventory(holder, type.getDefaultSize(), title);
	}

	public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
		// The style and flags are ignored in this stub, unlike Bukkit, whose bar keeps the given
		// style and flags.
		return new BossBar(title, color);
	}
}
