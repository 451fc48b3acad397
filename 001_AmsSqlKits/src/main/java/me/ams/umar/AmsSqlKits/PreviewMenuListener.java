/*
 * Cancels clicks while a preview inventory is open, and registers itself with the plugin manager
 * when constructed, so one instance is enough.
 */
package me.ams.umar.AmsSqlKits;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class PreviewMenuListener implements Listener {

	public PreviewMenuListener() {
		
		Bukkit.getPluginManager().registerEvents(this, MainAmsSqlKits.plugin);
		
	}
	
	@EventHandler (priority = EventPriority.HIGHEST)
	public void onClick(InventoryClickEvent e) {
		
		try {
			
			// A click outside any inventory has no clicked inventory, so the failing lookup ends
			// handling here.
			if(e.getClickedInventory().getHolder() == null) return;
			
		} catch (Exception ex) {
			
			return;
			
		}
	
		// This checks the top inventory of the view, so clicks in the player's own slots are also
		// blocked during a preview.
		if(e.getInventory().getHolder() instanceof PreviewMenuHolder) {
			
			e.setCancelled(true);
			
		}
		
		
	}

}
