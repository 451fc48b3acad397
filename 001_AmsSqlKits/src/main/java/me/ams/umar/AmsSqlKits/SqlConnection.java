/*
 * Holds one MySQL connection built from the SQL config file, creates the configured database and
 * keeps the connection alive with a repeating async query. Each kit has its own table mapping a
 * player name to the time that kit was last taken. updateTable records a claim and getCooldown
 * reads the remaining wait, so the table must first exist through createTableIfNotExist.
 */
package me.ams.umar.AmsSqlKits;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SqlConnection {

	private Connection con;
	/**
	 * Database name read from config; every table name is qualified with it.
	 */
	private String base;

	public SqlConnection() {

		File config = FileManager.sqlConfig;
		FileConfiguration fc = YamlConfiguration.loadConfiguration(config);

		try {
			// The URL names no database, so statements qualify tables with base instead.
			String url = "jdbc:mysql://" + fc.getString("mysql.host") + "/?autoReconnect=true&tcpKeepAlive=true&useSSL=false";
			String user = fc.getString("mysql.user");
			String pass = fc.getString("mysql.pass");
			base = fc.getString("mysql.base");
			con = DriverManager.getConnection(url, user, pass);

			Bukkit.getConsoleSender().sendMessage("§aAmsSqlKits:SQlConnection --> successfull.");
			final String createBase = "CREATE DATABASE IF NOT EXISTS " + quoteIdentifier(base);

			con.createStatement().executeUpdate(createBase);

			// periodic query keeps the connection alive
			new BukkitRunnable() {

				@Override
				public void run() {

					String sql = "SELECT NOW()";

					try {

						if (con.isClosed()) {
							this.cancel();
						} else {
							con.createStatement().executeQuery(sql);
						}

					} catch (SQLException e) {
						e.printStackTrace();
					}

				}
			}.runTaskTimerAsynchronously(MainAmsSqlKits.plugin, 12 * 50, 24 * 50);


		} catch (Exception e) {
			// Any exception while connecting or creating the database disables the whole plugin.
			Bukkit.getConsoleSender().sendMessage("§aAmsSqlKits:SQlConnection -->§c rejected, configure sqlconfig.yml");
			Bukkit.getPluginManager().disablePlugin(MainAmsSqlKits.plugin);
		}

	}

	public void closeConnection() throws SQLException {

		if (con != null) {
			con.close();
		}

	}

	/**
	 * Wraps a name in backticks and doubles any inner backtick, so a`b becomes `a``b`; a null name
	 * becomes the text null.
	 */
	private static String quoteIdentifier(String name) {
		return "`" + String.valueOf(name).replace("`", "``") + "`";
	}

	private String tableName(String kit) {
		return quoteIdentifier(base) + "." + quoteIdentifier(kit);
	}

	public void deleteTable(String kit) throws SQLException {

		String sql = "DROP TABLE " + tableName(kit);
		con.createStatement().executeUpdate(sql);

	}

	public void createTableIfNotExist(Kit kit) throws SQLException {

		// Rows are keyed by player name of up to 36 characters, so each player has at most one
		// timestamp per kit.
		String sql = "CREATE TABLE IF NOT EXISTS " + tableName(kit.getName())
						+ "(player VARCHAR(36) NOT NULL PRIMARY KEY, lastget BIGINT)";

		con.createStatement().executeUpdate(sql);

	}
	
	public void updateTable(Kit kit, Player player) {
		
		try {
			
			String sql = "SELECT * FROM " + tableName(kit.getName()) +
					" WHERE (player = ?)";
			
			PreparedStatement select = con.prepareStatement(sql);
			select.setString(1, player.getName());
			ResultSet res = select.executeQuery();
			
			// An existing row gets the current time, otherwise a new row is inserted; the player
			// name is bound, while the timestamp is concatenated.
			if(res.next()) {
				
				String update = "UPDATE " + tableName(kit.getName()) +
						" SET lastget = " + System.currentTimeMillis() +
						" WHERE (player=?)";
				
				PreparedStatement updateStatement = con.prepareStatement(update);
				updateStatement.setString(1, player.getName());
				updateStatement.executeUpdate();
				
			} else {
				
				String setData = "INSERT INTO " + tableName(kit.getName()) +
						" VALUES (?, " + System.currentTimeMillis() + ")";
				
				PreparedStatement insertStatement = con.prepareStatement(setData);
				insertStatement.setString(1, player.getName());
				insertStatement.executeUpdate();
				
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		
	}

	/**
	 * Returns the milliseconds still to wait: with a 60 second cooldown taken 20000 ms ago, 60000
	 * minus 20000 gives 40000, and zero or less means the wait is over. No row gives -1, and an
	 * error gives 1.
	 */
	public long getCooldown(Kit kit, Player player) {
		
		long cd = kit.getCooldown() * 1000L;
		long timenow = System.currentTimeMillis();
		long timethat = 0;
				
		try {
			
			String sql = "SELECT lastget FROM " + tableName(kit.getName()) +
					" WHERE (player = ?)";
			
			PreparedStatement select = con.prepareStatement(sql);
			select.setString(1, player.getName());
			ResultSet res = select.executeQuery();
			
			if(res.next()) {
				
				timethat = res.getLong("lastget");
				
				return (timethat + cd - timenow);
				
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return 1L;
			
		}

		return -1L;		
	}
	
}
