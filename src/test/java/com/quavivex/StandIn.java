/*
 * Helpers shared by the server-backed tests. reset starts the StandInServer on first use and
 * reseeds it after that. click spaces taps, await drives the main looper until a condition holds,
 * and answer sends one request and waits for its reply.
 */
package com.quavivex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.request.QuaviVexRequest;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.StandInServer;

/**
 * The server stand-in for the tests: started once, reseeded before each test.
 */
public final class StandIn {

	private static StandInServer server;

	public static void reset() throws IOException {
		if (server == null) {
			// Kept in a static field, so later resets reuse the running server.
			server = new StandInServer(StandInServer.PORT);
		} else {
			server.reset();
		}
	}

	/**
	 * Taps a view as a person would, not within 300 ms of the last tap: xUtils drops such a tap
	 * (it reads the real clock).
	 */
	public static void click(View view) {
		sleep(310);
		view.performClick();
	}

	/**
	 * Runs the main looper until the answers the condition waits for have arrived.
	 */
	public static void await(BooleanSupplier condition) {
		// Up to 500 rounds of idling the looper plus a 10 ms sleep, so a condition gets roughly
		// five seconds before the assertion fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		}
		assertTrue("timed out waiting for the server", condition.getAsBoolean());
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Sends one call through the app's request class and returns the content of its answer.
	 */
	@SuppressWarnings("unchecked")
	public static <R extends QuaviVexRequest, T> T answer(R request, Consumer<R> send) {
		// A one-slot array, because the lambda can only capture an effectively final variable.
		Object[] result = new Object[1];
		request.addResponseListener((url, answer) -> result[0] = answer);
		send.accept(request);
		await(() -> result[0] != null);
		// An answer that is not a JsonResponse, such as an error object, makes this cast throw.
		return ((JsonResponse<T>) result[0]).getContent();
	}
}
