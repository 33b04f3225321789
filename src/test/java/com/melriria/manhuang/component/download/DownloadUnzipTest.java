/*
 * Runs the game's download and unzip calls against a local file server and follows the values each
 * Lua callback receives. A download reports 1000 first and 1001 values while it runs. It ends with
 * 1002 plus the saved path, 1003 plus a message, 1004 after cancel, or 1005 after stop; an unzip
 * reports 1 or 0 plus a message. The server starts once for the class and records each request in
 * hits, so a test can prove whether a call fetched anything and whether it resumed with a Range
 * header. The helpers next and until read callback values in order.
 */
package com.melriria.manhuang.component.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melriria.manhuang.AppController;
import com.melriria.manhuang.GameTestBase;
import com.melriria.manhuang.R;
import com.melriria.manhuang.component.view.UnzipDialog;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Downloads (script zips and APKs) and unzip, as the game's Lua starts them. */
public class DownloadUnzipTest extends GameTestBase {

    /**
     * 64 KiB of bytes from a fixed seed, so every run serves the same content. A file stitched
     * from two ranges matches it only if the resume offset was right.
     */
    private static final byte[] PAYLOAD = new byte[64 * 1024];
    private static HttpServer files;
    /** Each request the file server got: "path" or "path Range". */
    private static final List<String> hits = new CopyOnWriteArrayList<String>();

