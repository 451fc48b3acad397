// Stand-in for the Bukkit API, written from what the plugins call: not the real thing.
// It keeps the loaded plugins and the @EventHandler methods of their listeners, called by priority.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	public final List<JavaPlugin> plugins = new CopyOnWriteArrayList<>();
	private final List<Handler> handlers = new CopyOnWriteArrayList<>();

	private record Handler(Listener listener, JavaPlugin plugin, Method method, EventHandler annotation) {
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Only public methods are found and a disabled plugin is accepted, unlike Bukkit, which
		// also registers non-public handlers and throws for a disabled plugin.
		for (Method m : listener.getClass().getMethods()) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			if (h != null && m.getParameterCount() == 1) {
				m.setAccessible(true);
				handlers.add(new Handler(listener, plugin, m, h));
			}
		}
	}

	public void unregister(Listener listener) {
		handlers.removeIf(h -> h.listener == listener);
	}

	public void callEvent(Event event) {
		List<Handler> list = new ArrayList<>(handlers);
		list.sort(Comparator.comparing(h -> h.annotation.priority()));
		for (Handler h : list) {
			if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
			if (h.annotation.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
			try {
				h.method.invoke(h.listener, event);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isPluginEnabled(JavaPlugin plugin) {
		return plugin != null && plugin.isEnabled();
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugins.add(plugin);
		plugin.setEnabled(true);
		if (plugin.isEnabled()) Bukkit.getConsoleSender().sendMessage(plugin.getName() + " enabled");
	}

	public void disablePlugin(JavaPlugin plugin) {
		if (!plugin.isEnabled()) return;
		plugin.setEnabled(false);
		// Unlike Bukkit, the plugin's scheduled tasks are not cancelled.
		handlers.removeIf(h -> h.plugin == plugin);
		Bukkit.getConsoleSender().sendMessage(plugin.getName() + " disabled");
	}
}
