// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
package org.bukkit.boss;

import org.bukkit.entity.Player;

public class BossBar {

	private String title;
	private final BarColor color;
	private double progress = 1;

	/**
	 * Bukkit's BossBar is an interface, made by Bukkit.createBossBar with a style too.
	 */
	public BossBar(String title, BarColor color) {
		this.title = title;
		this.color = color;
	}

	public void addPlayer(Player player) {
		player.bars.add(this);
	}

	public void removePlayer(Player player) {
		player.bars.remove(this);
	}

	public void setProgress(double progress) {
		if (progress < 0 || progress > 1) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
		this.progress = progress;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "bossbar '" + title.replaceAll("§.", "") + "' " + color + " " + progress;
	}
}
