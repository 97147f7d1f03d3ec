package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's server (not rebuilt), on loopback. It serves the online config plist from
 * a file (GET .../online_config.plist), a wallpaper's size in bytes (GET
 * .../cek_wallpaper_brand.php?image=NAME) and its bytes (POST .../readimage.php with token and
 * image), every wallpaper being the one image file it holds. Point the app at it with
 * -Diconpopbrand.server=http://127.0.0.1:PORT.
 */
public class GameServer {
	final HttpServer http;
	final Path config, image;

	public GameServer(int port, Path config, Path image) throws IOException {
		this.config = config;
		this.image = image;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = null;
		if (path.endsWith("/online_config.plist")) {
			body = Files.readAllBytes(config);
		} else if (path.endsWith("/cek_wallpaper_brand.php") && params(ex.getRequestURI().getRawQuery()).containsKey("image")) {
			body = String.valueOf(Files.size(image)).getBytes(StandardCharsets.US_ASCII);
		} else if (path.endsWith("/readimage.php") && ex.getRequestMethod().equals("POST")) {
			Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII));
			if (form.containsKey("token") && form.containsKey("image")) {
				body = Files.readAllBytes(image);
			}
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
		ex.close();
	}

	static Map<String, String> params(String query) {
		Map<String, String> result = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return result;
	}

	/** Arguments: port, config file, image file (defaults 8080 and the files beside this one). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path config = Paths.get(args.length > 1 ? args[1] : "stubs/server/online_config.plist");
		Path image = Paths.get(args.length > 2 ? args[2] : "stubs/server/wallpaper.jpg");
		GameServer server = new GameServer(port, config, image);
		System.out.println("Game server stand-in on http://127.0.0.1:" + server.port());
	}
}
