/*
 * Tests the PvP timer plugin by loading its compiled classes into a console server in a temporary
 * folder and driving it with hit, tick, quit, tab and pvpt lines. Checks read the last console
 * reply to pvpt look, a player's show line with health and boss bar, or events caught by listeners
 * that tests register under the plugin. A hit starts a timer of 30 seconds, and tick advances the
 * server in ticks, 20 of which lower a timer by one second.
 */
package me.ams.umar.amspvptimer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.ams.umar.amspvptimer.events.PlayerJoinPvPModeEvent;
import me.ams.umar.amspvptimer.events.PlayerLeavePvPModeEvent;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the stand-in server as its console does: events fired, ticks run, command lines dispatched. */
class AmsPvPTimerTest {

	@TempDir
	File folder;
	Server server;
	JavaPlugin plugin;

	@BeforeEach
	void start() throws Exception {
		server = new Server(folder);
		plugin = server.load(new File("target/classes"));
	}

	@AfterEach
	void stop() {
		server.run("stop");
	}

	/** What /pvpt look tells the console of the player's timer. */
	String look(String player) {
		// Assumes look answers the console with one message and reads the last one, so earlier
		// console messages do not matter.
		server.run("console pvpt look " + player);
		List<String> told = server.getConsoleSender().messages;
		return told.get(told.size() - 1);
	}

	@Test
	void enablingCopiesAndReadsTheProperties() throws Exception {
		try (InputStream jar = getClass().getResourceAsStream("/properties.yml")) {
			assertEquals(new String(jar.readAllBytes()), Files.readString(new File(folder, "plugins/AmsPvPTimer/properties.yml").toPath()));
		}
		server.run("hit alice bob");
		// The title uses the default time of 30 from the copied properties, and a full timer shows
		// progress 1.0.
		assertTrue(server.run("show bob").contains("bossbar 'You are in PvP mode. Don't leave the game for another 30 sec' RED 1.0"));
	}

	@Test
	void aHitPutsBothPlayersInPvPMode() {
		server.run("hit alice bob");
		assertEquals("Timer for player alice : 30.", look("alice"));
		assertEquals("Timer for player bob : 30.", look("bob"));
		assertTrue(server.run("show alice").contains("bossbar"));
	}

	@Test
	void onlySurvivalAndAdventurePlayersEnterPvPMode() {
		server.run("gamemode alice CREATIVE");
		server.run("gamemode bob ADVENTURE");
		server.run("hit alice bob");
		server.run("gamemode carl SPECTATOR");
		server.run("hit bob carl");
		// A creative attacker or a spectator victim starts no timer for either side, so bob is
		// still at 0, while an adventure player does count.
		assertEquals("Timer for player bob : 0.", look("bob"));
		server.run("hit bob dave");
		assertEquals("Timer for player dave : 30.", look("dave"));
	}

	@Test
	void aNewHitKeepsALongerTime() {
		// Asked for first because pvpt set refuses players that are not online, as the last check
		// of pvptCommandsSetRemoveLookAndRemoveAll shows.
		server.player("bob");
		server.run("console pvpt set bob 100");
		server.run("hit alice bob");
		// A later hit does not shorten a longer timer: 100 stays, while alice, who had none, gets
		// 30.
		assertEquals("Timer for player bob : 100.", look("bob"));
		assertEquals("Timer for player alice : 30.", look("alice"));
	}

