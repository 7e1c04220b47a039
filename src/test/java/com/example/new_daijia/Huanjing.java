package com.example.new_daijia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jiuyuan.webutil.Webservice;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.Fuwuqi;

/** Test helper: the stand-in server on a data file, and the main looper run until a view shows. */
class Huanjing {
	static Path data;

	static HttpServer start(String... lines) throws Exception {
		data = Files.createTempFile("shuju", ".txt");
		Files.write(data, Arrays.asList(lines));
		return start(data);
	}

	static HttpServer start(Path file) throws Exception {
		HttpServer server = Fuwuqi.start(0, file);
		Webservice.dizhi = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		return server;
	}

	/** Runs the main looper until done holds or ms have passed; returns done. */
	static boolean until(long ms, BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean()
				&& System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}
}
