package cylenor;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Waits, in the tests, for what the server's frames bring. */
public class Attente {

	public static void jusqua(String quoi, BooleanSupplier condition) throws InterruptedException {
		final long fin = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < fin) {
			Thread.sleep(50);
		}
		assertTrue(quoi, condition.getAsBoolean());
	}
}
