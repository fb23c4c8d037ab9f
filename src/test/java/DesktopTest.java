/*
 * Tests the program as Comeback64.main starts it, with a fresh machine at READY. for each test,
 * which is stopped and its frame hidden afterwards. Keys go to keyPressed 20 ms apart. Load PRG...
 * is driven through actionPerformed and the FileDialog it shows. Mouse handlers are called
 * directly, and results are read from screen memory, the pixel buffer and Robot pixel reads. Two
 * tests look at how the program ends: a SecurityManager catches the exit status on window close,
 * and a child JVM run in an empty directory must print the missing-ROM error.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The jobs of the desktop program, started as main starts it, on the stand-in ROMs. */
class DesktopTest {
	Machine m;

	@BeforeEach
	void start() throws Exception {
		// started calls main, waits up to five seconds for the window and then for READY.
		m=Machine.started();
	}

	@AfterEach
	void stop() throws InterruptedException {
		m.stop();
		((Frame)m.get("frame")).setVisible(false);
	}

	/**
	 * Presses a key as the toolkit would, 20 ms after the one before, as a fast typist: keyPressed
	 * and the KERNAL share the buffer without a lock.
	 */
	void key(int code, char ch, int modifiers) throws InterruptedException {
		Thread.sleep(20);
		m.press(code, ch, modifiers);
	}

	void key(int code, char ch) throws InterruptedException {
		key(code, ch, 0);
	}

	@Test
	void bootsToReadyAndDrawsTheScreen() throws Exception {
		int r=m.waitFor("READY.");
		assertEquals("STAND-IN ROMS - NO BASIC INTERPRETER", m.row(r-2));
		// the R of READY. in pbuff: char ROM pixels in the colour RAM colour on $d021
		byte glyphs[]=Files.readAllBytes(Path.of("roms/char.rom"));
		int palette[]=(int[])m.get("palette");
		// The low nibble of colour RAM at $d800 plus 40 per row, and of $d021, index the palette
		// for foreground and background.
		int fg=palette[m.peek(0xd800+r*40)&15], bg=palette[m.peek(0xd021)&15];
		assertNotEquals(fg, bg);
		int pbuff[]=(int[])m.get("pbuff");
		// Waits for the top right pixel of the row's first cell to turn background, a sign that
		// pbuff holds the frame with READY.
		Machine.until(() -> pbuff[r*8*320+7]==bg);
		for(int y=0; y<8; y++)
			for(int x=0; x<8; x++)
				assertEquals((glyphs[18*8+y]<<x&0x80)!=0 ? fg : bg, pbuff[(r*8+y)*320+x]);
	}

	@Test
	void typedKeysReachTheScreen() throws Exception {
		// The row after READY., where the typed line appears.
		int r=m.waitFor("READY.")+1;
		key(KeyEvent.VK_A, 'a');
		key(KeyEvent.VK_B, 'B', KeyEvent.SHIFT_MASK);
		key(KeyEvent.VK_1, '1');
		key(KeyEvent.VK_1, '!', KeyEvent.SHIFT_MASK);
		key(KeyEvent.VK_SPACE, ' ');
		key(KeyEvent.VK_COMMA, ',');
		key(KeyEvent.VK_ENTER, '\n');
		assertEquals(r+1, m.waitFor("?SYNTAX ERROR"));
		// screen codes of A, shifted B (PETSCII 98), 1, ! (shift+1), space and comma
		int expected[]={1, 66, 49, 33, 32, 44};
		for(int i=0; i<expected.length; i++)
			assertEquals(expected[i], m.peek(0x400+r*40+i));
	}

	/** Picks file in the dialog that File > Load PRG... opens, or cancels it for null. */
	void load(File file) throws Exception {
		m.c64.actionPerformed(new ActionEvent(m.get("frame"), ActionEvent.ACTION_PERFORMED, "Load PRG..."));
		FileDialog d=null;
		// Polls every 50 ms, up to 100 times, for a showing FileDialog.
		for(int t=0; t<100 && d==null; t++) {
			Thread.sleep(50);
			for(Window w : Window.getWindows())
				if(w instanceof FileDialog && w.isShowing())
					d=(FileDialog)w;
		}
		if(file!=null) {
			d.setDirectory(file.getParent()+File.separator);
			d.setFile(file.getName());
		}
		// Hiding the modal dialog lets the call that showed it return, so the program reads
		// whatever directory and file were set, or none.
		d.setVisible(false);
		// Waits for the program's thread to run again, then 200 ms more for the load to finish.
		while(((Thread)m.get("thread")).getState()!=Thread.State.RUNNABLE)
			Thread.sleep(10);
		Thread.sleep(200);
	}

	/** $2d-$32 and the program area */
	String loaded() {
		// $2d-$32 is six bytes, since 0x33 is exclusive, and $801-$821 is 33; as text, two
		// snapshots compare with equals.
		return(Arrays.toString(Arrays.copyOfRange(m.mem(), 0x2d, 0x33))
			+Arrays.toString(Arrays.copyOfRange(m.mem(), 0x801, 0x822)));
	}

