package me.ams.umar.AmsSqlKits;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Marker holder that lets listeners recognise preview inventories; it keeps no inventory of its
 * own.
 */
public class PreviewMenuHolder implements InventoryHolder{

	@Override
	public Inventory getInventory() {
		
		return null;
	}

}
