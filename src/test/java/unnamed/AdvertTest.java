package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.media.Player;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class AdvertTest
{
	/** Starts the game with the shipped .jad's advert base URL moved to the port, and waits for the advert. */
	static CricketScreen startWith(int port) throws IOException
	{
		String jad = new String(Files.readAllBytes(Paths.get("target/classes/cricket.jad")), "UTF-8");
		File file = File.createTempFile("advert", ".jad");
		file.deleteOnExit();
		Files.write(file.toPath(), jad.replaceAll("Ad-Base-URL: .*", "Ad-Base-URL: http://localhost:" + port + "/").getBytes("UTF-8"));
		Harness.start(file.getPath());
		Harness.waitState(0, 0);
		Harness.waitFor("the advert", new Harness.Check() { public boolean ok() { return MainCanvas.menuScreen.adLoaded; } });
		return MainCanvas.menuScreen;
	}

	/** Job 1: a served advert (a 3x2 PNG, a text, a one-note MIDI) is shown and played; the soft key stops it. */
	@Test
	public void showsTheServedAdvertAndTheSoftKeyStopsItsSound() throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/adWrapServlet", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = ("<?xml version=\"1.0\"?><ad><img>iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==</img>"
						+ "<str> Buy now </str><snd>TVRoZAAAAAYAAAABAARNVHJrAAAADACQPGAIgDwAAP8vAA==</snd></ad>").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		try
		{
			CricketScreen screen = startWith(server.getAddress().getPort());
			assertEquals(3, screen.adImage.getWidth());
			assertEquals(2, screen.adImage.getHeight());
			assertEquals("Buy now", screen.adText);
			final Player player = screen.adSound.player;
			Harness.waitFor("the sound to start", new Harness.Check() { public boolean ok() { return player.getState() == Player.STARTED; } });
			Harness.press(Harness.SOFT_LEFT);
			Harness.waitState(0, 1);
			assertNull(screen.adSound);
			assertEquals(Player.PREFETCHED, player.getState());
		}
		finally
		{
			server.stop(0);
		}
	}

	/** Job 2: with nothing listening the request fails, the wait ends empty, and the soft key goes on. */
	@Test
	public void aFailedRequestEndsTheWait() throws IOException
	{
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		startWith(socket.getLocalPort());
		Harness.press(Harness.SOFT_LEFT);
		Harness.waitState(0, 1);
	}
}
