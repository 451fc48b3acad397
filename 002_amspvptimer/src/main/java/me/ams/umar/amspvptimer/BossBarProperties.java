/*
 * Holds the boss bar title template, its colour and the number of seconds that counts as a full
 * bar; the constructor overwrites these defaults from whichever keys the properties file contains.
 */
package me.ams.umar.amspvptimer;

import java.io.File;

import org.bukkit.boss.BarColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class BossBarProperties {

	public static String barname = "&cYou are in PvP mode. Don't leave the game for another &e<<sec>> sec";
	public static BarColor color = BarColor.BLUE;
	/**
	 * Seconds that map to a full bar in updateBattleTime.
	 */
	public static int maxtime = 30;
	
	public BossBarProperties(File file){
		FileConfiguration fc = YamlConfiguration.loadConfiguration(file);
		if(fc.contains("bossbar_title")){
			BossBarProperties.barname = fc.getString("bossbar_title");
		}
		// A colour name that is not in BarColor makes valueOf throw; the error is printed and the
		// previous colour stays.
		try{
		if(fc.contains("bossbar_color")){
			BossBarProperties.color = BarColor.valueOf(fc.getString("bossbar_color"));
		}
		}catch(Exception e){e.printStackTrace();}
		if(fc.contains("pvp_max_time")){
			BossBarProperties.maxtime = fc.getInt("pvp_max_time");
		}
	}
	
	
}
