/*
 * Builds a Comeback64 as a browser host would: an AppletStub answers with one URL as both code
 * base and document base and with parameters from a map, a proxy AppletContext answers only
 * getImage, and init runs. The test copies the logo and ROM files into a temporary directory and
 * serves them from a local HttpServer in 512-byte pieces. Through Machine it checks that a scale
 * of 20 reads as 1 and a left of "x" reads as 0, while valid values are taken. A second applet is
 * put in a frame and started, and READY. must show on row 2 no sooner than two seconds later.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;

/** The applet, joined as a host joins it: a stub with its parameters and code base, init, start. */
class AppletTest {
	static Comeback64 applet(URL codeBase, Map<String, String> parameters) {
		Comeback64 c=new Comeback64();
		// Every method but getImage returns null; getImage loads through the default Toolkit, so
		// images come from the served URL.
		AppletContext context=(AppletContext)Proxy.newProxyInstance(AppletTest.class.getClassLoader(),
			new Class<?>[] {AppletContext.class}, (proxy, method, args) ->
				method.getName().equals("getImage") ? Toolkit.getDefaultToolkit().getImage((URL)args[0]) : null);
		c.setStub(new AppletStub() {
			public boolean isActive() {
				return(true);
			}

			public URL getDocumentBase() {
				return(codeBase);
			}

			public URL getCodeBase() {
				return(codeBase);
			}

			public String getParameter(String name) {
				return(parameters.get(name));
			}

			public AppletContext getAppletContext() {
				return(context);
			}

			public void appletResize(int width, int height) {
			}
		});
		// init runs only after setStub, because it reads parameters and the code base through the
		// stub; callers call start themselves.
		c.init();
		return(c);
	}

	@Test
	void appletTakesItsParametersAndReadsTheRomsFromItsCodeBase() throws Exception {
		// a code base of its own, so that nothing is read from the folder the test runs in
		Path base=Files.createTempDirectory("codebase");
		Files.createDirectory(base.resolve("roms"));
		for(String name : new String[] {"logo.gif", "roms/basic.rom", "roms/kernal.rom", "roms/char.rom"})
			Files.copy(Path.of(name), base.resolve(name), StandardCopyOption.REPLACE_EXISTING);
		// served over HTTP on 127.0.0.1 as a host fetches it, each file in 512-byte pieces as a
		// network delivers them
		HttpServer server=HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The request path minus its leading slash names the file under base, so
			// /roms/char.rom reads base/roms/char.rom.
			byte b[]=Files.readAllBytes(base.resolve(exchange.getRequestURI().getPath().substring(1)));
			exchange.sendResponseHeaders(200, b.length);
			try(OutputStream out=exchange.getResponseBody()) {
				for(int i=0; i<b.length; i+=512) {
					out.write(b, i, Math.min(512, b.length-i));
					out.flush();
					// A 5 ms pause between pieces makes the applet's reads see partial data.
					LockSupport.parkNanos(5000000);
				}
			}
		});
		server.start();
		URL url=new URL("http://127.0.0.1:"+server.getAddress().getPort()+"/");

		// This applet is never started; only the fields that init parsed are checked.
		Machine ignored=new Machine(applet(url, Map.of("scale", "20", "left", "x")));
		assertEquals(1, ignored.get("scale"));
		assertEquals(0, ignored.get("bufferX"));

		Comeback64 c=applet(url, Map.of("scale", "2", "left", "20", "top", "30"));
		Machine m=new Machine(c);
		assertEquals(2, m.get("scale"));
		assertEquals(20, m.get("bufferX"));
		assertEquals(30, m.get("bufferY"));
		Frame f=new Frame("host");
		f.add(c);
		f.setSize(700, 480);
		f.setVisible(true);
		long start=System.nanoTime();
		c.start();
		try {
			assertEquals(2, m.waitFor("READY."));
			assertTrue(System.nanoTime()-start>=2000000000L, "logo.gif is shown for two seconds first");
		} finally {
			// Machine.stop takes the applet out of its frame, so it runs before the frame is
			// disposed.
			m.stop();
			f.dispose();
			server.stop(0);
		}
	}
}
