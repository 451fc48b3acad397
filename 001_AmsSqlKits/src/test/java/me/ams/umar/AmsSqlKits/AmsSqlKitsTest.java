/*
 * Integration tests of the kit plugin. Each test gets a temporary folder holding a sqlconfig.yml,
 * loads the compiled plugin into a console server and sends it command lines as players or as the
 * console. Results are read in three ways: the messages a sender received, the kit YAML files
 * under plugins/AmsSqlKits/kits, and queries made straight to a MySQL-protocol server on
 * localhost:3306 as root. Replies and database writes can lag behind run, so those checks poll
 * through expect and await instead of looking once. Every test starts from alice's kit "starter"
 * and ends by stopping the server and dropping the amssqlkits_test database, so no test sees
 * another's tables.
 */
package me.ams.umar.AmsSqlKits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.function.BooleanSupplier;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the stand-in server as its console does, against a database of its own on the running MariaDB. */
class AmsSqlKitsTest {

	/**
	 * JUnit gives each test a new empty directory; start and kitFile both take plugins/AmsSqlKits
	 * inside it as the plugin's data folder.
	 */
	@TempDir
	File folder;
	Server server;
	JavaPlugin plugin;

	/** A server whose sqlconfig.yml names this host; alice is a developer who made the kit "starter" of two stacks. */
	@BeforeEach
	void start() throws Exception {
		// The reachable local host, so setup can enable the plugin;
		// rejectedDatabaseSettingsDisableThePlugin restarts with a host that should fail.
		start("localhost:3306");
		server.run("perm alice amssqlkits.developer");
		server.run("item alice DIAMOND 2");
		server.run("item alice BREAD 1");
		// Waiting for the reply ensures starter.yml exists, holding DIAMOND x2 and BREAD x1 with a
		// cooldown of 60, before any test body runs.
		expect("alice kit create starter 60", "Kit created");
	}

	/**
	 * The config is written before the server loads the plugin, because the plugin reads the host
	 * while enabling; mkdirs comes first since the temp folder starts empty.
	 */
	void start(String host) throws Exception {
		File data = new File(folder, "plugins/AmsSqlKits");
		data.mkdirs();
		Files.writeString(new File(data, "sqlconfig.yml").toPath(),
				"mysql:\n  host: " + host + "\n  user: root\n  pass: ''\n  base: amssqlkits_test\n");
		server = new Server(folder);
		// Loads the plugin from the build output, so target/classes must be compiled before these
		// tests run.
		plugin = server.load(new File("target/classes"));
	}

	@AfterEach
	void stop() {
		server.run("stop");
		// IF EXISTS keeps the drop from failing when the database was already dropped or never
		// made.
		sql("DROP DATABASE IF EXISTS amssqlkits_test");
	}

	/**
	 * Runs one statement on a new connection that has no default database, so queries name
	 * amssqlkits_test themselves. It returns the first column of the first row, or null for no
	 * rows or a statement without a result set. For example, SHOW TABLES FROM amssqlkits_test LIKE
	 * 'starter' gives "starter" while the table exists and null after it is gone. SQLException is
	 * wrapped as unchecked so the call can sit inside await lambdas.
	 */
	static String sql(String query) {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/", "root", "")) {
			Statement st = c.createStatement();
			// execute is false for statements such as DROP, which give an update count instead of
			// rows.
			if (!st.execute(query)) return null;
			ResultSet r = st.getResultSet();
			return r.next() ? r.getString(1) : null;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Polls up to 100 times at 50 ms, about five seconds, and stops early once the condition
	 * holds; the final assert reads it again, so a timeout fails the test.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(done.getAsBoolean());
	}

	CommandSender sender(String line) {
		// The first word of a line picks the sender: "console" is the console and any other word
		// is the player of that name.
		String name = line.split(" ")[0];
		return name.equals("console") ? server.getConsoleSender() : server.player(name);
	}

	/** Runs a console line and waits until its sender is told the text; returns all that the sender was told. */
	String expect(String line, String text) throws Exception {
		CommandSender s = sender(line);
		// Cleared first so that a reply left over from an earlier line cannot satisfy this wait.
		s.messages.clear();
		server.run(line);
		await(() -> s.messages.stream().anyMatch(m -> m.contains(text)));
		// All messages are joined with newlines, so callers can also assert on text that must be
		// absent, as the help test does.
		return String.join("\n", s.messages);
	}

	String kitFile(String kit) throws Exception {
		// Raw YAML text, so tests match lines such as "cooldown: 60" or "type: DIAMOND".
		return Files.readString(new File(folder, "plugins/AmsSqlKits/kits/" + kit + ".yml").toPath());
	}