	@Test
	void anotherPluginCanCancelTheJoinEvent() {
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onJoin(PlayerJoinPvPModeEvent e) {
				// Only joins with an opponent, caused by hits, are cancelled, so the self-set at
				// the end of this test still works.
				if (e.getOpponent() != null) e.setCancelled(true);
			}
		}, plugin);
		server.run("hit alice bob");
		assertEquals("Timer for player bob : 0.", look("bob"));
		assertFalse(server.run("show bob").contains("bossbar"));
		server.run("bob amspvptimer set");
		assertEquals("Timer for player bob : 30.", look("bob"));
	}

	@Test
	void aHitThatAnotherPluginCancelsStartsNoFight() {
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onHit(EntityDamageByEntityEvent e) {
				// This listener cancels every hit, and the plugin must then start no timer for
				// either player.
				e.setCancelled(true);
			}
		}, plugin);
		server.run("hit alice bob");
		assertEquals("Timer for player alice : 0.", look("alice"));
		assertEquals("Timer for player bob : 0.", look("bob"));
	}

	@Test
	void theTimerCountsDownEachSecondAndEnds() {
		List<String> left = new ArrayList<>();
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onLeave(PlayerLeavePvPModeEvent e) {
				left.add(e.getPlayer().getName());
			}
		}, plugin);
		server.run("hit alice bob");
		server.run("tick 19");
		assertEquals("Timer for player bob : 30.", look("bob"));
		server.run("tick 1");
		// After 20 ticks the timer drops from 30 to 29, and the progress is 29 / 30 = 0.9666.
		assertTrue(server.run("show bob").contains("another 29 sec' RED 0.9666"));
		// Another 580 ticks are 29 seconds, which brings the timer to 0, removes the bar and fires
		// the leave event for both fighters.
		server.run("tick 580");
		assertEquals("Timer for player bob : 0.", look("bob"));
		assertFalse(server.run("show bob").contains("bossbar"));
		assertEquals(List.of("alice", "bob"), left.stream().sorted().toList());
	}

	@Test
	void theBarProgressStaysWithinZeroAndOne() {
		server.player("bob");
		server.run("console pvpt set bob 100");
		server.run("tick 20");
		// The progress would be 99 / 30, but it is shown as 1.0, and -5 as 0.0; the stub bar
		// throws outside 0 to 1, so the plugin must clamp.
		assertTrue(server.run("show bob").contains("another 99 sec' RED 1.0"));
		server.run("bob amspvptimer update -5");
		assertTrue(server.run("show bob").contains("another -5 sec' RED 0.0"));
	}

	@Test
	void quittingInPvPModeKillsAndIsBroadcast() {
		server.run("hit alice bob");
		server.run("quit bob");
		assertTrue(server.player("alice").messages.contains("Player bob escaped in pvp mode and hard punishment found him."));
		// Quitting with a running timer sets health to 0 and tells the other online players; after
		// removeall, dave quits with his full 20.
		assertTrue(server.run("show bob").startsWith("health 0.0"));
		server.run("quit alice");
		server.run("hit carl dave");
		server.run("console pvpt removeall");
		server.run("quit dave");
		assertTrue(server.run("show dave").startsWith("health 20.0"));
	}

	@Test
	void pvptCommandsSetRemoveLookAndRemoveAll() {
		server.run("hit alice bob");
		server.run("console pvpt set bob 12");
		assertEquals("Timer for player bob : 12.", look("bob"));
		server.run("console pvpt set alice 5");
		server.run("console pvpt remove bob");
		assertEquals("Timer for player bob : 0.", look("bob"));
		server.run("console pvpt removeall");
		assertEquals("Timer for player alice : 0.", look("alice"));
		server.run("console pvpt set nobody 5");
		assertTrue(server.getConsoleSender().messages.contains("Player nobody not online."));
	}

	@Test
	void pvptNeedsTheAdminPermission() {
		server.run("alice pvpt set alice 10");
		// Without amspvptimer.admin the command only answers with a refusal, and tab completion
		// offers nothing.
		assertEquals(List.of("You have not got permission for it."), server.player("alice").messages);
		assertEquals("[]", server.run("tab alice pvpt"));
		server.run("perm alice amspvptimer.admin");
		server.run("alice pvpt set alice 10");
		assertEquals("Timer for player alice : 10.", look("alice"));
	}

	@Test
	void offStopsTheTimersAndOnStartsThemAgain() {
		server.run("hit alice bob");
		server.run("console pvpt off");
		// off removes existing bars and stops new hits from starting timers until on is run.
		assertFalse(server.run("show bob").contains("bossbar"));
		server.run("hit alice bob");
		server.run("tick 20");
		assertEquals("Timer for player bob : 0.", look("bob"));
		// While off, completion offers only on.
		assertEquals("[on]", server.run("tab console pvpt"));
		server.run("console pvpt off");
		assertTrue(server.getConsoleSender().messages.contains("It is already off."));
		server.run("console pvpt on");
		server.run("hit alice bob");
		server.run("tick 20");
		assertEquals("Timer for player bob : 29.", look("bob"));
	}

	@Test
	void pvptTabCompletion() {
		server.run("hit alice bob");
		server.player("carl");
		assertEquals("[set, remove, look, removeall, off, on]", server.run("tab console pvpt"));
		assertEquals("[alice, bob, carl]", server.run("tab console pvpt set "));
		assertEquals("[30]", server.run("tab console pvpt set carl "));
		// look completes only players with a running timer, so carl is left out; their order is
		// not fixed.
		assertTrue(server.run("tab console pvpt look ").matches("\\[(alice, bob|bob, alice)\\]"));
	}

	@Test
	void amspvptimerSetsUpdatesAndRemovesTheOwnTimer() {
		server.run("bob amspvptimer set");
		assertEquals("Timer for player bob : 30.", look("bob"));
		server.run("bob amspvptimer update 10");
		// update sets the time directly, giving progress 10 / 30 = 0.333.
		assertTrue(server.run("show bob").contains("another 10 sec' RED 0.333"));
		server.run("bob amspvptimer remove");
		assertEquals("Timer for player bob : 0.", look("bob"));
	}
}
