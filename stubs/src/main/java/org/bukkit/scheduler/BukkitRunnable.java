// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
// Repeating tasks run on the server's ticks, every period ticks after their delay; asynchronous
// one-shots run on a thread of their own.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {

	private volatile boolean cancelled;
	private long wait;
	private long period;

	public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
		this.wait = delay;
		this.period = period;
		Bukkit.getServer().schedule(this);
		return this;
	}

	public BukkitTask runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
		return runTaskTimer(plugin, delay, period);
	}

	public BukkitTask runTaskAsynchronously(JavaPlugin plugin) {
		new Thread(this).start();
		return this;
	}

	@Override
	public void cancel() {
		cancelled = true;
	}

	/** Called by the server once a tick; false once the task is over. */
	public boolean tick() {
		if (cancelled) return false;
		if (--wait > 0) return true;
		run();
		wait = period;
		return !cancelled;
	}
}