	@Test
	void enablingCopiesTheDefaultsAndCreatesTheDatabaseAndTables() throws Exception {
		File data = new File(folder, "plugins/AmsSqlKits");
		assertTrue(new File(data, "help.yml").isFile());
		assertTrue(new File(data, "kits").isDirectory());
		server.run("stop");
		// With the database dropped while the server is stopped, the next enable must recreate
		// both the database and the table of the existing kit file.
		sql("DROP DATABASE amssqlkits_test");
		server = new Server(folder);
		plugin = server.load(new File("target/classes"));
		assertTrue(plugin.isEnabled());
		assertEquals("starter", sql("SHOW TABLES FROM amssqlkits_test LIKE 'starter'"));
	}

	@Test
	void rejectedDatabaseSettingsDisableThePlugin() throws Exception {
		server.run("stop");
		// Nothing is expected to listen on port 1, so the plugin must report the rejected
		// settings, disable itself and leave /kit unknown.
		start("localhost:1");
		assertTrue(server.getConsoleSender().messages.stream().anyMatch(m -> m.contains("rejected, configure sqlconfig.yml")));
		assertFalse(plugin.isEnabled());
		assertTrue(expect("bob kit list", "Unknown command").contains("Unknown command"));
	}

	@Test
	void helpShowsTheLinesOfEachRole() throws Exception {
		String help = expect("bob kit", "/kit list");
		assertFalse(help.contains("/kit give") || help.contains("/kit create"));
		server.run("perm bob amssqlkits.issuer");
		help = expect("bob kit help", "/kit give");
		assertFalse(help.contains("/kit create"));
		// An unknown subcommand also answers with the help lines; a developer sees create but not
		// give.
		help = expect("alice kit what now", "/kit create");
		assertFalse(help.contains("/kit give"));
		help = expect("console kit", "/kit create");
		assertTrue(help.contains("/kit give") && help.contains("/kit list"));
	}

	@Test
	void createMakesAKitFileOfTheInventory() throws Exception {
		String file = kitFile("starter");
		assertTrue(file.contains("cooldown: 60") && file.contains("type: DIAMOND") && file.contains("type: BREAD"), file);
		assertTrue(expect("console kit list", "Available kits").contains("starter"));
	}

	@Test
	void kitManagementIsForDevelopersAndPlayersOnly() throws Exception {
		expect("bob kit create other 5", "haven't permission for this");
		expect("bob kit delete starter", "haven't permission for this");
		// Create and setinventory read the sender's inventory, so the console is refused even
		// though it holds every permission.
		expect("console kit create other 5", "only for players");
		expect("console kit setinventory starter", "only for players");
		assertFalse(new File(folder, "plugins/AmsSqlKits/kits/other.yml").exists());
	}

	@Test
	void setInventoryRewritesTheItems() throws Exception {
		server.run("item alice STONE 3");
		expect("alice kit setinventory starter", "Inventory updated");
		assertTrue(kitFile("starter").contains("type: STONE"));
	}

	@Test
	void setCooldownRewritesTheCooldown() throws Exception {
		expect("console kit setcooldown starter 5", "Cooldown setted");
		assertTrue(kitFile("starter").contains("cooldown: 5"));
	}

	@Test
	void setPermissionSetsAndClearsThePermission() throws Exception {
		expect("alice kit setpermission starter kits.starter", "Permission setted");
		assertTrue(kitFile("starter").contains("permission: kits.starter"));
		// setpermission with no node removes the permission key, after which bob, who has no
		// permissions, sees the kit listed.
		expect("alice kit setpermission starter", "Permission setted");
		assertFalse(kitFile("starter").contains("permission"));
		assertTrue(expect("bob kit list", "Available").contains("starter"));
	}

	@Test
	void reloadReadsKitFilesWrittenByHand() throws Exception {
		// A hand-written file with items only; reload must load it, let a plain player take it and
		// create its table.
		Files.writeString(new File(folder, "plugins/AmsSqlKits/kits/hand.yml").toPath(), "items:\n  '1':\n    type: BREAD\n    amount: 4\n");
		expect("console kit reload", "reloaded");
		expect("bob kit hand", "You get kit hand");
		assertTrue(server.run("show bob").contains("BREAD x4"));
		assertEquals("hand", sql("SHOW TABLES FROM amssqlkits_test LIKE 'hand'"));
	}

