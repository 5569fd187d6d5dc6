/*
 * Robolectric tests of the HTTP layer against the test FeedServer, which serves a temporary
 * folder. As the assertions read it, the server stores each received body under received/ and puts
 * its Content-Type beside it in a .type file. One test drives HttpTestActivity end to end; the
 * other calls SynchronousHttpRequest directly and checks HttpType.
 */
package com.pelvonia.tabservice.asynchttp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbetix.AndroidClient.AppHarness;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

public class HttpTestActivityTest extends AppHarness {

    private static final File TRASHES = new File("/sdcard/._.Trashes");
    private static final File DOWNLOAD = new File("/sdcard/test_download_file.png");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void removeInputs() {
        TRASHES.delete();
        DOWNLOAD.delete();
    }

    @Test
    public void theQueueDownloadsAndUploadsThroughTheStandIn() throws Exception {
        // The expected bytes for both the download and the file part of the upload.
        byte[] icon = Files.readAllBytes(new File(SAMPLE_FEEDS, "img/logo/37_c.png").toPath());
        new File(folder.getRoot(), "img").mkdirs();
        Files.write(new File(folder.getRoot(), "img/icon.png").toPath(), icon);
        new File(folder.getRoot(), "home").mkdirs();
        Files.write(new File(folder.getRoot(), "home/page-one").toPath(), "one".getBytes());
        TRASHES.getParentFile().mkdirs();
        Files.write(TRASHES.toPath(), "trash".getBytes());
        // Everything the activity uses must be in place before it is built, because its requests
        // begin during setup.
        serve(folder.getRoot());

        HttpTestActivity activity = Robolectric.setupActivity(HttpTestActivity.class);
        // The results TextView is the second child of the layout's root view.
        TextView results = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Waits for at least six result lines, running the main looper so the completion callbacks
        // can append them.
        waitFor(() -> results.getText().toString().split("\n").length >= 6);
        String shown = results.getText().toString();
        assertTrue(shown, shown.contains("http://sites.example/home/page-one: 200 OK"));
        assertTrue(shown, shown.contains("http://sites.example/home/page-two: 200 OK"));

        File received = new File(folder.getRoot(), "received");

        assertArrayEquals(icon, Files.readAllBytes(DOWNLOAD.toPath()));
        // Saved bodies are named after their path, so the upload sent to page-two is the file
        // whose name ends in page-two.
        File multipart = new File(received, Arrays.stream(received.list()).filter(n -> n.endsWith("page-two")).findFirst().get());
        String type = new String(Files.readAllBytes(new File(multipart.getPath() + ".type").toPath()), StandardCharsets.UTF_8);
        // Adding 9 skips "boundary=" itself, leaving just the boundary the entity generated.
        String boundary = type.substring(type.indexOf("boundary=") + 9);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // These are the exact bytes SimpleMultipartEntity writes: the whole text part, then the
        // head of the file part named after the downloaded file.
        expected.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"part1\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nHere is some text.\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"part2\"; filename=\"test_download_file.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        expected.write(icon);
        // The CRLF that ends the file part, then the closing delimiter.
        expected.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(multipart.toPath()));
    }

    @Test
    public void aPostKeepsItsTextADownloadReplacesItsFileAndAZipGetsItsExtension() throws Exception {
        new File(folder.getRoot(), "img").mkdirs();
        Files.write(new File(folder.getRoot(), "img/icon.png").toPath(), "new icon".getBytes());
        serve(folder.getRoot());
        File icon = folder.newFile("icon.png");
        Files.write(icon.toPath(), "an older, longer icon".getBytes());

        // The 8 downloaded bytes must replace all 21 bytes of the older content, so the file has
        // to be truncated, not just overwritten from the start.
        new SynchronousHttpRequest("http://test.example/img/icon.png").executeDownloadRequest(icon, null, null);
        assertEquals("new icon", new String(Files.readAllBytes(icon.toPath())));

        // Contains a non-ASCII letter, so the post must send UTF-8 for the stored bytes to decode
        // back to the same text.
        String note = "Kia ora, M\u0101ori All Blacks";
        new SynchronousHttpRequest("http://test.example/note").executeSinglePartPostRequest(note);
        File received = new File(folder.getRoot(), "received");
        File sent = new File(received, Arrays.stream(received.list()).filter(n -> n.endsWith("_note")).findFirst().get());
        assertEquals(note, new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8));

        assertEquals(".zip", HttpType.getTypeExt(HttpType.ZIP_TYPE));
    }
}
