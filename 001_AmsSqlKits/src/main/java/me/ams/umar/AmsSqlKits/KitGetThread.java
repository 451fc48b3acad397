/*
 * Hands a kit to a player after checking permission, then cooldown, then free space, stopping with
 * a message at the first check that fails. A null initiator marks a player taking a kit for
 * themselves. Only in that case are cooldowns read from and written to the SQL store; a non-null
 * initiator comes from the give command and skips cooldowns. The constructor runs the whole
 * process at once, so creating the object is the call.
 */
package me.ams.umar.AmsSqlKits;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class KitGetThread implements Runnable{
	private Player target;
	private CommandSender initiator;
	private Kit kit;
	
	public KitGetThread(Player target, CommandSender initiator, Kit kit) {
		this.target = target;
		this.initiator = initiator;
		this.kit = kit;
		// on the server's thread that runs the command: one request at a time, as the inventory API needs
		run();
	}
	
	@Override
	public void run() {
		// check permission
		String perm = kit.getPermission();
		// Issuers skip the permission check entirely; for anyone else, a kit whose permission is
		// empty is still handed out even when hasPermission("") is false.
		if (!Permissions.isIssuer(initiator)) {
			if (!target.hasPermission(perm)) {
				if (!perm.equalsIgnoreCase("")) {
					String mess = Lang.have_not_permission_to_get_kit;
					mess = mess.replaceAll("&", "§");
					mess = mess.replaceAll("<kitname>", kit.getName());
					target.sendMessage(mess);
					return;
				}
			}
		}
		// check cooldown
		if (initiator == null) {
			// The result is handled as milliseconds left, and any value above zero blocks the kit.
			long cd = MainAmsSqlKits.plugin.sqlConnection.getCooldown(kit, target);

			if (cd > 0){
				String mess = Lang.you_have_cooldown.replaceAll("&", "§");
				mess = mess.replaceAll("<kitname>", kit.getName());
				// Example: cd = 3725000 gives sec 3725, then min 62 and sec 5, then hours 1 and
				// min 2, shown as "1h 2m 5s ". Exactly 60 seconds stays "60s " because the split
				// needs more than 60, and under one second cdstr stays empty.
				long sec = cd/1000;
				long min = -1;
				long hours = -1;
				if (sec>60) {
					min = (sec-(sec%60))/60;
					sec = sec%60;
				}
				if (min>60) {
					hours = (min-(min%60))/60;
					min = min%60;
				}
				String cdstr = "";
				if (hours > 0) {
					cdstr += hours + "h ";
				}
				if (min > 0) {
					cdstr += min + "m ";
				}
				if (sec > 0) {
					cdstr += sec + "s ";
				}
				mess = mess.replaceAll("<cd>", cdstr);
				target.sendMessage(mess);			
				return;
			}
		}
		// check inventory size
		int empty = 0;
		// Counts empty slots among indexes 0 to 35; each kit item needs its own empty slot, even
		// one that could stack onto an existing item.
		for (int i=0; i<36; i++){
			if (target.getInventory().getItem(i) == null) empty++;
		}
		if (empty < kit.getItems().size()){
			String message = Lang.not_enough_slots;
			message = message.replaceAll("&", "§");
			target.sendMessage(message);
			// send message to initiator
			if (initiator!=null){
				if (initiator != target){
					String message2 = Lang.target_have_not_enough_slots;
					message2 = message2.replaceAll("&", "§");
					message2 = message2.replaceAll("<target>", target.getName());
					initiator.sendMessage(message2);
				}
			}
			return;
		}
		// give kit to player
		for (ItemStack is : kit.getItems()){
			target.getInventory().addItem(is);
		}
		// send message to target
		String messGet = Lang.kit_getted;
		messGet = messGet.replaceAll("&", "§");
		messGet = messGet.replaceAll("<kitname>", kit.getName());
		target.sendMessage(messGet);	
		// update cooldown in SQL table
		if (initiator == null) {
			MainAmsSqlKits.plugin.sqlConnection.updateTable(kit, target);
		}
		// send message to initiator
		if (initiator != null ){
			if (initiator != target) {
				String messIss = Lang.kit_issued;
				messIss = messIss.replaceAll("&", "§");
				messIss = messIss.replaceAll("<kitname>", kit.getName());
				messIss = messIss.replaceAll("<target>", target.getName());
				initiator.sendMessage(messIss);
			}
		}

	}

}
