/*
 * Serves chosen bytes from a local HTTP server on a free port and checks the app's download jobs
 * against it. These are game upgrade packs, runtimeStart's choice of page, clearing old versions,
 * and fetching or deleting the page's files under web_asset. Downloads finish after callAndroid
 * returns, so until polls the page's output for the expected action. The request counter shows
 * that refused versions or paths never reach the network.
 */
package com.web.game;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Game upgrades, runtime start and the page's files, served from a local HTTP server. */
public class DownloadTest extends PageTest {
    /**
     * Response bodies keyed by request path; a path not in the map gets a 404 with no body.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Counts every request the server receives, 404s included.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and base is then built from the port chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 tells HttpServer that no response body follows.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Runs the app until action reaches the page; returns all that reached it. */
    private String until(String action, String seenAlready) throws Exception {
        StringBuilder seen = new StringBuilder(seenAlready).append('\n');
        // Polls up to 200 times, waiting 50 between polls, and appends each batch of new page
        // output until action appears. It returns even if the action never comes, so the caller's
        // assertions then fail.
        for (int i = 0; i < 200 && !seen.toString().contains(action); i++) {
            GameLauncher.waitFor(50);
            seen.append(seen()).append('\n');
        }
        return seen.toString();
    }

    private File files(String path) {
        return new File(activity.getFilesDir(), path);
    }

