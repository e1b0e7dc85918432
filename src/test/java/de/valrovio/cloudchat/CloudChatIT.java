package de.valrovio.cloudchat;

import static de.valrovio.cloudchat.ProxySession.received;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CloudChatIT {

    /**
     * The & colour codes of these groups appear as § codes in the expected lines, for example
     * &4Admin as §4Admin.
     */
    private static final String ADMIN = "group Admin &4Admin &7Adm &4A";

    private static final String PLAYER = "group Player &7Player &8Pl &7P";

    @TempDir
    Path folder;

    private void write(String file, String text) throws Exception {
        Files.createDirectories(folder.resolve("plugins/CloudChat"));
        Files.write(folder.resolve("plugins/CloudChat").resolve(file), text.getBytes(UTF_8));
    }

    private String read(String file) throws Exception {
        return new String(Files.readAllBytes(folder.resolve("plugins/CloudChat").resolve(file)), UTF_8);
    }

    @Test
    void startWritesDefaultsAndKeepsEditedValues() throws Exception {
        // A first session only starts and stops, so that the plug-in writes its default files.
        ProxySession proxy = new ProxySession(folder, false);
        proxy.await("Enabled plugin CloudChat");
        proxy.finish();
        assertTrue(read("config.yml").contains("layout: dd-MM-yyyy"));
        assertTrue(read("layout.yml").contains("server: '&7[$channel&7] $prefix &e$sender &7: $message'"));

        write("config.yml", read("config.yml").replace("adminchat:\n  Enabled: true", "adminchat:\n  Enabled: false"));
        write("layout.yml", read("layout.yml").replace("server: '&7[$channel&7] $prefix &e$sender &7: $message'", "server: S $sender $message"));
        // With adminchat disabled, /ac goes on to Lobby-1 unchanged despite the permission, and
        // the edited server layout gives S Alice hi.
        assertEquals(asList("Alice <- S Alice hi", "Lobby-1 <- Alice: /ac hi"),
                received(folder, ADMIN, "join Alice Lobby-1 Admin cloudchat.adminchat", "chat Alice hi", "chat Alice /ac hi"));
        // The edited value survives the second start instead of being reset to its default.
        assertTrue(read("config.yml").contains("Enabled: false"));
    }

    @Test
    void serverChatReachesOnlyTheSendersServer() throws Exception {
        // Carol, on Lobby-2, receives nothing, so server chat stays on the sender's server.
        assertEquals(asList("Alice <- §7[SERVER§7] §4Admin §eAlice §7: hello", "Bob <- §7[SERVER§7] §4Admin §eAlice §7: hello"),
                received(folder, ADMIN, PLAYER, "join Alice Lobby-1 Admin", "join Bob Lobby-1 Player", "join Carol Lobby-2 Player",
                        "chat Alice hello"));
    }

    @Test
    void channelSwitchesToGlobalAndBackOnlyWithPermission() throws Exception {
        // The global line starts with today's date in the default dd-MM-yyyy layout.
        String global = "§e" + new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + " §dLobby-1 §7[GLOBAL§7] §4Admin §3Alice §b>> §rhi";
        // Bob lacks cloudchat.channel. His /channel yields no line at all, and his next chat still
        // goes to SERVER.
        assertEquals(asList(
                "Alice <- §7[§bCloudChat§7] §r§aChannel changed to GLOBAL. §6§lCarefull: §cEverybody can read your message",
                "Alice <- " + global, "Bob <- " + global,
                "Alice <- §7[§bCloudChat§7] §r§aChannel changed to SERVER",
                "Alice <- §7[SERVER§7] §4Admin §eAlice §7: back",
                "Bob <- §7[SERVER§7] §7Player §eBob §7: still"),
                received(folder, ADMIN, PLAYER, "join Alice Lobby-1 Admin cloudchat.channel", "join Bob Lobby-2 Player",
                        "chat Alice /channel", "chat Alice hi", "chat Alice /channel", "chat Alice back",
                        "chat Bob /channel", "chat Bob still"));
    }

    @Test
    void chatOnBlacklistedServerGroupGoesOnToTheServer() throws Exception {
        // The chat goes on to bedwars-1 unchanged, and Bob, on the same server, gets nothing from
        // the proxy.
        assertEquals(singletonList("bedwars-1 <- Dave: gg"),
                received(folder, PLAYER, "join Dave bedwars-1 Player", "join Bob bedwars-1 Player", "chat Dave gg"));
    }

    @Test
    void adminAndTeamChatReachOnlyHoldersOfTheirPermission() throws Exception {
        write("layout.yml", "layout:\n  adminchat: 'AC $suffix $sender: $message'\n  teamchat: 'TC $suffix $sender: $message'\n");
        // Each message ends with a space. Alice's bare /ac gets the usage line. Carol, without the
        // permission, gets nothing, and her /ac is not passed on either.
        assertEquals(asList("Alice <- AC §7Adm Alice: hi all ", "Bob <- TC §8Pl Bob: yo ", "Alice <- §7[§bCloudChat§7] §r§c/adminchat <Message>"),
                received(folder, ADMIN, PLAYER, "join Alice Lobby-1 Admin cloudchat.adminchat", "join Bob Lobby-2 Player cloudchat.teamchat",
                        "join Carol Lobby-1 Player", "chat Alice /ac hi all", "chat Bob /tc yo", "chat Alice /ac", "chat Carol /ac hi"));
    }

    @Test
    void privateMessageReachesBothWithCustomMe() throws Exception {
        // Each side sees §cMe in place of their own name, and the sender's name comes first on
        // both lines.
        assertEquals(asList("Alice <- §4Admin §e§cMe §3► §7Player §cBob §b>> §rhey ", "Bob <- §4Admin §eAlice §3► §7Player §c§cMe §b>> §rhey "),
                received(folder, ADMIN, PLAYER, "join Alice Lobby-1 Admin cloudchat.private", "join Bob Lobby-2 Player", "chat Alice /msg Bob hey"));
    }

    @Test
    void privateMessageErrors() throws Exception {
        String notOnline = "Alice <- §7[§bCloudChat§7] §r§cThis player is not online";
        // An unknown player and the sender themselves both count as not online. /private with a
        // name but no text puts that name into the usage line. Bob, without cloudchat.private,
        // gets no answer.
        assertEquals(asList(notOnline, notOnline, "Alice <- §7[§bCloudChat§7] §r§c/private Bob <Message>", "Alice <- §7[§bCloudChat§7] §r§c/msg <Name> <Message>"),
                received(folder, ADMIN, PLAYER, "join Alice Lobby-1 Admin cloudchat.private", "join Bob Lobby-2 Player",
                        "chat Alice /msg Nobody hi", "chat Alice /msg Alice hi", "chat Alice /private Bob", "chat Alice /msg", "chat Bob /msg Alice hi"));
    }

    @Test
    void replyAnswersTheLastContact() throws Exception {
        // Bob's /r answers Alice, and Carol has no contact yet. Dave is only remote, so Carol's
        // lines to him reach only her. Her /r again still goes to Dave, so sending a message also
        // sets the sender's contact.
        assertEquals(asList("Alice <- §4Admin §e§cMe §3► §7Player §cBob §b>> §rhi ", "Bob <- §4Admin §eAlice §3► §7Player §c§cMe §b>> §rhi ",
                "Alice <- §7Player §eBob §3► §4Admin §c§cMe §b>> §rhey there ", "Bob <- §7Player §e§cMe §3► §4Admin §cAlice §b>> §rhey there ",
                "Carol <- §7[§bCloudChat§7] §r§cYou have nobody to reply to", "Carol <- §7[§bCloudChat§7] §r§c/reply <Message>",
                "Carol <- §7Player §e§cMe §3► §7Player §cDave §b>> §ryo ", "Carol <- §7Player §e§cMe §3► §7Player §cDave §b>> §ragain "),
                received(folder, ADMIN, PLAYER, "join Alice Lobby-1 Admin cloudchat.private", "join Bob Lobby-2 Player cloudchat.private",
                        "join Carol Lobby-2 Player cloudchat.private", "chat Alice /msg Bob hi", "chat Bob /r hey there", "chat Carol /r hello", "chat Carol /reply",
                        "remote Dave Lobby-3 Player", "chat Carol /msg Dave yo", "chat Carol /r again"));
    }

    @Test
    void coinsAreFilledOnlyWithCloudCoins() throws Exception {
        write("layout.yml", "layout:\n  server: $sender has $coins\n");
        Files.createDirectories(folder.resolve("plugins/CloudCoins-P"));
        Files.write(folder.resolve("plugins/CloudCoins-P/coins.yml"), "Alice: 250\n".getBytes(UTF_8));
        // Two sessions share the same folder: the first runs with the CloudCoins stub jar in
        // plugins, the second after the jar copied by the first is deleted.
        for (boolean withCloudCoins : new boolean[] {true, false}) {
            Files.deleteIfExists(folder.resolve("plugins/CloudCoins-P.jar"));
            ProxySession proxy = new ProxySession(folder, withCloudCoins);
            proxy.await("Enabled plugin CloudChat");
            Thread.sleep(1500);
            proxy.send(PLAYER, "join Alice Lobby-1 Player", "chat Alice hi");
            // Without CloudCoins the $coins placeholder stays as written.
            assertEquals(singletonList(withCloudCoins ? "Alice <- Alice has 250" : "Alice <- Alice has $coins"), proxy.finish());
        }
    }

    @Test
    void quitResetsTheChannel() throws Exception {
        // Index 1 skips the channel-change message. The chat after rejoining goes to SERVER, so
        // quitting dropped the GLOBAL choice.
        assertEquals("Alice <- §7[SERVER§7] §7Player §eAlice §7: again",
                received(folder, PLAYER, "join Alice Lobby-1 Player cloudchat.channel", "chat Alice /channel", "quit Alice",
                        "join Alice Lobby-1 Player cloudchat.channel", "chat Alice again").get(1));
    }
}
