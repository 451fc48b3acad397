// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
package org.bukkit.event;

public interface Cancellable {

	boolean isCancelled();

	void setCancelled(boolean cancel);
}
