package de.valrovio.cloudchat;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The stand-in proxy from stubs/, started as a process in the folder with the packaged plug-in in
 * plugins/, fed console lines and read back.
 */
final class ProxySession {

    private final Process process;

    private final PrintWriter console;

    /**
     * Shared between the reader thread, which adds, and the test thread, which reads.
     */
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());

    private final Thread reader;

    ProxySession(Path folder, boolean withCloudCoins) throws Exception {
        Path plugins = Files.createDirectories(folder.resolve("plugins"));
        // Relative paths resolve against the test's working directory, so the jars must already be
        // built there.
        Files.copy(Paths.get("target/CloudChat.jar"), plugins.resolve("CloudChat.jar"), REPLACE_EXISTING);
        if (withCloudCoins) {
            Files.copy(Paths.get("stubs/cloudcoins/target/CloudCoins-P.jar"), plugins.resolve("CloudCoins-P.jar"), REPLACE_EXISTING);
        }
        process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
                Paths.get("stubs/proxy/target/stand-in-proxy.jar").toAbsolutePath().toString())
                .directory(folder.toFile()).redirectErrorStream(true).start();
        console = new PrintWriter(new OutputStreamWriter(process.getOutputStream(), UTF_8), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), UTF_8));
        reader = new Thread(() -> in.lines().forEach(output::add));
        reader.start();
    }

    /** What the players and servers receive in a whole session of these lines. */
    static List<String> received(Path folder, String... lines) throws Exception {
        ProxySession proxy = new ProxySession(folder, false);
        proxy.send(lines);
        return proxy.finish();
    }

    void send(String... lines) {
        for (String line : lines) {
            console.println(line);
        }
    }

    void await(String text) throws InterruptedException {
        // Polls at most 200 times, 50 ms apart, which is about 10 seconds.
        for (int i = 0; i < 200 && output.stream().noneMatch(line -> line.contains(text)); i++) {
            Thread.sleep(50);
        }
        assertTrue(output.stream().anyMatch(line -> line.contains(text)), () -> "no \"" + text + "\" in " + output);
    }

    /** Ends the console and gives the lines that players and servers received. */
    List<String> finish() throws Exception {
        // Closing standard input makes the proxy's readLine give null, which ends its loop.
        console.close();
        assertTrue(process.waitFor(20, TimeUnit.SECONDS), "the proxy did not stop");
        // Joining the reader after the process ends puts all output in the list before filtering.
        reader.join();
        return output.stream().filter(line -> line.contains(" <- ")).collect(Collectors.toList());
    }
}
