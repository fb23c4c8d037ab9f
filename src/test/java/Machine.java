import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Reaches the private state of a Comeback64 by reflection, keeping its modifiers as they are.
 */
class Machine {
	final Comeback64 c64;

	Machine(Comeback64 c64) {
		this.c64=c64;
	}

	/**
	 * A machine without ROM files: its KERNAL image holds only the vectors, NMI at $3000 and
	 * IRQ/BRK at $2000, and clearMem pages it in with BASIC and I/O as the program does.
	 */
	static Machine bare() {
		Machine m=new Machine(new Comeback64());
		byte k[]=(byte[])m.get("kernalMem");
		k[0x1ffb]=0x30;
		k[0x1fff]=0x20;
		m.call("clearMem");
		return(m);
	}

	/** The machine that Comeback64.main put into its window, once it shows READY. */
	static Machine started() throws Exception {
		Comeback64.main(new String[0]);
		for(int i=0; i<100; i++) {
			for(Frame f : Frame.getFrames())
				if(f.isShowing() && "Comeback 64".equals(f.getTitle()))
					for(Component c : f.getComponents())
						if(c instanceof Comeback64) {
							Machine m=new Machine((Comeback64)c);
							m.waitFor("READY.");
							return(m);
						}
			Thread.sleep(50);
		}
		throw(new AssertionError("no window"));
	}

	/**
	 * Stops the program's thread as its host does, once it draws no more: Thread.stop in the
	 * middle of a draw can leave the toolkit's lock taken, and the next window hangs on it. Taken
	 * out of its window the program gets no graphics, so once its thread is back in
	 * calculateFrame it has drawn its last.
	 */
	void stop() throws InterruptedException {
		c64.getParent().remove(c64);
		Thread t=(Thread)get("thread");
		until(() -> Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getMethodName().equals("calculateFrame")));
		c64.stop();
	}

	static Field field(String name) throws NoSuchFieldException {
		Field f=Comeback64.class.getDeclaredField(name);
		f.setAccessible(true);
		return(f);
	}

	Object get(String name) {
		try {
			return(field(name).get(c64));
		} catch(ReflectiveOperationException e) {
			throw(new RuntimeException(e));
		}
	}

	void set(String name, Object value) {
		try {
			field(name).set(c64, value);
		} catch(ReflectiveOperationException e) {
			throw(new RuntimeException(e));
		}
	}

	Object call(String name, Object... args) {
		for(Method m : Comeback64.class.getDeclaredMethods())
			if(m.getName().equals(name) && m.getParameterCount()==args.length)
				try {
					m.setAccessible(true);
					return(m.invoke(c64, args));
				} catch(ReflectiveOperationException e) {
					throw(new RuntimeException(e));
				}
		throw(new IllegalArgumentException(name));
	}

	byte[] mem() {
		return((byte[])get("peekMem"));
	}

	int peek(int addr) {
		return(0xff&mem()[addr]);
	}

	/** The bytes given in hex, spaces allowed. */
	static byte[] bytes(String hex) {
		hex=hex.replace(" ", "");
		byte b[]=new byte[hex.length()/2];
		for(int i=0; i<b.length; i++)
			b[i]=(byte)Integer.parseInt(hex.substring(i*2, i*2+2), 16);
		return(b);
	}

	/** Writes the bytes given in hex at addr. */
	void poke(int addr, String hex) {
		byte b[]=bytes(hex);
		System.arraycopy(b, 0, mem(), addr, b.length);
	}

	/** Presses a key as the toolkit hands it to keyPressed. */
	void press(int code, char ch, int modifiers) {
		c64.keyPressed(new KeyEvent(c64, KeyEvent.KEY_PRESSED, 0, modifiers, code, ch));
	}

	/** Waits up to five seconds for done. */
	static void until(BooleanSupplier done) throws InterruptedException {
		for(int t=0; t<100 && !done.getAsBoolean(); t++)
			Thread.sleep(50);
	}

	/**
	 * Runs the program given in hex from $1000, followed by a jump to itself, for the given
	 * number of frames, and checks that it got to that jump.
	 */
	void run(String hex, int frames) {
		int end=0x1000+bytes(hex).length;
		poke(0x1000, hex);
		poke(end, String.format("4c%02x%02x", end&0xff, end>>8));
		set("curr_loc", 0x1000);
		set("skip_cycles", 0);
		call("calculateFrame", frames-1);
		if((int)get("curr_loc")!=end)
			throw(new AssertionError("stopped at "+Integer.toHexString((int)get("curr_loc"))));
	}

	int a() {
		return(0xff&(byte)get("a_reg"));
	}

	int flags() {
		return(0xff&(byte)call("getFlags"));
	}

	/** The screen row as text, screen codes 1-26 as A-Z. */
	String row(int row) {
		StringBuilder s=new StringBuilder();
		for(int i=0; i<40; i++) {
			int c=peek(0x400+row*40+i)&0x7f;
			s.append((char)(c<32 ? c+64 : c));
		}
		return(s.toString().stripTrailing());
	}

	/** Waits until the screen shows text on some row, and returns that row. */
	int waitFor(String text) throws InterruptedException {
		for(int t=0; t<200; t++) {
			for(int r=0; r<25; r++)
				if(row(r).contains(text))
					return(r);
			Thread.sleep(50);
		}
		String screen="";
		for(int r=0; r<25; r++)
			screen+="\n"+row(r);
		throw(new AssertionError("not on the screen: "+text+screen));
	}
}