    /** /f/NAME sends PAYLOAD at once; /slow/NAME sends half, then the rest 3 s later; both honour "Range: bytes=N-". */
    @BeforeClass
    public static void startFileServer() throws Exception {
        new Random(8).nextBytes(PAYLOAD);
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached thread pool lets the slow handler sleep without holding up other requests.
        files.setExecutor(Executors.newCachedThreadPool());
        files.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String range = exchange.getRequestHeaders().getFirst("Range");
            hits.add(path + (range == null ? "" : " " + range));
            try (OutputStream out = exchange.getResponseBody()) {
                if (!path.startsWith("/f/") && !path.startsWith("/slow/")) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                // The offset comes from stripping every non-digit from the Range value, so
                // 'bytes=32768-' gives 32768. Only open-ended ranges are understood.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                // The content length is the bytes that remain: 65536 - 32768 = 32768 for a resume
                // from the middle.
                exchange.sendResponseHeaders(range == null ? 200 : 206, PAYLOAD.length - from);
                // Only a slow download that starts from byte 0 pauses halfway. A resumed request
                // gets the rest at once.
                int half = path.startsWith("/slow/") && from == 0 ? PAYLOAD.length / 2 : PAYLOAD.length;
                out.write(PAYLOAD, from, half - from);
                out.flush();
                if (half < PAYLOAD.length) {
                    // The 3 s pause leaves the test time to press stop while only half of the file
                    // has arrived.
                    Thread.sleep(3000);
                    out.write(PAYLOAD, half, PAYLOAD.length - half);
                }
            } catch (Exception e) {
                // the client went away
            }
        });
        files.start();
    }

    @AfterClass
    public static void stopFileServer() {
        files.stop(0);
    }

    @Test
    public void scriptZipDownloadsWithProgressThenIsReportedDoneOrRestartedWhenItsFileIsGone() throws Exception {
        String url = url("/f/scripts-1.zip");
        AppController.downloadScripts(url, "s1", 11);
        // The newest dialog right after the call is the download dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1000", next(11));
        // A done value is '1002,' followed by the path, so substring(5) gives the file. Its name
        // is built from the version passed in.
        String done = until(11, "1002,");
        assertTrue(done, done.endsWith("/bdwsw/bdwsw_scripts_s1.zip"));
        File zip = new File(done.substring(5));
        assertArrayEquals(PAYLOAD, Files.readAllBytes(zip.toPath()));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progressBar)).getProgress());
        assertFalse(dialog.isShowing());
        settle(50);
        // settle gives the release of Lua function 11 time to be recorded on the bridge.
        assertTrue(Cocos2dxLuaJavaBridge.calls.contains("release function#11"));

        // Comparing hits before and after proves that the finished zip is reported from disk with
        // no request.
        int before = hits.size();
        AppController.downloadScripts(url, "s1", 12); // finished: reported at once, nothing fetched
        assertEquals(done, next(12));
        assertEquals(before, hits.size());

        assertTrue(zip.delete());
        // The zip was deleted, so the same call must start again from 1000 and write the same
        // path.
        AppController.downloadScripts(url, "s1", 13); // finished but gone: fetched again
        assertEquals("1000", next(13));
        assertEquals(done, until(13, "1002,"));
        assertTrue(zip.isFile());
    }

    @Test
    public void anApkWhoseFileIsGoneIsFetchedAgain() {
        AppController.downloadApk(url("/f/game.apk"), "9.2", 25);
        File apk = new File(until(25, "1002,").substring(5));
        assertTrue(apk.delete());
        AppController.downloadApk(url("/f/game.apk"), "9.2", 26);
        assertEquals("1000", next(26));
        assertEquals("1002," + apk.getPath(), until(26, "1002,"));
        assertTrue(apk.isFile());
    }

    @Test
    public void aNewDownloadRemovesTheOldFiles() {
        AppController.downloadApk(url("/f/game.apk"), "9.0", 21);
        File oldApk = new File(until(21, "1002,").substring(5));
        // The apk name is built from the version, here 9.0.
        assertTrue(oldApk.getName(), oldApk.getName().equals("bdwsw_bdwsw_9.0.apk") && oldApk.isFile());
        AppController.downloadApk(url("/f/game.apk"), "9.1", 22);
        assertTrue(new File(until(22, "1002,").substring(5)).isFile());
        // Finishing the 9.1 apk removes the 9.0 file, and the zips below check the same for
        // scripts.
        assertFalse(oldApk.exists());

        AppController.downloadScripts(url("/f/old.zip"), "old", 23);
        File oldZip = new File(until(23, "1002,").substring(5));
        AppController.downloadScripts(url("/f/new.zip"), "new", 24);
        assertTrue(new File(until(24, "1002,").substring(5)).isFile());
        assertFalse(oldZip.exists());
    }

    @Test
    public void failureReachesLuaWithItsMessage() {
        AppController.downloadScripts(url("/missing.zip"), "missing", 31);
        // The server answers 404 for paths outside /f/ and /slow/. The HTTP reason reaches Lua
        // after '1003,', and the dialog must be closed.
        assertEquals("1003,Not Found", until(31, "1003,"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void stopThenContinueResumesWhereItStoppedAndCancelEndsIt() throws Exception {
        AppController.downloadScripts(url("/slow/stop.zip"), "stop", 41);
        // Waiting for a 1001 value means data has started to arrive from the slow server before
        // stop is pressed.
        until(41, "1001,");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first press of btn_confirm stops the download and turns the button's label to
        // continue. The second press resumes.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("1005", until(41, "1005"));
        assertEquals(app.getString(R.string.game_download_continue),
                ((TextView) dialog.findViewById(R.id.btn_confirm)).getText().toString());
        settle(300);
        dialog.findViewById(R.id.btn_confirm).performClick();
        File zip = new File(until(41, "1002,").substring(5));
        assertArrayEquals(PAYLOAD, Files.readAllBytes(zip.toPath()));
        // hits must hold a resume request for 'bytes=32768-', half of 65536, and the joined file
        // must equal PAYLOAD byte for byte.
        assertTrue(hits.toString(), hits.contains("/slow/stop.zip bytes=" + PAYLOAD.length / 2 + "-"));

        AppController.downloadScripts(url("/slow/cancel.zip"), "cancel", 42);
        until(42, "1001,");
        // Cancelling mid-download must end with 1004 rather than 1002.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals("1004", until(42, "1004"));
    }

    @Test
    public void zipWithoutDirectoryEntriesUnpacksWithTheUnzipDialog() throws Exception {
        // The zip has no directory entries, so unzip must create scripts and scripts/ui itself.
        File zip = zip("ok.zip", "scripts/main.lua", "scripts/ui/login.lua");
        File out = new File(app.getFilesDir(), "unzipped");
        AppController.unzip(zip.getPath(), out.getPath(), 51);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UnzipDialog);
        assertEquals("1", next(51));
        // Each file holds its own name, which proves that the contents went to the right path.
        assertEquals("scripts/ui/login.lua", new String(Files.readAllBytes(new File(out, "scripts/ui/login.lua").toPath()), "UTF-8"));
        assertTrue(new File(out, "scripts/main.lua").isFile());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unzipFailureShowsItsMessageUntilConfirmedAndReachesLua() throws Exception {
        // An entry named '../evil.lua' would land outside the target folder. Unzip must refuse it,
        // report '0,' with the message, and write nothing next to the target.
        File zip = zip("evil.zip", "../evil.lua");
        AppController.unzip(zip.getPath(), new File(app.getFilesDir(), "unzipped").getPath(), 61);
        assertEquals("0,Zip entry outside of target folder: ../evil.lua", next(61));
        settle(50);
        // The message dialog shows after the Lua value, hence the settle, and it stays until its
        // confirm button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.unzip_txt_msg)).getText().toString().contains("outside"));
        dialog.findViewById(R.id.unzip_btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(new File(app.getFilesDir(), "evil.lua").exists());
    }

    // ---- helpers ----

    private static String url(String path) {
        // Built from the port the server was given, since it binds port 0.
        return "http://127.0.0.1:" + files.getAddress().getPort() + path;
    }

    /** The next value the Lua function gets. */
    private static String next(int fn) {
        return awaitLua("function#" + fn);
    }

    /** Waits for the value starting with status; fails on another end (1002 to 1004) on the way. */
    private static String until(int fn, String status) {
        // seen collects the skipped values for the failure message.
        List<String> seen = new ArrayList<String>();
        while (true) {
            String v = next(fn);
            if (v.startsWith(status)) {
                return v;
            }
            seen.add(v);
            // Any 1002, 1003 or 1004 other than the wanted one ends the download, so the test
            // fails at once instead of waiting.
            if (v.matches("100[234].*")) {
                fail("wanted " + status + " but got " + seen);
            }
        }
    }

    /** A zip holding the named files (each holding its own name) and no directory entries. */
    private File zip(String name, String... entries) throws Exception {
        // The zip is written to the cache dir, and a second call with the same name overwrites it.
        File zip = new File(app.getCacheDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String e : entries) {
                out.putNextEntry(new ZipEntry(e));
                out.write(e.getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return zip;
    }
}