    @Test
    public void upgradePackDownloadsAndUnzipsTheGameAndMakesItTheCurrentVersion() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // A two-entry archive whose second entry is 40000 random bytes, seeded with 1 so every run
        // gets the same bytes.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>v2</html>".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("js/game.js"));
            byte[] noise = new byte[40000];
            new Random(1).nextBytes(noise);
            out.write(noise);
        }
        files.put("/game.zip", zip.toByteArray());
        String seen = until("onUpgradeComplete", callAndroid("{\"action\":\"upgradePack\",\"params\":{\"version\":\"2\",\"url\":\"" + base + "/game.zip\",\"id\":1}}"));
        // The downloaded zip is kept under web/2 and unpacked beside it, keeping the archive's own
        // folder layout.
        assertTrue(files("web/2/game.zip").exists());
        assertEquals(40000, files("web/2/js/game.js").length());
        // Each onUpgradeProgress rate must be larger than the one before it, and the last must
        // reach 100.
        int last = -1;
        for (String line : seen.split("\n")) {
            JSONObject progress = nativeToJs(line, "onUpgradeProgress");
            if (progress != null) {
                assertTrue(progress.getJSONObject("params").getInt("rate") > last);
                last = progress.getJSONObject("params").getInt("rate");
            }
        }
        assertTrue(last >= 100);
        // After the upgrade, the stored game path points at the new index.html with gameId, plat
        // and channel appended.
        assertTrue(GameApplication.getGameVersion(activity).gamePath
                .endsWith("/files/web/2/index.html?gameId=YOUR_GAME_ID&plat=0&channel=vivo"));
    }

    @Test
    public void upgradePackReportsABadVersionOrAServerError() throws Exception {
        // A version containing ../ is refused before any request, so the counter stays at 0.
        String seen = callAndroid("{\"action\":\"upgradePack\",\"params\":{\"version\":\"../x\",\"url\":\"" + base + "/game.zip\",\"id\":1}}");
        assertEquals("invalid version: ../x", nativeToJs(seen, "onUpgradeError").getString("params"));
        assertEquals(0, requests.get());
        // A 404 for the pack arrives as onUpgradeError, whose text says isServerError = true.
        seen = until("onUpgradeError", callAndroid("{\"action\":\"upgradePack\",\"params\":{\"version\":\"3\",\"url\":\"" + base + "/none.zip\",\"id\":1}}"));
        assertTrue(nativeToJs(seen, "onUpgradeError").getString("params").contains("isServerError = true"));
    }

    @Test
    public void runtimeStartLoadsTheStoredVersionOrTheAssetPage() throws Exception {
        File index = files("web/2/index.html");
        assertTrue(index.getParentFile().mkdirs() && index.createNewFile());
        // Stores version 2 as current, and runtimeStart answers with its path while that file
        // exists.
        GameApplication.putGameVersion(activity, new GameApplication.GameVersion(index.getPath(), "2"));
        assertTrue(callAndroid("{\"action\":\"runtimeStart\"}").endsWith("/files/web/2/index.html?gameId=YOUR_GAME_ID&plat=0&channel=vivo"));
        // Once the stored index.html is gone, runtimeStart falls back to the page packed in the
        // app's assets.
        assertTrue(index.delete());
        assertEquals("file:///android_asset/web/index.html?gameId=YOUR_GAME_ID&plat=0&channel=vivo", callAndroid("{\"action\":\"runtimeStart\"}"));
    }

    @Test
    public void clearFileCacheKeepsOnlyTheCurrentVersion() throws Exception {
        File index = files("web/2/index.html");
        // web/1 stands for an older version, and web/2 holds the current one.
        assertTrue(files("web/1").mkdirs() && index.getParentFile().mkdirs() && index.createNewFile());
        GameApplication.putGameVersion(activity, new GameApplication.GameVersion(index.getPath(), "2"));
        callAndroid("{\"action\":\"clearFileCache\"}");
        GameLauncher.waitFor(300);
        assertFalse(files("web/1").exists());
        assertTrue(index.exists());
    }

    @Test
    public void loadFileSavesUnderWebAssetAndReportsWithTheId() throws Exception {
        files.put("/b.txt", "hello".getBytes(StandardCharsets.UTF_8));
        String url = base + "/b.txt";
        String seen = until("onLoadFileComplete", callAndroid("{\"action\":\"loadFile\",\"id\":7,\"params\":{\"url\":\"" + url + "\",\"savePath\":\"a/b.txt\"}}"));
        // The answer echoes url and savePath, gives code 0, the size in bytes (5 for hello) and
        // the request id.
        assertEquals(new JSONObject().put("params", new JSONObject().put("url", url).put("code", 0)
                .put("savePath", "a/b.txt").put("fileSize", 5)).put("id", 7).toString(), nativeToJs(seen, "onLoadFileComplete").toString());
        assertTrue(files("web_asset/a/b.txt").exists());

        seen = until("onLoadFileComplete", callAndroid("{\"action\":\"loadFile\",\"id\":8,\"params\":{\"url\":\"" + base + "/none\",\"savePath\":\"c.txt\"}}"));
        // A 404 reports code 1.
        assertEquals(1, nativeToJs(seen, "onLoadFileComplete").getJSONObject("params").getInt("code"));
        int served = requests.get();
        // A savePath that leaves web_asset is refused with code 1 and no request, as the unchanged
        // count shows.
        seen = callAndroid("{\"action\":\"loadFile\",\"id\":9,\"params\":{\"url\":\"" + url + "\",\"savePath\":\"../b.txt\"}}");
        assertEquals(1, nativeToJs(seen, "onLoadFileComplete").getJSONObject("params").getInt("code"));
        assertEquals(served, requests.get());
    }

    @Test
    public void delFileDeletesOnlyExistingFilesUnderWebAsset() throws Exception {
        File file = files("web_asset/a/b.txt");
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        new FileWriter(files("secret.txt")).close();
        // Each case gives a file and the expected code. Deleting a file gives 0, deleting it again
        // gives 1 because it is gone, and a path outside web_asset gives 1 and leaves secret.txt
        // in place.
        for (String[] c : new String[][]{{"a/b.txt", "0"}, {"a/b.txt", "1"}, {"../secret.txt", "1"}}) {
            String seen = until("onDelFileComplete", callAndroid("{\"action\":\"delFile\",\"params\":{\"file\":\"" + c[0] + "\"}}"));
            assertEquals(Integer.parseInt(c[1]), nativeToJs(seen, "onDelFileComplete").getJSONObject("params").getInt("code"));
        }
        assertFalse(file.exists());
        assertTrue(files("secret.txt").exists());
    }
}
