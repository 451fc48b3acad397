/*
 * Creates the plugin's data folder and its kits subfolder, and copies the bundled help.yml and
 * sqlconfig.yml there when absent; lang.yml is only a path. The constructor fills shared static
 * fields and needs MainAmsSqlKits.plugin already set.
 */
package me.ams.umar.AmsSqlKits;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class FileManager {
	
	public static File kitDir;
	public static File lang;
	public static File help;
	public static File sqlConfig;
	
	public FileManager(){
		File dir = new File(MainAmsSqlKits.plugin.getDataFolder().getAbsolutePath());
		dir.mkdirs();
		kitDir = new File(dir.getAbsolutePath()+"/kits");
		kitDir.mkdirs();
		lang = new File(dir.getAbsolutePath()+"/lang.yml");
		help = copyDefault(dir, "help.yml");
		sqlConfig = copyDefault(dir, "sqlconfig.yml");
	}
	
	private static File copyDefault(File dir, String name){
		File file = new File(dir.getAbsolutePath()+"/"+name);
		if(!file.exists()){
			// An existing file is never overwritten; a failed copy is only printed, and the File
			// is returned either way, so it may not exist on disk.
			try(InputStream is = FileManager.class.getResourceAsStream("/"+name)){
				Files.copy(is, file.toPath());
			}
			catch(IOException e){e.printStackTrace();}
		}
		return file;
	}
	
}
