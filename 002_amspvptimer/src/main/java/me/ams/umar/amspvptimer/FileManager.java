/*
 * Makes sure the plugin's data folder holds properties.yml, writing the copy bundled in the jar on
 * first run. The path goes into a static field that BossBarProperties and Lang read, so this
 * constructor must run before theirs.
 */
package me.ams.umar.amspvptimer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileManager {
	
	public static File properties;
	
	public FileManager(){
		// MainAmsPvPTimer.plugin must already be set when this runs.
		File dir = new File(MainAmsPvPTimer.plugin.getDataFolder().getAbsolutePath());
		dir.mkdirs();
		properties = new File(dir.getAbsolutePath()+"/properties.yml");
		if(!properties.exists()){
			try{
				properties.createNewFile();
				InputStream is = FileManager.class.getResourceAsStream("/properties.yml");
				OutputStream os = new FileOutputStream(properties);
				byte[] data = new byte[is.available()];
				is.read(data);
				os.write(data);
				is.close(); os.close();
			}
			catch(IOException e){e.printStackTrace();}
		}
	}
	
}