	@Test
	void loadedProgramRunsAfterRun() throws Exception {
		// 10 SYS 2061, then code that copies LOADED to row 20 of the screen and returns
		String hex="01080b080a009e32303631000000"
			+"a200bd1b08f0069d2007e8d0f560"+"0c0f0104050400";
		// 35 bytes: the first two are the load address $0801 low byte first, and the other 33 fill
		// $0801-$0821.
		byte prg[]=Machine.bytes(hex);
		File file=File.createTempFile("loaded", ".prg");
		file.deleteOnExit();
		Files.write(file.toPath(), prg);
		load(file);
		assertArrayEquals(Arrays.copyOfRange(prg, 2, prg.length), Arrays.copyOfRange(m.mem(), 0x801, 0x822));
		// All three pointer pairs read $0821, the address of the last loaded byte.
		assertEquals("21 08 22 08 23 08", String.format("%02x %02x %02x %02x %02x %02x",
			m.peek(0x2d), m.peek(0x2e), m.peek(0x2f), m.peek(0x30), m.peek(0x31), m.peek(0x32)));

		String before=loaded();
		load(new File(file.getPath()+".missing"));
		assertEquals(before, loaded(), "a file that can't be read changes nothing");
		load(null);
		assertEquals(before, loaded(), "cancel changes nothing");

		int r=m.waitFor("READY.")+1;
		key(KeyEvent.VK_R, 'r');
		key(KeyEvent.VK_U, 'u');
		key(KeyEvent.VK_N, 'n');
		key(KeyEvent.VK_ENTER, '\n');
		// The program prints LOADED on row 20, then RUN ends with READY. on the row after the
		// typed line.
		assertEquals(20, m.waitFor("LOADED"));
		Machine.until(() -> m.row(r+1).equals("READY."));
		assertEquals("READY.", m.row(r+1));
	}

	@Test
	void plusAndMinusZoom() throws Exception {
		// Two presses take the scale from 1 to 3; three minus presses end at 1, so it stops there.
		key(KeyEvent.VK_PLUS, '+');
		key(KeyEvent.VK_PLUS, '+');
		assertEquals(3, m.get("scale"));
		key(KeyEvent.VK_MINUS, '-');
		key(KeyEvent.VK_MINUS, '-');
		key(KeyEvent.VK_MINUS, '-');
		assertEquals(1, m.get("scale"));
	}

	@Test
	void draggingMovesThePictureAndBlackensWhatItUncovers() throws Exception {
		Robot robot=new Robot();
		Point p=m.c64.getLocationOnScreen();
		Color bg=new Color(((int[])m.get("palette"))[6]);
		// paint, on the toolkit's thread, draws the first picture; a user drags after that
		Machine.until(() -> robot.getPixelColor(p.x+5, p.y+100).equals(bg));
		Thread.sleep(500);
		// Pressing at (10,10) and dragging to (25,30) shifts the picture by 15 and 20.
		m.c64.mousePressed(new MouseEvent(m.c64, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
		m.c64.mouseDragged(new MouseEvent(m.c64, MouseEvent.MOUSE_DRAGGED, 0, 0, 25, 30, 0, false));
		Machine.until(() -> (int)m.get("bufferY")==20);
		assertEquals(15, m.get("bufferX"));
		assertEquals(20, m.get("bufferY"));
		// the toolkit may show the drawing late, so the pixels are read until all of them fit
		String want="[black, black, "+bg+"]", seen="";
		for(int t=0; t<100 && !want.equals(seen); t++) {
			Thread.sleep(50);
			// Points (5,100) and (100,5) lie in the uncovered strips and must be black; (310,190)
			// is still inside the moved picture.
			seen="["+robot.getPixelColor(p.x+5, p.y+100)+", "+robot.getPixelColor(p.x+100, p.y+5)
				+", "+robot.getPixelColor(p.x+310, p.y+190)+"]";
			seen=seen.replace(Color.black.toString(), "black");
		}
		assertEquals(want, seen);
	}

	@Test
	void closingTheWindowEndsTheProgram() throws Exception {
		int status[]={-1};
		// Allows every permission but turns exit into an exception after recording its code, so
		// the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int code) {
				status[0]=code;
				throw(new SecurityException("exit "+code));
			}
		});
		try {
			Frame f=(Frame)m.get("frame");
			f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
			Machine.until(() -> status[0]>=0);
			assertFalse(f.isDisplayable());
			assertEquals(0, status[0]);
		} finally {
			// Removed in finally so that it stays limited to this test.
			System.setSecurityManager(null);
		}
	}

	@Test
	@Timeout(60)
	void withoutRomsItPrintsAnError() throws Exception {
		File dir=Files.createTempDirectory("noroms").toFile();
		File classes=new File(Comeback64.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// The child JVM runs with an empty working directory, so the relative ROM paths find no
		// files.
		Process p=new ProcessBuilder(System.getProperty("java.home")+"/bin/java", "-cp",
			classes.getPath(), "Comeback64").directory(dir).redirectErrorStream(true).start();
		try(BufferedReader out=new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			String line;
			// Stops at the first ERROR line; at end of output line is null and the assertion
			// fails.
			while((line=out.readLine())!=null && !line.startsWith("ERROR"))
				;
			assertEquals("ERROR. Couldn't load rom files.", line);
		} finally {
			p.destroy();
		}
	}
}
