/*
 * Stand-in for the BungeeCord proxy, which no registry serves. It loads the plug-in jars in plugins/
 * with the API's own PluginManager, puts the players and permission groups into the CloudNet stand-in
 * and reads one console line at a time until standard input ends:
 *   group <name> <prefix> <suffix> <display>
 *   join <player> <server> <group> [permission ...]
 *   remote <player> <server> <group>   (online in the network, on another proxy)
 *   chat <player> <text ...>
 *   quit <player>
 * It prints "<player> <- <text>" for each message that a player receives, and
 * "<server> <- <player>: <text>" for chat that goes on to the player's server.
 * Members that neither the PluginManager nor the plug-ins reach throw UnsupportedOperationException.
 */
package standin;

import de.dytanic.cloudnet.api.CloudNetAPI;
import de.dytanic.cloudnet.bukkitproxy.api.event.proxy.ProxyNetworkPlayerDisconnectEvent;
import de.dytanic.cloudnet.bukkitproxy.api.event.proxy.ProxyNetworkPlayerLoginEvent;
import de.dytanic.cloudnet.permission.PermissionGroup;
import de.dytanic.cloudnet.player.PlayerWhereAmI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandInProxy extends ProxyServer {

    private final Logger logger = Logger.getLogger("StandInProxy");

    private final PluginManager pluginManager = new PluginManager(this);

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Only schedule(plugin, task, delay, unit) works, and the plugin is ignored: each task runs
     * once on one shared thread. BungeeCord's scheduler also runs async and repeating tasks and
     * cancels them, and all of these throw here.
     */
    private final TaskScheduler scheduler = stub(TaskScheduler.class, (self, method, args) -> {
        if (!method.getName().equals("schedule") || args.length != 4) {
            throw unsupported(method);
        }
        executor.schedule((Runnable) args[1], (Long) args[2], (TimeUnit) args[3]);
        return null;
    });

    private final Map<UUID, ProxiedPlayer> players = new LinkedHashMap<>();

    private final PrintStream out;

    private StandInProxy(PrintStream out) {
        this.out = out;
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        StandInProxy proxy = new StandInProxy(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        ProxyServer.setInstance(proxy);
        proxy.getPluginsFolder().mkdirs();
        proxy.pluginManager.detectPlugins(proxy.getPluginsFolder());
        proxy.pluginManager.loadPlugins();
        proxy.pluginManager.enablePlugins();

        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null; line = console.readLine()) {
            try {
                proxy.run(line.trim());
            } catch (IllegalArgumentException e) {
                proxy.out.println(e.getMessage());
            } catch (IndexOutOfBoundsException e) {
                proxy.out.println("Too few words: " + line);
            }
        }
        for (Plugin plugin : proxy.pluginManager.getPlugins()) {
            plugin.onDisable();
        }
        proxy.executor.shutdownNow();
    }

    private void run(String line) {
        String[] words = line.split("\\s+");
        CloudNetAPI cloudNet = CloudNetAPI.getInstance();
        switch (words[0]) {
            case "group":
                cloudNet.getPermissionGroups().put(words[1], new PermissionGroup(words[1], words[2], words[3], words[4]));
                return;
            case "join":
                if (cloudNet.getPermissionGroup(words[3]) == null) {
                    throw new IllegalArgumentException("Unknown group: " + words[3]);
                }
                ProxiedPlayer player = player(words[1], words[2], Arrays.asList(words).subList(4, words.length));
                players.put(player.getUniqueId(), player);
                cloudNet.getOnlinePlayers().put(player.getUniqueId(), new PlayerWhereAmI(player.getUniqueId(), words[1], words[2], words[3]));
                pluginManager.callEvent(new ProxyNetworkPlayerLoginEvent(player.getUniqueId()));
                return;
            case "remote":
                UUID remoteId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8));
                cloudNet.getOnlinePlayers().put(remoteId, new PlayerWhereAmI(remoteId, words[1], words[2], words[3]));
                pluginManager.callEvent(new ProxyNetworkPlayerLoginEvent(remoteId));
                return;
            case "chat":
                chat(online(words[1]), line.split("\\s+", 3)[2]);
                return;
            case "quit":
                UUID uniqueId = online(words[1]).getUniqueId();
                players.remove(uniqueId);
                cloudNet.getOnlinePlayers().remove(uniqueId);
                pluginManager.callEvent(new ProxyNetworkPlayerDisconnectEvent(uniqueId));
                return;
            default:
                throw new IllegalArgumentException("Unknown command: " + words[0]);
        }
    }

    /**
     * What the proxy does with a line that the player types: a command that a plug-in registered runs
     * here, anything else goes on to the player's server.
     */
    private void chat(ProxiedPlayer player, String text) {
        ChatEvent event = pluginManager.callEvent(new ChatEvent(player, player.getServer(), text));
        if (!event.isCancelled() && (!event.isCommand() || !pluginManager.dispatchCommand(player, event.getMessage().substring(1)))) {
            out.println(player.getServer().getInfo().getName() + " <- " + player.getName() + ": " + event.getMessage());
        }
    }

    private ProxiedPlayer online(String name) {
        ProxiedPlayer player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("Unknown player: " + name);
        }
        return player;
    }

    /**
     * A player connected through this proxy to the server of that name, with an offline-mode UUID, so
     * that the same name always has the same UUID.
     */
    private ProxiedPlayer player(String name, String serverName, List<String> permissions) {
        UUID uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        // The player's server answers only getInfo().getName(), with no connection behind it.
        Server server = answering(Server.class, "getInfo", answering(ServerInfo.class, "getName", serverName));
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 25565);
        // hasPermission answers only from the permissions on the join line, and sendMessage prints
        // the text instead of sending it to a client. All other ProxiedPlayer members throw,
        // unlike BungeeCord's players.
        return stub(ProxiedPlayer.class, (self, method, args) -> {
            switch (method.getName()) {
                case "getName":
                    return name;
                case "getUniqueId":
                    return uniqueId;
                case "hasPermission":
                    return permissions.contains(args[0]);
                case "getServer":
                    return server;
                case "getAddress":
                    return address;
                case "sendMessage":
                    // Array and multi-argument forms of sendMessage throw here, though BungeeCord
                    // accepts them.
                    if (args.length != 1 || args[0] instanceof Object[]) {
                        throw unsupported(method);
                    }
                    out.println(name + " <- " + (args[0] instanceof BaseComponent ? ((BaseComponent) args[0]).toPlainText() : args[0]));
                    return null;
                default:
                    throw unsupported(method);
            }
        });
    }

    /**
     * An instance of the interface that the handler answers, but for equals, hashCode and toString,
     * which are those of the instance itself.
     */
    private static <T> T stub(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            if (method.getDeclaringClass() != Object.class) {
                return handler.invoke(self, method, args);
            }
            if (method.getName().equals("equals")) {
                return self == args[0];
            }
            return method.getName().equals("hashCode") ? System.identityHashCode(self) : type.getSimpleName();
        }));
    }

    /**
     * An instance of the interface whose member of that name gives the value; every other member throws.
     */
    private static <T> T answering(Class<T> type, String member, Object value) {
        return stub(type, (self, method, args) -> {
            if (!method.getName().equals(member)) {
                throw unsupported(method);
            }
            return value;
        });
    }

    private static UnsupportedOperationException unsupported(Method method) {
        return new UnsupportedOperationException(method.getName());
    }

    /**
     * Gives the key itself, where BungeeCord looks up a message text for it.
     */
    @Override
    public String getTranslation(String name, Object... args) {
        return name;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        for (ProxiedPlayer player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public ProxiedPlayer getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public File getPluginsFolder() {
        return new File("plugins");
    }

    @Override
    public TaskScheduler getScheduler() {
        return scheduler;
    }

    /**
     * Always empty here, whereas BungeeCord gives the disabled commands from its config.
     */
    @Override
    public Collection<String> getDisabledCommands() {
        return Collections.emptyList();
    }

    /**
     * Only isLogCommands answers, with false, and any other config member throws.
     */
    @Override
    public ProxyConfig getConfig() {
        return answering(ProxyConfig.class, "isLogCommands", false);
    }

    @Override public String getName() { throw new UnsupportedOperationException(); }
    @Override public String getVersion() { throw new UnsupportedOperationException(); }
    @Override public Map<String, ServerInfo> getServers() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo getServerInfo(String name) { throw new UnsupportedOperationException(); }
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
    @Override public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException(); }
    @Override public void stop() { throw new UnsupportedOperationException(); }
    @Override public void stop(String reason) { throw new UnsupportedOperationException(); }
    @Override public void registerChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public void unregisterChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getChannels() { throw new UnsupportedOperationException(); }
    @Override public String getGameVersion() { throw new UnsupportedOperationException(); }
    @Override public int getProtocolVersion() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public CommandSender getConsole() { throw new UnsupportedOperationException(); }
    @Override public int getOnlineCount() { throw new UnsupportedOperationException(); }
    @Override public void broadcast(String message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent... message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent message) { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> matchPlayer(String match) { throw new UnsupportedOperationException(); }
    @Override public Title createTitle() { throw new UnsupportedOperationException(); }
}
