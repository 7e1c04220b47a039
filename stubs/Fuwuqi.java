/*
 * Stand-in for the designated-driver server, which can't be had here. A small HTTP server on the
 * JDK's com.sun.net.httpserver that answers the app's two calls (see Webservice) from a plain data
 * file, read again on each request so an order can be moved on between polls by editing it, and
 * serves the drivers' photos from tmpimg/ beside that file.
 * Start: java stubs/Fuwuqi.java 8080 stubs/shuju.txt
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Fuwuqi {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
	}

	public static HttpServer start(int port, Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			try {
				String path = ex.getRequestURI().getPath();
				byte[] body = path.startsWith("/tmpimg/")
						? Files.readAllBytes(data.resolveSibling("tmpimg").resolve(Paths.get(path).getFileName()))
						: answer(path.substring(1), ex.getRequestURI().getQuery(), Files.readAllLines(data))
								.getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
			} catch (Exception e) {
				ex.sendResponseHeaders(500, -1);
			}
			ex.close();
		});
		server.start();
		return server;
	}

	/** Answers a call from the data lines (their form is in shuju.txt). */
	static String answer(String call, String query, List<String> lines) {
		Map<String, String> q = new HashMap<>();
		for (String kv : query.split("&")) {
			q.put(kv.split("=")[0], kv.split("=")[1]);
		}
		StringBuilder out = new StringBuilder("[");
		if (call.equals("Siji_state")) {
			for (String line : lines) {
				String[] f = line.trim().split("\\s+");
				if (f[0].equals("dingdan") && f[1].equals(q.get("num"))) {
					add(out, "state", f[2], "riqi", f[3], "shijian", f[4]);
				}
			}
		} else if (call.equals("zhaodaijia")) {
			double jingdu = Double.parseDouble(q.get("jingdu")), weidu = Double.parseDouble(q.get("weidu"));
			List<String[]> drivers = new ArrayList<>();
			for (String line : lines) {
				String[] f = line.trim().split("\\s+");
				if (f[0].equals("siji")) {
					f[0] = String.format(Locale.ROOT, "%.4f", km(weidu, jingdu,
							Double.parseDouble(f[9]), Double.parseDouble(f[8])));
					drivers.add(f);
				}
			}
			drivers.sort(Comparator.comparingDouble(f -> Double.parseDouble(f[0])));
			for (String[] f : drivers) {
				add(out, "Siji_Id", f[1], "Siji_name", f[2], "Siji_xingji", f[3], "Siji_zaopian", f[4],
						"Siji_gonghao", f[5], "Cishu", f[6], "Siji_jialing", f[7], "Siji_juli", f[0]);
			}
		} else {
			throw new IllegalArgumentException(call);
		}
		return out.append(']').toString();
	}

	private static void add(StringBuilder out, String... kv) {
		out.append(out.length() > 1 ? ",{" : "{");
		for (int i = 0; i < kv.length; i += 2) {
			out.append(i > 0 ? ",\"" : "\"").append(kv[i]).append("\":\"")
					.append(kv[i + 1].replace("\"", "\\\"")).append('"');
		}
		out.append('}');
	}

	/** Great-circle distance in km. */
	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}
}
