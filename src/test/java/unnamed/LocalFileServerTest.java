/*
 * Starts LocalFileServer, requests a temporary file with its absolute path as the URL path, and
 * expects its five bytes with a JPEG content type, then a 404 for a path that does not exist.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

public class LocalFileServerTest {

    @Test
    public void servesAFileByItsAbsolutePathAnd404ForAMissingOne() throws Exception {
        File file = File.createTempFile("shared", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4, 5});
        // The server is built with port 0, and the test reads the bound port back from
        // getListeningPort instead of assuming one.
        LocalFileServer server = new LocalFileServer(0);
        server.StartHttpd();
        try {
            String base = "http://127.0.0.1:" + server.getListeningPort();
            HttpURLConnection ok = (HttpURLConnection) new URL(base + file.getAbsolutePath()).openConnection();
            try (InputStream in = ok.getInputStream()) {
                assertEquals(5, in.readAllBytes().length);
            }
            assertEquals("image/jpeg", ok.getContentType());
            HttpURLConnection missing = (HttpURLConnection) new URL(base + file.getAbsolutePath() + ".gone").openConnection();
            assertEquals(404, missing.getResponseCode());
        } finally {
            server.StopHttpd();
            file.delete();
        }
    }
}
