/*
 * Serves the app's server calls from a local data folder on the JDK's HTTP server. Each request's
 * form body and query are merged into one parameter map. `route` then chooses the answer by path
 * and writes a JSON reply with status, resMsg and optional data. It gives a 404 for unknown paths
 * and for files outside the folder.
 */
package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's music API server, on the JDK's own HTTP server at 127.0.0.1. It works
 * from a data folder: /ads lists the images in ads/, /files/ serves the folder's files, /feedback
 * keeps what it is sent in feedback/feedback.txt, /collection keeps the collected song ids in
 * memory, and /ringback/cancel answers as the operator's billing would for a number with no
 * monthly subscription. Answers are JSON: status ("90000" is success), resMsg, data.
 *
 * Run: MusicServer [port [dataFolder]], by default 8719 and stubs/data (the app's SERVER_URL).
 */
public class MusicServer {

	public static final int DEFAULT_PORT = 8719;

	private final HttpServer server;
	private final File data;
	private final String base;
	private final Set<String> collected = new HashSet<String>();

	public MusicServer(int port, File data) throws IOException {
		this.data = data;
		this.base = "http://127.0.0.1:" + port;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					route(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File data = new File(args.length > 1 ? args[1] : "stubs/data");
		new MusicServer(port, data);
		System.out.println("music server on 127.0.0.1:" + port + " serving " + data.getAbsolutePath());
	}

	private void route(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex);
		if (path.startsWith("/files/")) {
			File file = new File(data, path.substring("/files/".length()));
			if (!file.getCanonicalPath().startsWith(data.getCanonicalPath()) || !file.isFile()) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.sendResponseHeaders(200, file.length());
			OutputStream out = ex.getResponseBody();
			Files.copy(file.toPath(), out);
			out.close();
		} else if (path.equals("/ads")) {
			StringBuilder list = new StringBuilder();
			String[] names = new File(data, "ads").list();
			if (names != null) {
				Arrays.sort(names);
				for (String name : names) {
					list.append(list.length() == 0 ? "" : ",").append("{\"image_url\":")
							.append(quote(base + "/files/ads/" + name)).append('}');
				}
			}
			json(ex, "90000", "成功", "[" + list + "]");
		} else if (path.equals("/feedback")) {
			String content = p.get("content");
			if (content == null || content.trim().isEmpty()) {
				json(ex, "10001", "反馈内容为空", null);
				return;
			}
			File folder = new File(data, "feedback");
			folder.mkdirs();
			Writer w = new OutputStreamWriter(new FileOutputStream(new File(folder, "feedback.txt"), true), "UTF-8");
			w.write(content + "\n");
			w.close();
			json(ex, "90000", "感谢您的反馈", null);
		} else if (path.equals("/collection")) {
			String song = p.get("song_id");
			if (song == null || song.isEmpty()) {
				json(ex, "10002", "缺少歌曲编号", null);
			} else if ("0".equals(p.get("type"))) {
				if (collected.remove(song)) {
					json(ex, "90000", "取消收藏成功", null);
				} else {
					json(ex, "10003", "该铃音未收藏", null);
				}
			} else {
				collected.add(song);
				json(ex, "90000", "收藏成功", null);
			}
		} else if (path.equals("/ringback/cancel")) {
			// Every request gets this same answer: the phone parameter is never read, so this stub
			// cannot report a number as subscribed or cancelled.
			json(ex, "20001", "您未订购彩铃包月业务，无需退订", null);
		} else {
			ex.sendResponseHeaders(404, -1);
		}
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			body.write(buf, 0, n);
		}
		String query = ex.getRequestURI().getRawQuery();
		String form = body.toString("UTF-8") + (query == null ? "" : "&" + query);
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static void json(HttpExchange ex, String status, String msg, String data) throws IOException {
		String json = "{\"status\":" + quote(status) + ",\"resMsg\":" + quote(msg)
				+ (data == null ? "" : ",\"data\":" + data) + "}";
		byte[] bytes = json.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
