// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
// A player of the console server: permissions, health, game mode, a 36-slot inventory, boss bars.
package org.bukkit.entity;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.GameMode;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Player extends CommandSender implements Entity, InventoryHolder {

	public final Set<String> permissions = ConcurrentHashMap.newKeySet();
	public final List<BossBar> bars = new CopyOnWriteArrayList<>();
	public boolean online = true;
	public Inventory open;
	private final Inventory inventory = new Inventory(this, 36, "Inventory");
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;

	public Player(String name) {
		super(name);
	}

	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public Inventory getInventory() {
		return inventory;
	}

	public void openInventory(Inventory inventory) {
		open = inventory;
	}

	public boolean isOnline() {
		return online;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}
}