	@Test
	void listShowsTheKitsTheSenderMayTake() throws Exception {
		expect("alice kit create vip 60 kits.vip", "Kit created");
		String list = expect("bob kit list", "Available kits");
		assertTrue(list.contains("starter") && !list.contains("vip"));
		server.run("perm bob kits.vip");
		assertTrue(expect("bob kit list", "Available kits").contains("vip"));
		assertTrue(expect("console kit list", "Available kits").contains("vip"));
	}

	@Test
	void previewOpensAReadOnlyInventory() throws Exception {
		server.run("bob kit preview starter");
		assertTrue(server.run("show bob").contains("open 'Preview starter' [DIAMOND x2, BREAD x1]"));
		assertEquals("click cancelled", server.run("click bob 0"));
		expect("bob kit preview nope", "Kit nope doesn't exist");
		expect("console kit preview starter", "only for players");
	}

	@Test
	void takingAKitGivesItsItemsAndStartsTheCooldown() throws Exception {
		// asked for twice at once: given once, on the command's own thread
		CommandSender bob = server.player("bob");
		// Two requests in a row: the first gives the kit and the second is refused with the
		// remaining wait.
		server.run("bob kit starter");
		server.run("bob kit starter");
		assertTrue(server.run("show bob").contains("[DIAMOND x2, BREAD x1]"));
		assertEquals("bob", sql("SELECT player FROM amssqlkits_test.starter"));
		assertTrue(bob.messages.get(0).contains("You get kit starter") && bob.messages.get(1).contains("you should wait 59s"), bob.messages.toString());
		// Each stack shows as "TYPE xN", so the pieces after splitting on x, minus one, count
		// stacks: "[DIAMOND x2, BREAD x1]" gives 2, meaning the kit was given once.
		assertEquals(2, server.run("show bob").split("x").length - 1);
	}

	@Test
	void aKitCanBeTakenAgainOnceTheCooldownIsOver() throws Exception {
		expect("console kit setcooldown starter 0", "Cooldown setted");
		expect("bob kit starter", "You get kit starter");
		// The second take waits until the first take's row is in the table, so it runs against a
		// recorded use with cooldown 0.
		await(() -> sql("SELECT player FROM amssqlkits_test.starter") != null);
		expect("bob kit starter", "You get kit starter");
	}

	@Test
	void takingAKitNeedsItsPermission() throws Exception {
		expect("alice kit setpermission starter kits.starter", "Permission setted");
		expect("bob kit starter", "haven't permission to get starter");
		server.run("perm bob kits.starter");
		expect("bob kit starter", "You get kit starter");
	}

	@Test
	void aKitNeedsAFreeSlotForEachStack() throws Exception {
		// Thirty-five stones fill 35 of the 36 slots, leaving one free slot for a kit of two
		// stacks; neither take nor give may hand out anything or record a row.
		for (int i = 0; i < 35; i++) server.run("item bob STONE");
		expect("bob kit starter", "not enough place");
		expect("console kit give bob starter", "Player bob have not enough place");
		assertFalse(server.run("show bob").contains("DIAMOND"));
		assertNull(sql("SELECT player FROM amssqlkits_test.starter"));
	}

	@Test
	void aWrongKitNameIsTold() throws Exception {
		expect("bob kit nope", "Kit nope doesn't exist");
		expect("console kit give bob nope", "Kit nope doesn't exist");
	}

	@Test
	void giveIgnoresCooldownAndPermissionAndIsForIssuers() throws Exception {
		expect("alice kit setpermission starter kits.starter", "Permission setted");
		server.player("bob");
		expect("console kit give bob starter", "Kit starter issued to player bob");
		expect("console kit give bob starter", "Kit starter issued to player bob");
		// Two gives back to back are both allowed despite the 60-second cooldown and the
		// permission, so bob holds four stacks.
		assertEquals(4, server.run("show bob").split("x").length - 1);
		expect("bob kit give alice starter", "haven't permission for this");
		server.run("perm bob amssqlkits.issuer");
		expect("bob kit give alice starter", "Kit starter issued to player alice");
		// carl was never created as a player, so give reports him as not online.
		expect("console kit give carl starter", "Player carl is not online");
	}

	@Test
	void deleteRemovesTheFileTableAndKit() throws Exception {
		expect("console kit delete starter", "Kit starter has been deleted");
		assertFalse(new File(folder, "plugins/AmsSqlKits/kits/starter.yml").exists());
		await(() -> sql("SHOW TABLES FROM amssqlkits_test LIKE 'starter'") == null);
		// Reads the plugin's kitList map directly, after a cast to MainAmsSqlKits.
		await(() -> !((MainAmsSqlKits) plugin).kitList.containsKey("starter"));
	}
}
