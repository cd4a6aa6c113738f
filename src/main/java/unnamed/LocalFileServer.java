/*
 * Runs a NanoHTTPD server on the given port. Each request is answered with the file whose path is
 * the request URI, sent with its full length and a MIME type taken from its name.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * The phone's file server: the TV fetches a shared file by its absolute path.
 */
public class LocalFileServer extends NanoHTTPD {

	public LocalFileServer(int port) {
		super(port);
	}

	public void StartHttpd() {
		try {
			// Starts as a daemon with NanoHTTPD's default socket read timeout. A start failure is
			// logged, not thrown.
			start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
		} catch (IOException e) {
			LogConfig.e("file server failed to start", e);
		}
	}

	public void StopHttpd() {
		stop();
	}

	@Override
	public Response serve(IHTTPSession session) {
		File file = new File(session.getUri());
		// A missing path and a directory both get 404.
		if (!file.isFile()) {
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
		}
		try {
			return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()),
					new FileInputStream(file), file.length());
		} catch (IOException e) {
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
		}
	}
}
