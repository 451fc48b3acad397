/*
 * Opens a player-sized inventory showing a kit's items, with a title built from a template using
 * colour codes and the kit name; its holder lets the click listener recognise the screen.
 */
package me.ams.umar.AmsSqlKits;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class PreviewMenu {

	public static String header = "Header";
	
	public PreviewMenu() {
		
		// The title field is static, so openPreview shows "Header" until an instance has been
		// constructed.
		header = Lang.kit_preview_title;
		
	}

	public static void openPreview(Player player, Kit kit) {
		
		String title = header.replaceAll("&", "§");
		title = title.replaceAll("<kitname>", kit.getName());

		
		Inventory inv = Bukkit.getServer().createInventory(new PreviewMenuHolder(), InventoryType.PLAYER, title);
		
		for(ItemStack is: kit.getItems()) {
			
			inv.addItem(is);
			
		}
		
		player.openInventory(inv);
		
	}
	
	
}
