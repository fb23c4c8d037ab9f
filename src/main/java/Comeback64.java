import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class Comeback64 extends Applet
implements WindowListener, Runnable, ImageObserver, MouseListener,
MouseMotionListener, KeyListener, ActionListener {
    // stuff we need to run as an application or an applet
    private final int palette[]={
	0xff000000,	// black
	0xffffffff,	// white
	0xffad524a,	// red
	0xff73f7f7,	// cyan
	0xffbd6bbd,	// purple
	0xff73e773,	// green
	0xff4242c6,	// blue
	0xffffff7b,	// yellow
	0xffc88e2f,	// orange
	0xff846339,	// brown
	0xffff9c9c,	// ltred
	0xff7b7b7b,	// dkgray
	0xff949494,	// mdgray
	0xffa5ffa5,	// ltgreen
	0xff9c9cf7,	// ltblue
	0xffcecece	// ltgray
    };

    private Frame frame=null;	// frame it's in (application only)
    private Thread thread;
    private boolean initialized=false;	// true once the emulator is set up

    // buffer where the screen will be rendered before display
    // It is set up as a temporary ImageProducer so that the screen can be
    // redrawn from different parts of the class easily.
    private int pbuff[]=new int[320*200];
    private Image bufferImage;
    private boolean bufferDragged=false;
    private int dragOriginX, dragOriginY, dragCurrentX, dragCurrentY;
    private int scale=1;
    private int bufferX=0, bufferY=0;
    private boolean drawBorders=true;

    private boolean loadDialog=false;
    private static String loadFile="";

    public static void main(String args[]) {
	Comeback64 comeback=new Comeback64();
	comeback.frame=new Frame("Comeback 64");
	comeback.frame.addWindowListener(comeback);
	Menu m;
	MenuBar mb=new MenuBar();
	comeback.frame.setMenuBar(mb);
	mb.add(m=new Menu("File"));
	m.addActionListener(comeback);
	m.add("Load PRG...");
	comeback.frame.add(comeback);
	comeback.frame.pack();
	comeback.frame.show();
    }

    public Dimension getPreferredSize() {
	return(new Dimension(320,200));
    }

    public void windowActivated(WindowEvent e) {
	requestFocus();
    }

    public void windowClosed(WindowEvent e) {
	System.exit(0);
    }

    /**
     * dispose triggers windowClosed, which exits the program.
     */
    public void windowClosing(WindowEvent e) {
	frame.dispose();
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
	start();
    }

    public void init() {
	int temp;
	try {
		// A missing parameter makes parseInt throw, which is caught, so the defaults stay. The
		// scale is accepted only from 1 to 19.
		temp=Integer.parseInt(getParameter("scale"));
		if(temp>0 && temp<20)
			scale=temp;
	} catch(Exception e) { }
	try {
		bufferX=Integer.parseInt(getParameter("left"));
	} catch(Exception e) { }
	try {
		bufferY=Integer.parseInt(getParameter("top"));
	} catch(Exception e) { }
    }

    public void start() {
	thread=new Thread(this);
	thread.start();		// do the rest in another thread
    }

    public void stop() {
	thread.stop();
    }

    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
    {
	// Returning false stops further updates once the image is complete.
	if(flags==ALLBITS)
		return(false);
	return(true);
    }

    public void paint(Graphics g) {
	g.setColor(Color.black);
	// kill the screen to a black
	g.fillRect(0, 0, getSize().width, getSize().height);

	// render the screen
	if(initialized)
		g.drawImage(bufferImage, bufferX, bufferY, 320*scale, 200*scale, this);
    }

    public void repaint(Graphics g) {
	// intentionally empty
    }

    public void run() {
	try {
		if(!initialized) {
			Graphics g;

			// The logo is shown for two seconds in applet mode only.
			if(frame==null && (g=getGraphics())!=null) {
				MediaTracker m=new MediaTracker(this);
				Image logo=getImage(getCodeBase(), "logo.gif");
				m.addImage(logo, 0);
				m.waitForAll();
				g.drawImage(logo, 0, 0, this);
				Thread.sleep(2000);
			}

			// catch keyboard stuff
			requestFocus();
			// catch mouse stuff
			addMouseListener(this);
			addMouseMotionListener(this);
			addKeyListener(this);

			// set up the buffer image
			bufferImage=createImage(
			new MemoryImageSource(320, 200, pbuff, 0, 320));
			// and get the thing initialized properly
			if(!initialize())
				return;
			// This is set only after the ROMs have loaded, and paint relies on it before drawing
			// bufferImage.
			initialized=true;
		}

		while(true) {
			// load a file
			if(loadDialog) {
				loadDialog=false;
				FileDialog d=
				new FileDialog(frame);
				d.show();
				String fname=d.getFile();
				if(fname!=null)
					loadPRG(d.getDirectory()+fname);
			}

			calculateFrame(9);	// draw next frame
			Graphics g=getGraphics();
			if(g!=null) {
				// flush discards the cached pixels so the draw reads pbuff again.
				bufferImage.flush();
				// if it's one-to-one scale, it's a quicker
				// blit, so don't use the scaling version
				if(scale==1)
					g.drawImage(bufferImage, bufferX,
					bufferY, this);
				else
					g.drawImage(bufferImage, bufferX,
					bufferY, 320*scale, 200*scale, this);
				// The offset is applied in this thread. The origin moves to the current point,
				// so each pass adds only new movement: pressing at x 10 and dragging to 25
				// moves the image by 15.
				if(bufferDragged) {
					// dragging figured out in this thead not
					// mouse thread
					bufferDragged=false;
					bufferX+=dragCurrentX-dragOriginX;
					dragOriginX=dragCurrentX;
					bufferY+=dragCurrentY-dragOriginY;
					dragOriginY=dragCurrentY;
					drawBorders=true;
				}
				if(drawBorders) {
					// redraw the borders if needed
					drawBorders=false;
					Dimension d=getSize();
					int w=d.width, h=d.height;
					// The areas outside the image are filled black. At scale 2 the image ends
					// at bufferX+640.
					int x2=bufferX+scale*320;
					int y2=bufferY+scale*200;
					g.setColor(Color.black);
					if(bufferX>0)
						g.fillRect(0, 0, bufferX, h);
					if(bufferY>0)
						g.fillRect(0, 0, w, bufferY);
					if(x2<w)
						g.fillRect(x2, 0, w-x2, h);
					if(y2<h)
						g.fillRect(0, y2, w, h-y2);
				}
				// getGraphics makes a new context each frame, so it is released here
				g.dispose();
			}
		}
	} catch(InterruptedException e) {
		System.out.println("ERROR. Main thread interrupted.");
		if(frame!=null)
			frame.dispose();
	}
    }

    public void mousePressed(MouseEvent e) {
	// get key focus
	requestFocus();

	// just figure out where the drag point is, and do the the actual
	// dragging in the main loop, since we have to be in there to change
	// the image anyway
	dragOriginX=e.getX();
	dragOriginY=e.getY();
    }

    public void mouseDragged(MouseEvent e) {
	dragCurrentX=e.getX();
	dragCurrentY=e.getY();
	bufferDragged=true;
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void keyPressed(KeyEvent e) {

	// look for special keys
	switch(e.getKeyChar()) {
	// Growing the scale has no upper bound here, unlike the 1-19 range init accepts.
	case '+':
		scale++;
		return;
	case '-':
		if(scale==1)
			break;
		scale--;
		drawBorders=true;
		return;
	default:
		break;
	}

	// The count lives at $c6, and up to 10 characters are queued at 631+count. Letters map to
	// 65-90, plus 32 with shift. Digits keep their key code (48-57), minus 16 with shift, so
	// shift+1 gives 33.
	byte kb_elems=peekMem[0xc6];
	// can't take any more characters
	if(kb_elems>=10)
		return;

	int c=0;
	int k=e.getKeyCode();

	if(k>=KeyEvent.VK_A && k<=KeyEvent.VK_Z) {
		c=65+k-KeyEvent.VK_A;
		if((e.getModifiers()&KeyEvent.SHIFT_MASK)!=0)
			c+=32;
	} else if(k>=KeyEvent.VK_0 && k<=KeyEvent.VK_9) {
		c=k;
		if((e.getModifiers()&KeyEvent.SHIFT_MASK)!=0)
			c-=16;
	} else {
		switch(k) {
		case KeyEvent.VK_UP:
		case KeyEvent.VK_NUMPAD8:
			c=145;
			break;
		case KeyEvent.VK_DOWN:
		case KeyEvent.VK_NUMPAD2:
			c=17;
			break;
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_NUMPAD4:
			c=157;
			break;
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_NUMPAD6:
			c=29;
			break;
		case KeyEvent.VK_ENTER:
			c=13;
			break;
		case KeyEvent.VK_INSERT:
			c=148;
			break;
		case KeyEvent.VK_NUMPAD9:
			c=147;
			break;
		case KeyEvent.VK_DELETE:
			c=20;
			break;
		case KeyEvent.VK_ESCAPE:
			c=3;
			break;
		case KeyEvent.VK_SPACE:
			c=32;
			break;
		case KeyEvent.VK_NUMPAD7:
			c=34;
			break;
		case KeyEvent.VK_COMMA:
			c=44;
			break;
		default:
			return;
		}
	}
	peekMem[631+kb_elems]=(byte)c;	// add to the buffer
	peekMem[0xc6]=(byte)(kb_elems+1);	// increment number of elements
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void actionPerformed(ActionEvent e) {
	loadDialog=true;
    }

    // processor status flags
    private boolean overflow_flag		=false;
    private boolean break_flag			=true;
    private boolean decimal_flag		=false;
    private boolean int_flag			=false;
    private boolean carry_flag			=false;
	    // to set the zero flag, just set neg_zero_flags=0
	    // for the negative flag, set neg_zero_flags&0x80!=0
    private byte neg_zero_flags			=0x01;

    // keeps track of paging situation
    private boolean basicPaged=false;
    private boolean kernalPaged=false;
    private boolean charPaged=false;
    private boolean hardwarePaged=false;

    // C64 memory
    private byte basicMem[]			=new byte[0x2000];	// 10100000-10111111
    private byte kernalMem[]		=new byte[0x2000];	// 11100000-11111111

    private byte peekMem[]			=new byte[0x10000];	// memory
    private byte charMem[]			=new byte[0x1000];	// 11010000-11011111
    private byte hardwareMem[]		=new byte[0x1000];	// 11010000-11011111

    private byte regs[]=hardwareMem;	// set up to show hardwareMem by default
    private int regsOff=0;

    // actual values to the VIC registers
    private byte vicRegs[]			=new byte[0x2f];

    // local store for often used VIC stuff
    boolean enable1a, enable1b, enable2a, enable2b;
    boolean vic_den;
    byte vic_ec, vic_b0c;
    int vic_y, vic_vm, vic_cb, vic_bank, latch1a=0, latch2a=0, latch1b=0, latch2b=0;
    byte cpuport, vic_yscrl, vic_xscrl, vic_b1c, vic_b2c, vic_b3c;
    boolean vic_ecm, vic_bmm, vic_rsel, vic_mcm, vic_csel;

    // CPU locals
    boolean irq=false, nmi=false;
    byte icr1set=0, icr2set=0;
    byte t1a, t2a, t1b, t2b;
    int curr_loc, vic_rasirq=0xffff;
    byte a_reg=0, x_reg=0, y_reg=0, stack_ptr=-1;  // c64 registers
    int skip_cycles=0;	// number of cycles to skip instruction decoding

    private final InputStream openInputStream(String filename)
    throws Exception {
	InputStream fis;
	// In application mode the name is a local path. As an applet it is resolved against the code
	// base.
	if(frame!=null)	// if it's in app mode
		fis=new FileInputStream(new File(filename));
	else
		fis=new URL(getCodeBase(), filename).openStream();
	return(new BufferedInputStream(fis));
    }

    // reads in the 'filename' into buffer 'buf'
    // returns the number of bytes read
    private final int readFile(String filename, byte buf[], int start, int count)
    throws Exception {
	int n;
	InputStream fis=openInputStream(filename);
	// The read goes on until count bytes have come or the stream ends, as a network stream
	// delivers them in pieces, and loadROM treats a short count as failure.
	n=fis.readNBytes(buf, start, count);
	fis.close();
	return(n);
    }

    private final void loadROM(String filename, byte buf[])
    throws Exception {
	if(readFile("roms/"+filename+".rom", buf, 0, buf.length)!=
	buf.length) {
		throw(new Exception());	// barf
	}
    }

    private final void loadPRG(String filename) {
	// handle paging
	boolean b=basicPaged, k=kernalPaged, h=hardwarePaged, c=charPaged;
	// Paged ROMs are swapped out first so the file lands in RAM. The same flags are used
	// afterwards to page them back in.
	if(b)
		swapBasic();
	if(k)
		swapKernal();
	if(h)
		swapHardware();
	else if(c)
		swapChar();

	int start;
	try {
		InputStream fis=openInputStream(filename);
		// The first two bytes are the little-endian load address. An empty file returns -1 twice,
		// which masks to 0xffff. The length 0x10000-start keeps the read inside peekMem.
		start=(0xff&fis.read())+((0xff&fis.read())<<8);
		start+=fis.read(peekMem, start, 0x10000-start);
		fis.close();
	} catch(Exception e) {
		start=-1;
	}

	// handle paging
	if(b)
		swapBasic();
	if(k)
		swapKernal();
	if(h)
		swapHardware();
	else if(c)
		swapChar();

	// start is now just past the end of the file. Five bytes loaded at $0801 end at $0806 and
	// store 0x05, 0x06 and 0x07 at $2d, $2f and $31, and 0x08 at $2e, $30 and $32. Nothing is
	// changed if the load failed.
	if(start>=0) {
		peekMem[0x30]=peekMem[0x32]=peekMem[0x2e]=(byte)((start-1)>>8);
		peekMem[0x2d]=(byte)(start++-1);
		peekMem[0x2f]=(byte)(start++-1);
		peekMem[0x31]=(byte)(start++-1);
	}
    }
    private final boolean initialize() {
	try {
		loadROM("basic", basicMem);
		loadROM("kernal", kernalMem);
		loadROM("char", charMem);
	} catch(Exception e) {
		System.out.println("ERROR. Couldn't load rom files.");
		// If this returns false, run stops and initialized stays false, so paint only clears to
		// black.
		return(false);
	}

	// Index 0x1ffc in kernalMem is address $fffc. The 0xff00 mask is needed because shifting a
	// byte sign-extends: 0xfc gives 0xfc00.
	curr_loc=(0xff&kernalMem[0x1ffc])+(0xff00&(kernalMem[0x1ffd]<<8));

	clearMem();

	// and away we go
	return(true);
    }

    /**
     * ROMs are swapped out before the fill so their copies in the arrays survive. The fill covers
     * $0000-$fffe in alternating 128-byte runs: 0x99 for offsets 0x00-0x7f of each 256, 0x66 for
     * 0x80-0xff. The final swaps page in BASIC, KERNAL and I/O, matching $01=0x37.
     */
    private final void clearMem() {
	int i;

	// make sure the ROMs aren't paged in
	if(basicPaged)
		swapBasic();
	if(kernalPaged)
		swapKernal();
	if(charPaged)
		swapChar();
	if(hardwarePaged)
		swapHardware();

	// fill memory with a start-up pattern
	for(i=0; i<0xffff; i++)
		if((i&0x80)==0)
			peekMem[i]=(byte)0x99;
		else
			peekMem[i]=(byte)0x66;

	// turn off VIC
	for(i=0; i<0x2f; i++)
		vicRegs[i]=0x00;
	peekMem[0]=0x2f;
	peekMem[1]=0x37;
	vic_den=enable2b=enable2a=enable1b=enable1a=false;
	vic_ec=vic_b0c=0;

	// clear hardwareMem
	for(i=0; i<0x1000; i++)
		hardwareMem[i]=0;
	// The 6 matches the bits 1-2 forced into the readback of register 0x19.
	hardwareMem[25]=6;
	for(i=0x2f; i<0x400; i++)
		hardwareMem[i]=-1;
	for(i=0x41d; i<0x800; i++)
		hardwareMem[i]=-1;
	for(i=0xbe8; i<0xc00; i++)
		hardwareMem[i]=-1;
	for(i=0xe00; i<0xfa0; i++)
		hardwareMem[i]=-1;

	// get some stuff started
	swapBasic();
	swapKernal();
	swapHardware();
    }

    /**
     * The swap exchanges contents instead of pointers, so two calls restore the original state.
     * While basicPaged is true, peekMem holds the ROM and basicMem holds the RAM it displaced. The
     * same holds for the other three swap methods.
     */
    private final void swapBasic() {
	for(int i=0; i<0x2000; i++) {
		byte b=basicMem[i];
		basicMem[i]=peekMem[0xa000+i];
		peekMem[0xa000+i]=b;
	}

	basicPaged=!basicPaged;
    }

    private final void swapKernal() {
	for(int i=0; i<0x2000; i++) {
		byte b=kernalMem[i];
		kernalMem[i]=peekMem[0xe000+i];
		peekMem[0xe000+i]=b;
	}

	kernalPaged=!kernalPaged;
    }

    private final void swapChar() {
	for(int i=0; i<0x1000; i++) {
		byte b=charMem[i];
		charMem[i]=peekMem[0xd000+i];
		peekMem[0xd000+i]=b;
	}

	charPaged=!charPaged;
    }

    /**
     * regs and regsOff always address the live copy of the I/O area: peekMem at $d000 when paged
     * in, hardwareMem at 0 when not.
     */
    private final void swapHardware() {
	for(int i=0; i<0x1000; i++) {
		byte b=hardwareMem[i];
		hardwareMem[i]=peekMem[0xd000+i];
		peekMem[0xd000+i]=b;
	}

	hardwarePaged=!hardwarePaged;

	// keep "regs" pointer valid
	if(hardwarePaged) {
		regs=peekMem;
		regsOff=0xd000;
	} else {
		regs=hardwareMem;
		regsOff=0;
        }
    }

    /**
     * Bit 5 is always set. A neg_zero_flags of 0 yields Z (0x22). Otherwise only bit 7 is copied
     * as N. For example, 0x81 with carry set gives 0x20+0x80+0x01 = 0xa1.
     */
    private final byte getFlags() {
	int flags=0x20;	// reserved bit
	byte b;
	// NO_FLAG settings
	// all others are self-explanatory
	if(neg_zero_flags==0)
		b=(byte)(flags+0x02);
	else
		b=(byte)(flags+(neg_zero_flags&0x80));
	if(overflow_flag)
		b+=0x40;
	if(break_flag)
		b+=0x10;
	if(decimal_flag)
		b+=0x08;
	if(int_flag)
		b+=0x04;
	if(carry_flag)
		b+=0x01;

	return(b);
    }

    // converts status flags byte into booleans
    private final void setFlags(byte b) {
	// When Z is set, the result is 0. Otherwise it is (b&0x80)+1, which is never 0: 0x80 gives
	// 0x81 (negative), and 0x00 gives 1. N and Z cannot both be held, and Z wins.
	if((b&0x02)!=0)	// handle negative/zero flags specially
		neg_zero_flags=0;
	else
	neg_zero_flags=(byte)((b&0x80)+1);
	overflow_flag=(b&0x40)!=0;
	break_flag=(b&0x10)!=0;
	decimal_flag=(b&0x08)!=0;
	int_flag=(b&0x04)!=0;
	carry_flag=(b&0x01)!=0;
    }

    private final void calculateFrame(int frames) {
	byte temp;
	int addr;
	// value we want to write to 'writeAddr'
	byte writeValue=0;
	// writeAddr is -1 if no write is waiting
	int writeAddr;

	// The post-decrement test runs the body frames+1 times, so calculateFrame(9) emulates 10
	// frames per displayed picture. The screen is drawn only once, after the loop.
	while(frames-->=0) {
	// cycle position within the current raster line
	int raster_cycle=506;

	// current raster line (312 lines per frame)
	int raster=-1;

	// we have all sorts of stuff to write to
        // unless writeAddr==-1, we haven't anything to write to $ba
	writeAddr=-1;

	// let's assume the user isn't suckering us into an interrupt
	regs[regsOff+0x11]&=0x7f;	// now inaccurate but keeps it from getting stuck 1 for a while

	// Each pass is one step. raster_cycle starts at 506, so the first pass wraps to 0 and begins
	// raster 0. A line is 64 steps (0, 8, ... 504), and 312 lines make 19968 steps per frame.
	while(true) {
		raster_cycle+=8;
		if(raster_cycle>=506) {
			raster_cycle=0;
			raster++;
			if(raster==312)	// goto the next frame
				break;
			// Bit 7 of register 0x11 shows bit 8 of the raster from line 256 on. It is cleared
			// again at the start of each frame.
			if(raster==0x100)
				regs[regsOff+0x11]|=0x80;
			regs[regsOff+0x12]=(byte)raster;
			// The raster compare only raises irq when bit 0 of register 0x1a is set. In that case
			// bits 0 and 7 of 0x19 are set; otherwise only bit 0 is latched. The readback copy
			// also gets bits 1-2 forced on.
			if(raster==vic_rasirq) {
				// add hardware interrupt and set raster irq
				if((vicRegs[0x1a]&1)!=0) {
					irq=true;
					vicRegs[0x19]|=0x81;
				} else
					vicRegs[0x19]|=1;
				regs[regsOff+0x19]=(vicRegs[0x19]|=6);
			}
		}

		// this runs later to simulate read access
		if(skip_cycles>0) {
			// While skip_cycles is positive, no opcode is decoded, but the raster and the CIA
			// timers below keep advancing on every step.
			skip_cycles--;
		} else {

		// an irq that is held off by the interrupt flag delays the nmi
		boolean irqMasked=false;
		// A pending irq is cleared here whether or not it is taken. If int_flag is set, the irq is
		// dropped and irqMasked holds off any pending nmi until a later step. The push order is PC
		// high, PC low, then flags with the break bit (0x10) cleared.
		if(irq) {
			// set to 0 so we don't go through the loop for each
			// interrupt pending. Since we don't emulate the VIC
			// completely accurately anyway, we just hope we get
			// another irq
			irq=false;
			// if interrupt flag is clear, we'll do the interrupt
			if(!int_flag) {
				// add PC and flags to stack
				peekMem[0x100+(0xff&stack_ptr--)]=(byte)(curr_loc>>8);
				// stack_ptr is a byte that wraps, and the 0xff mask keeps every push inside
				// $0100-$01ff. For example, stack_ptr -1 addresses $01ff.
				peekMem[0x100+(0xff&stack_ptr--)]=(byte)curr_loc;
				peekMem[0x100+(0xff&stack_ptr--)]=(byte)(getFlags()&0xef);
				curr_loc=deek(0xfffe);
				int_flag=true;	// can't be interrupted again
			} else
				irqMasked=true;
		}
		// nmi is not blocked by int_flag, only by an irq that was held off in this same step.
		if(nmi && !irqMasked) {
			// set to 0 so we don't go through the loop for each
			// interrupt pending
			nmi=false;
			// add PC and flags to stack
			peekMem[0x100+(0xff&stack_ptr--)]=(byte)(curr_loc>>8);
			peekMem[0x100+(0xff&stack_ptr--)]=(byte)curr_loc;
			peekMem[0x100+(0xff&stack_ptr--)]=getFlags();
			curr_loc=deek(0xfffa);
		}

		// The opcode is fetched with curr_loc++, so each case starts with curr_loc on its first
		// operand byte. Where two curr_loc++ reads sit in one expression, Java evaluates the left
		// one first, so the low byte is read before the high byte.
		switch(0xff&peekMem[curr_loc++]) {
		// instruction decoding
		// below comments describe:
		//	execution time in cycles, instruction, register changes
		// flags are copied into variables at the beginning
		// parameter cycle timing depends on whether addresses
		// cross pages or not
		case 0x00:	// 7, brk, push PC+flags, jump through IRQ vector
			// BRK pushes curr_loc+1, the address two bytes past the opcode. For BRK at $1000,
			// $1002 is pushed.
			peekMem[0x100+(0xff&stack_ptr--)]=(byte)((curr_loc+1)>>8);
			peekMem[0x100+(0xff&stack_ptr--)]=(byte)(curr_loc+1);
			peekMem[0x100+(0xff&stack_ptr--)]=getFlags();
			int_flag=true;
			curr_loc=deek(0xfffe);
			skip_cycles=4+1;
			break;
		case 0x01:	// 6, ora, A=A|memloc, N,Z
			// + binds tighter than &, so the zero-page index wraps within $00-$ff. The signed
			// operand does not matter after the mask: 0xf0 (-16) plus x 0x20 gives 0x10.
			a_reg|=peekMem[deek(0xff&peekMem[curr_loc++]+x_reg)];
			neg_zero_flags=a_reg;
			skip_cycles=4;
			break;
		// these do nothing except skip a one byte operand
		case 0x04:	// 3
		case 0x14:	// 4
		case 0x34:	// 4
		case 0x44:	// 3
		case 0x54:	// 4
		case 0x64:	// 3
		case 0x74:	// 4
		case 0x80:	// 2	sometimes
		case 0x82:	// 2	sometimes
		case 0x89:	// 2	sometimes
		case 0xc2:	// 2	sometimes
		case 0xd4:	// 4
		case 0xe2:	// 2	sometimes
		case 0xf4:	// 4
			curr_loc++;
			break;
		// these do nothing except skip a two byte operand
		case 0x0c:	// 4
		case 0x1c:	// 4, ?
		case 0x3c:	// 4, ?
		case 0x5c:	// 4, ?
		case 0x7c:	// 4, ?
		case 0xdc:	// 4, ?
		case 0xfc:	// 4, ?
			curr_loc+=2;
			break;
		case 0x05:	// 3, ora, A=A|memloc, N,Z
			a_reg|=peekMem[0xff&peekMem[curr_loc++]];
			neg_zero_flags=a_reg;
			skip_cycles=1;
			break;
		case 0x06:	// 5, asl, 5 change memory, C=left bit, N=memloc, Z
			addr=0xff&peekMem[curr_loc++];
			temp=peekMem[addr];
			carry_flag=temp<0;
			writeValue=(byte)(temp<<1);
			writeAddr=addr;
			neg_zero_flags=writeValue;	// completely equivalent
			skip_cycles=1+2;	// dunno if this instruction is right
			break;
		case 0x08:	// 3, php, move flags to memloc
			peekMem[0x100+(0xff&stack_ptr--)]=getFlags();
			skip_cycles=1;
			break;
		case 0x09:	// 2, ora, A=A|memloc, N,Z
			a_reg|=peekMem[curr_loc++];
			neg_zero_flags=a_reg;
			break;
		case 0x0a:	// 2, asl, A, N=A, Z, C=left bit
			carry_flag=a_reg<0;
			a_reg=(byte)(a_reg<<1);
			neg_zero_flags=a_reg;
			break;
		case 0x0b:	// 5?, C=left bit of operand, A=A|(operand<<1), N=A, Z	// treated as an ORA (?)
			temp=peekMem[curr_loc++];
			if(temp<0)
				carry_flag=true;
			a_reg=(byte)(a_reg|temp<<1);
			neg_zero_flags=a_reg;
			skip_cycles=3;	// 5
			break;
		case 0x0d:	// 4, ora, A=A|memloc@$ba, N,Z
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			a_reg=(byte)(a_reg|peekMem[addr]);
			neg_zero_flags=a_reg;
			skip_cycles=1+1;
			break;
		case 0x0e:	// 6, asl@$ba, <=memloc, N=memloc, Z, C=left bit
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			temp=peekMem[addr];
			carry_flag=temp<0;
			writeValue=(byte)(temp<<1);
			writeAddr=addr;
			neg_zero_flags=writeValue;	// completely equivalent
			skip_cycles=1+3;	// dunno if this instruction is right
			break;
		// The operand is a signed offset from the byte after the operand. For a branch at $1000
		// with operand 0xfe (-2), curr_loc goes $1001 → $0fff → $1000, so it branches to itself.
		case 0x10:	// 2, jmp, <=temp on flag, neg
			if(neg_zero_flags>=0) {
				skip_cycles=1;
				curr_loc+=peekMem[curr_loc];
			}
			curr_loc++;
			break;
		// The pointer is read from the zero page first, and then y, masked to 0-255, is added to
		// it.
		case 0x11:	// 5, ora, A=A|memloc, N, Z, ??? Must skip a cycle // ($a)+y@$ba
			a_reg|=peekMem[deek(0xff&peekMem[curr_loc++])+(0xff&y_reg)];
			neg_zero_flags=a_reg;
			skip_cycles=3;	// 5 or 6
			break;
		case 0x15:	// 4, ora, A=A|memloc, N,Z
			a_reg|=peekMem[0xff&peekMem[curr_loc++]+x_reg];
			neg_zero_flags=a_reg;
			skip_cycles=1+1;
			break;
		case 0x16:	// 6, asl, <=+1 memloc, N=(+1), C=left bit
			addr=0xff&peekMem[curr_loc++]+x_reg;
			temp=peekMem[addr];
			carry_flag=temp<0;
			writeValue=(byte)(temp<<1);
			writeAddr=addr;
			neg_zero_flags=writeValue;	// completely equivalent
			skip_cycles=1+3;	// dunno if this instruction is right
			break;
		case 0x18:	// 2, clc, C=0
			carry_flag=false;
			break;
		// The page-cross test compares the page of the base address with the page of the indexed
		// address. Base $10f0 with y 0x20 gives $1110, pages 0x10 and 0x11, so the longer count
		// applies.
		case 0x19:	// 4?, ora, a=a|mem at modified address, N,Z, +1 in time depending on hi byte of code
			addr=deek(curr_loc)+(0xff&y_reg);
			curr_loc+=2;
			a_reg|=peekMem[addr];
			neg_zero_flags=a_reg;
			// check for page cross (I'm not sure if this is right)
			if((addr-(0xff&y_reg))/0x100==addr/0x100)
				skip_cycles=1+2;
			else
				skip_cycles=1+3;
			break;
		case 0x1d:	// 4?, ora, a=a|mem at modified address, N,Z, +1 in time depending on hi byte of code
			addr=deek(curr_loc)+(0xff&x_reg);
			curr_loc+=2;
			a_reg|=peekMem[addr];
			neg_zero_flags=a_reg;
			if((addr-(0xff&x_reg))/0x100==addr/0x100)
				skip_cycles=1+2;
			else
				skip_cycles=1+3;
			break;
		case 0x1e:	// 6?, asl, <=memloc+1, Z, C=left bit, N=(+1)
			addr=deek(curr_loc)+(0xff&x_reg);
			curr_loc+=2;
			temp=peekMem[addr];
			carry_flag=temp<0;
			writeValue=(byte)(temp<<1);
			writeAddr=addr;
			neg_zero_flags=writeValue;	// completely equivalent
			// always uses this many cycles, no cross-page benefits or anything
			skip_cycles=1+4;
			break;
		case 0x1f:	// 7?, all normal, ora, asl (as above)
			addr=deek(curr_loc)+(0xff&x_reg);
			curr_loc+=2;
			temp=peekMem[addr];
			carry_flag=temp<0;
			writeValue=(byte)(temp<<1);
			writeAddr=addr;
			a_reg|=writeValue;
			neg_zero_flags=a_reg;
			// always uses this many cycles, no cross-page benefits or anything
			skip_cycles=1+6;
			break;
		// For JSR at $1000, curr_loc becomes $1002, the last operand byte, and that value is
		// pushed. The target is then read as a word from $1001.
		case 0x20:	// 6, jsr, add stuff to stack
			curr_loc++;
			peekMem[0x100+(0xff&stack_ptr--)]=(byte)(curr_loc>>8);
			peekMem[0x100+(0xff&stack_ptr--)]=(byte)curr_loc;
			curr_loc=deek(curr_loc-1);
			break;
		case 0x21:	// 6, and, A&=memloc, N,Z
			a_reg&=peekMem[deek(0xff&peekMem[curr_loc++]+x_reg)];
			neg_zero_flags=a_reg;
			skip_cycles=1+3;
			break;
		// N and V are bits 7 and 6 of the byte, and Z is set when A&byte is 0. neg_zero_flags can't
		// hold N and Z at once, and Z wins, as in setFlags.
		case 0x24:	// 3, bit
			temp=peekMem[0xff&peekMem[curr_loc++]];
			overflow_flag=(temp&0x40)!=0;
			neg_zero_flags=(temp&a_reg)==0 ? 0 : (byte)(temp|1);
			skip_cycles=1;
			break;
		case 0x25:	// 3, and, A&=memloc, N,Z
			a_reg&=peekMem[0xff&peekMem[curr_loc++]];
			neg_zero_flags=a_reg;
			skip_cycles=1;
			break;
		// b is declared inside this case and reused by later cases such as 0x2a, 0x2e, 0x36 and
		// 0x3e, because all cases share one switch scope. Putting braces around this case would
		// stop those cases from compiling.
		case 0x26:	// 5, rol, <=memloc, Z, C=^bit7, N=(old memloc)
			addr=0xff&peekMem[curr_loc++];
			// memory and temp to be rotated
			temp=peekMem[addr];
			// back up carry flag
			boolean b=temp<0;	// preload bit 7
			// shift it left
			temp=(byte)(temp<<1);
			if(carry_flag)
				temp=(byte)(temp+1);
			// set carryFlag
			carry_flag=b;
			// write memory and set flags
			neg_zero_flags=temp;
			writeValue=temp;
			writeAddr=addr;
			skip_cycles=1+2;
			break;
		case 0x28:	// 4, plp, pull PC+flags
			setFlags((byte)(peekMem[0x100+(0xff&++stack_ptr)]|0x30)); // maybe not +0x30
			skip_cycles=1+1;
			break;
		case 0x29:	// 2, and, A&=memloc, N,Z
			a_reg&=peekMem[curr_loc++];
			neg_zero_flags=a_reg;
			break;
		case 0x2a:	// 2, rol, A=(A<<memloc)|(A>>(8-memloc)), C=^bit7, N=(old A), Z
			// back up carry flag
			b=a_reg<0;	// preload bit 7
			// shift it left
			a_reg=(byte)(a_reg<<1);
			if(carry_flag)
				a_reg=(byte)(a_reg+1);
			// set carryFlag and the neg_zero_flags
			carry_flag=b;
			neg_zero_flags=a_reg;
			break;
		case 0x2c:	// 4, bit, bit it
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			temp=peekMem[addr];
			overflow_flag=(temp&0x40)!=0;
			neg_zero_flags=(temp&a_reg)==0 ? 0 : (byte)(temp|1);
			skip_cycles=1+1;
			break;
		case 0x2d:	// 4, and, A&=memloc@$ba, N,Z
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			a_reg&=peekMem[addr];
			neg_zero_flags=a_reg;
			skip_cycles=1+1;
			break;
		case 0x2e:	// 6, rol@$ba, Z, C=^bit7, N=(old memloc@$ba)
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			// memory and temp to be rotated
			temp=peekMem[addr];
			// back up carry flag
			b=temp<0;	// preload bit 7
			// shift it left
			temp=(byte)(temp<<1);
			if(carry_flag)
				temp=(byte)(temp+1);
			// set carryFlag
			carry_flag=b;
			// write memory and set flags
			neg_zero_flags=temp;
			writeValue=temp;
			writeAddr=addr;
			skip_cycles=1+3;
			break;
		case 0x30:	// 2, jmp, neg=memloc
			if(neg_zero_flags<0) {
				curr_loc+=peekMem[curr_loc];
				skip_cycles=1;
			}
			curr_loc++;
			break;
		case 0x31:	// 5, and, A&=($a)+y@$ba, N,Z
			addr=deek(0xff&peekMem[curr_loc++])+(0xff&y_reg);
			a_reg&=peekMem[addr];
			neg_zero_flags=a_reg;
			skip_cycles=3;	// 5 or 6
			break;
		case 0x35:	// 4, and, and mem+x to accumulator
			addr=0xff&peekMem[curr_loc++]+x_reg;
			a_reg&=peekMem[addr];
			neg_zero_flags=a_reg;
			skip_cycles=1+1;
			break;
		case 0x36:	// 6, rol, <=m+x, C=^bit 7, Z, N=(old memloc+x)
			addr=0xff&peekMem[curr_loc++]+x_reg;
			// memory and temp to be rotated
			temp=peekMem[addr];
			// back up carry flag
			b=temp<0;	// preload bit 7
			// shift it left
			temp=(byte)(temp<<1);
			if(carry_flag)
				temp=(byte)(temp+1);
			// set carryFlag
			carry_flag=b;
			// write memory and set flags
			neg_zero_flags=temp;
			writeValue=temp;
			writeAddr=addr;
			skip_cycles=1+2;
			break;
		case 0x38:	// 2, sec, C=1
			carry_flag=true;
			break;
		case 0x39:	// 4?, and, a=a&mem at modified address, N,Z, +1 in time depending on hi byte of code
			addr=deek(curr_loc)+(0xff&y_reg);
			curr_loc+=2;
			a_reg&=peekMem[addr];
			neg_zero_flags=a_reg;
			// check for page cross (I'm not sure if this is right)
			if((addr-(0xff&y_reg))/0x100==addr/0x100)
				skip_cycles=1+2;
			else
				skip_cycles=1+3;
			break;
		case 0x3d:	// 4?, and, a=a&mem at modified address, N,Z, +1 in time depending on hi byte of code
			addr=deek(curr_loc)+(0xff&x_reg);
			curr_loc+=2;
			a_reg&=peekMem[addr];
			neg_zero_flags=a_reg;
			if((addr-(0xff&x_reg))/0x100==addr/0x100)
				skip_cycles=1+2;
			else
				skip_cycles=1+3;
			break;
		case 0x3e:	// 6?, rol, <=memloc+1, Z, C=left bit, N=(+1)
			addr=deek(curr_loc)+(0xff&x_reg);
			curr_loc+=2;
			temp=peekMem[addr];
			// back up carry flag
			b=temp<0;	// preload bit 7
			// shift it left
			temp=(byte)(temp<<1);
			if(carry_flag)
				temp=(byte)(temp+1);
			// set carryFlag
			carry_flag=b;
			// write memory and set flags
			neg_zero_flags=temp;
			writeValue=temp;
			writeAddr=addr;
			// seems to always use same number of cycles
			skip_cycles=1+3;
			break;
		// Flags are pulled first, then the PC low byte, then the high byte, with bits 4 and 5
		// forced on. In 0xff00&b<<8 the shift binds first.
		case 0x40:	// 6, rti, PC+flags
			setFlags((byte)(peekMem[0x100+(0xff&++stack_ptr)]|0x30)); // maybe not +0x30
			curr_loc=0xff&peekMem[0x100+(0xff&++stack_ptr)];
			curr_loc+=0xff00&peekMem[0x100+(0xff&++stack_ptr)]<<8;
			skip_cycles=3+1;
			break;
		case 0x41:	// 6, eor, XorA, N,Z
			addr=deek(0xff&peekMem[curr_loc++]+x_reg);
			a_reg^=peekMem[addr];
			neg_zero_flags=a_reg;
			skip_cycles=1+3;
			break;
		case 0x45:	// 3, eor, XorA with memloc, N,Z
			addr=0xff&peekMem[curr_loc++];
			a_reg^=peekMem[addr];
			neg_zero_flags=a_reg;
			skip_cycles=1;
			break;
		case 0x46:	// 5, lsr, <=memloc, Z, C=old bit 0
			addr=0xff&peekMem[curr_loc++];
			// memory and temp to be rotated
			temp=peekMem[addr];
			// set carry
			carry_flag=(temp&1)!=0;
			// shift and set negative
			temp=(byte)((temp>>1)&0x7f);
			// write memory and set flags
			neg_zero_flags=temp;
			writeValue=temp;
			writeAddr=addr;
			// seems to always use same number of cycles
			skip_cycles=1+2;
			break;
		case 0x48:	// 3, pha, push A
			peekMem[0x100+(0xff&stack_ptr--)]=a_reg;
			skip_cycles=1;
			break;
		case 0x49:	// 2, eor, XorA, N,Z
			a_reg^=peekMem[curr_loc++];
			neg_zero_flags=a_reg;
			break;
		case 0x4a:	// 2, lsr, A, N=old bit0, Z=A, C=A bit 0
			carry_flag=(a_reg&1)!=0;
			a_reg=(byte)(a_reg>>1);
			// still need to mask off the top bit, because it was signed
			a_reg=(byte)(a_reg&0x7f);
			neg_zero_flags=a_reg;
			break;
		case 0x4c:	// 3, jmp, curr_loc=memloc
			curr_loc=deek(curr_loc);
			skip_cycles=1;
			break;
		case 0x4d:	// 4, eor, XorA with memloc@$ba, N,Z
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			a_reg^=peekMem[addr];
			neg_zero_flags=a_reg;
			skip_cycles=1+1;
			break;
		case 0x4e:	// 6, lsr@$ba, Z, C=old bit 0
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			// memory and temp to be rotated
			temp=peekMem[addr];
			carry_flag=(temp&1)!=0;
			// shift and set negative
			temp=(byte)((temp>>1)&0x7f);
			// write memory and set flags
			neg_zero_flags=temp;
			writeValue=temp;
			writeAddr=addr;
			skip_cycles=1+3;
			break;
		case 0x50:	// 2, jmp, back if !of
			if(!overflow_flag) {
				curr_loc+=peekMem[curr_loc];
				skip_cycles=1;
			}
			curr_loc++;
			break;
		case 0x51:	// 5, eor, XorA with ($*a)+y@$ba
			a_reg^=peekMem[deek(0xff&peekMem[curr_loc++])+(0xff&y_reg)];
			neg_zero_flags=a_reg;
			skip_cycles=3;	// 5-6
			break;
		case 0x55:	// 4, eor, XorA with memloc+x
			a_reg^=peekMem[0xff&peekMem[curr_loc++]+x_reg];
			neg_zero_flags=a_reg;
			skip_cycles=1+1;
			break;
		case 0x56:	// 6, lsr, <=memloc+1, Z, C=old bit 0
			addr=0xff&peekMem[curr_loc++]+x_reg;
			// memory and temp to be rotated
			temp=peekMem[addr];
			carry_flag=(temp&1)!=0;
			// shift and set negative
			temp=(byte)((temp>>1)&0x7f);
			// write memory and set flags
			neg_zero_flags=temp;
			writeValue=temp;
			writeAddr=addr;
			skip_cycles=1+3;
			break;
		case 0x58:	// 2, cli, no ints
			int_flag=false;
			break;
		case 0x59:	// 4, eor, XorA with mem+y
			addr=deek(curr_loc)+(0xff&y_reg);
			curr_loc+=2;
			a_reg^=peekMem[addr];
			neg_zero_flags=a_reg;
			// check for page cross (I'm not sure if this is right)
			if((addr-(0xff&y_reg))/0x100==addr/0x100)
				skip_cycles=1+2;
			else
				skip_cycles=1+3;
			break;
		case 0x5d:	// 4, eor, XorA with mem+x
			addr=deek(curr_loc)+(0xff&x_reg);
			curr_loc+=2;
			a_reg^=peekMem[addr];
			neg_zero_flags=a_reg;
			// check for page cross (I'm not sure if this is right)
			if((addr-(0xff&x_reg))/0x100==addr/0x100)
				skip_cycles=1+2;
			else
				skip_cycles=1+3;
			break;
		case 0x5e:	// 6, lsr, <=m+x, Z, +1= old bit 0, N=(+1), C=(+1) old bit 0
			addr=deek(curr_loc)+(0xff&x_reg);
			curr_loc+=2;
			temp=peekMem[addr];
			carry_flag=(temp&1)!=0;
			// shift and set negative
			temp=(byte)((temp>>1)&0x7f);
			// write memory and set flags
			neg_zero_flags=temp;
			writeValue=temp;
			writeAddr=addr;
			skip_cycles=1+3;
			break;
		// This pops the address JSR pushed and adds 1. A JSR at $1000 pushed $1002, so execution
		// resumes at $1003.
		case 0x60:	// 6, rts, pull PC
			curr_loc=0xff&peekMem[0x100+(0xff&++stack_ptr)];
			curr_loc+=0xff00&peekMem[0x100+(0xff&++stack_ptr)]<<8;
			curr_loc++;
			skip_cycles=3+1;
			break;
		case 0x61:	// 6, adc, ADC
			addr=0xff&peekMem[curr_loc++]+x_reg;
			ADC(peekMem[deek(addr)]);
			skip_cycles=1+3;
			break;
		case 0x65:	// 3, adc, ADC
			ADC(peekMem[0xff&peekMem[curr_loc++]]);
			skip_cycles=1;
			break;
		// tempBoolean is declared here and reused by the later ror-style cases, for the same
		// shared-scope reason as b.
		case 0x66:	// 5, ror, <=memloc, C=old bit 0, N=(old C), Z=N
			// format: rotate bits and move carry to bit 7
			addr=0xff&peekMem[curr_loc++];
			// memory and temp to be rotated
			temp=peekMem[addr];
			// set carry
			boolean tempBoolean=(temp&1)!=0;
			// shift and set negative
			temp=(byte)(temp>>1);
			if(carry_flag)
				temp=(byte)(temp|0x80);
			else
				temp=(byte)(temp&0x7f);
			// write memory and set flags
			carry_flag=tempBoolean;
			neg_zero_flags=temp;
			writeValue=temp;
			writeAddr=addr;
			// seems to always use same number of cycles
			skip_cycles=1+2;
			break;
		case 0x67:	// ?
			addr=0xff&peekMem[curr_loc++];
			// memory and temp to be rotated
			temp=peekMem[addr];
			// set carry
			tempBoolean=(temp&1)!=0;
			// shift and set negative
			temp=(byte)(temp>>1);
			if(carry_flag)
				temp=(byte)(temp|0x80);
			else
				temp=(byte)(temp&0x7f);
			// write all that back, plus ADC
			carry_flag=tempBoolean;
			neg_zero_flags=temp;
			writeValue=temp;
			writeAddr=addr;
			ADC(temp);
			skip_cycles=1+3;
			break;
		case 0x68:	// 4, pla, pull A, N,Z
			a_reg=peekMem[0x100+(0xff&++stack_ptr)];
			neg_zero_flags=a_reg;
			skip_cycles=2;
			break;
		case 0x69:	// 2, adc, ADC
			ADC(peekMem[curr_loc++]);
			break;
		case 0x6a:	// 2, ror, A, C=old bit 0, N=(old C), Z=A
			tempBoolean=(a_reg&1)!=0;
			a_reg=(byte)(a_reg>>1);
			if(carry_flag)
				a_reg=(byte)(a_reg|0x80);
			else
				a_reg=(byte)(a_reg&0x7f);
			carry_flag=tempBoolean;
			neg_zero_flags=a_reg;
			break;
		// The pointer's high byte is fetched from the start of the same page. Pointer $30ff takes
		// its low byte from $30ff and its high byte from $3000. The high byte is signed, so the
		// final &0xffff is needed: 0xe0 gives -8192, which masks to $e000.
		case 0x6c:	// 5, jmp, PC=addr
			addr=deek(curr_loc);
			curr_loc=0xff&peekMem[addr];
			// the high byte of the target is read without
			// crossing into the next page
			addr++;
			if((addr&0xff)==0) addr-=0x100;
			curr_loc+=peekMem[addr]<<8;
			curr_loc&=0xffff;
			skip_cycles=2+1;
			break;
		case 0x6d:	// 4, adc, ADC
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			ADC(peekMem[addr]);
			skip_cycles=1+1;
			break;
		case 0x6e:	// 6, ror, <=memloc@$ba, C=old bit 0, N=(old C), Z=A
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			// memory and temp to be rotated
			temp=peekMem[addr];
			// set carry
			tempBoolean=(temp&1)!=0;
			// shift and set negative
			temp=(byte)(temp>>1);
			if(carry_flag)
				temp=(byte)(temp|0x80);
			else
				temp=(byte)(temp&0x7f);
			// write memory and set flags
			carry_flag=tempBoolean;
			neg_zero_flags=temp;
			writeValue=temp;
			writeAddr=addr;
			// seems to always use same number of cycles
			skip_cycles=1+3;
			break;
		case 0x70:	// 2, jmp, back if of
			if(overflow_flag) {
				curr_loc+=peekMem[curr_loc];
				skip_cycles=1;
			}
			curr_loc++;
			break;
		case 0x71:	// 5, adc, ADC with ($a)+y@$ba
			ADC(peekMem[deek(0xff&peekMem[curr_loc++])+(0xff&y_reg)]);
			skip_cycles=3;	// 5-6
			break;
		case 0x75:	// 4, adc, ADC
			ADC(peekMem[0xff&peekMem[curr_loc++]+x_reg]);
			skip_cycles=1+1;
			break;
		case 0x76:	// 6, ror, <=memloc+1, N=(+1)
			addr=0xff&peekMem[curr_loc++]+x_reg;
			// memory and temp to be rotated
			temp=peekMem[addr];
			// set carry
			tempBoolean=(temp&1)!=0;
			// shift and set negative
			temp=(byte)(temp>>1);
			if(carry_flag)
				temp=(byte)(temp|0x80);
			else
				temp=(byte)(temp&0x7f);
			// write memory and set flags
			carry_flag=tempBoolean;
			neg_zero_flags=temp;
			writeValue=temp;
			writeAddr=addr;
			// seems to always use same number of cycles
			skip_cycles=1+2;
			break;
		case 0x78:	// 2, sei, ints
			int_flag=true;
			break;
		case 0x79:	// 4, adc, ADC with @mem+y
			addr=deek(curr_loc)+(0xff&y_reg);
			curr_loc+=2;
			ADC(peekMem[addr]);
			if((addr-(0xff&y_reg))/0x100==addr/0x100)
				skip_cycles=1+2;
			else
				skip_cycles=1+3;
			break;
		case 0x7d:	// 4, adc, ADC with @mem+x
			addr=deek(curr_loc)+(0xff&x_reg);
			curr_loc+=2;
			ADC(peekMem[addr]);
			if((addr-(0xff&x_reg))/0x100==addr/0x100)
				skip_cycles=1+2;
			else
				skip_cycles=1+3;
			break;
		case 0x7e:	// 6, ror, <=m+x, N=(+1), C=(+1) old bit 0
			addr=deek(curr_loc)+(0xff&x_reg);
			curr_loc+=2;
			temp=peekMem[addr];
			tempBoolean=(temp&1)!=0;
			// shift and set negative
			temp=(byte)((temp>>1)&0x7f);
			// set negative
			if(carry_flag)
				temp=(byte)(temp|0x80);
			else
				temp=(byte)(temp&0x7f);
			carry_flag=tempBoolean;
			neg_zero_flags=temp;
			writeValue=temp;
			writeAddr=addr;
			skip_cycles=1+3;
			break;
		case 0x81:	// 6, sta, 6 given a, x
			writeAddr=deek(0xff&peekMem[curr_loc++]+x_reg);
			writeValue=a_reg;
			skip_cycles=1+3;
			break;
		case 0x84:	// 3, sty
			writeAddr=0xff&peekMem[curr_loc++];
			writeValue=y_reg;
			skip_cycles=1;
			break;
		case 0x85:	// 3, sta
			writeAddr=0xff&peekMem[curr_loc++];
			writeValue=a_reg;
			skip_cycles=1;
			break;
		case 0x86:	// 3, stx
			writeAddr=0xff&peekMem[curr_loc++];
			writeValue=x_reg;
			skip_cycles=1;
			break;
		case 0x87:	// write A&X to @
			writeAddr=0xff&peekMem[curr_loc++];
			writeValue=(byte)(a_reg&x_reg);
			skip_cycles=1+3;
			break;
		case 0x88:	// 2, dey, N,Z, Y--
			neg_zero_flags=--y_reg;
			break;
		case 0x8a:	// 2, txa, N,Z, A=X
			neg_zero_flags=a_reg=x_reg;
			break;
		case 0x8c:	// 4, sty@$ba
			writeAddr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			writeValue=y_reg;
			skip_cycles=1+1;
			break;
		case 0x8d:	// 4, sta
			writeAddr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			writeValue=a_reg;
			skip_cycles=1+1;
			break;
		case 0x8e:	// 4, stx
			writeAddr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			writeValue=x_reg;
			skip_cycles=1+1;
			break;
		case 0x90:	// 2, jmp, back if !cf
			if(!carry_flag) {
				curr_loc+=peekMem[curr_loc];
				skip_cycles=1;
			}
			curr_loc++;
			break;
		case 0x91:	// 6, sta, 6 given ($a)+y
			addr=deek(0xff&peekMem[curr_loc++])+(0xff&y_reg);
			writeValue=a_reg;
			writeAddr=addr;
			skip_cycles=1+3;
			break;
		case 0x94:	// 4, sty
			writeAddr=0xff&peekMem[curr_loc++]+x_reg;
			writeValue=y_reg;
			skip_cycles=1+1;
			break;
		case 0x95:	// 4, sta
			writeAddr=0xff&peekMem[curr_loc++]+x_reg;
			writeValue=a_reg;
			skip_cycles=1+1;
			break;
		case 0x96:	// 4, stx
			writeAddr=0xff&peekMem[curr_loc++]+y_reg;
			writeValue=x_reg;
			skip_cycles=1+1;
			break;
		case 0x98:	// 2, tya, A=y, N,Z
			neg_zero_flags=a_reg=y_reg;
			break;
		case 0x99:	// 5, sta, 5 but direct addressing
			writeAddr=deek(curr_loc)+(0xff&y_reg);
			writeValue=a_reg;
			curr_loc+=2;
			skip_cycles=1+2;
			break;
		case 0x9a:	// 2, txs, sp=x
			stack_ptr=x_reg;
			break;
		case 0x9d:	// 5, sta, 4 cycles plus 1 more
			writeAddr=deek(curr_loc)+(0xff&x_reg);
			writeValue=a_reg;
			curr_loc+=2;
			skip_cycles=1+2;
			break;
		case 0xa0:	// 2, load y, y=memloc
			neg_zero_flags=y_reg=peekMem[curr_loc++];
			break;
		case 0xa1:	// 6, lda, a=memloc, N,Z
			neg_zero_flags=a_reg=peekMem[deek(0xff&peekMem[curr_loc++]+x_reg)];
			skip_cycles=1+3;
			break;
		case 0xa2:	// 2, load x, x=memloc
			neg_zero_flags=x_reg=peekMem[curr_loc++];
			break;
		case 0xa4:	// 3, load y from memloc, y=memloc, N,Z
			neg_zero_flags=y_reg=peekMem[0xff&peekMem[curr_loc++]];
			skip_cycles=1;
			break;
		case 0xa5:	// 3, lda, a=memloc, N,Z
			neg_zero_flags=a_reg=peekMem[0xff&peekMem[curr_loc++]];
			skip_cycles=1;
			break;
		case 0xa6:	// 3, ldx, a=memloc, N,Z
			neg_zero_flags=x_reg=peekMem[0xff&peekMem[curr_loc++]];
			skip_cycles=1;
			break;
		case 0xa8:	// 2, tay, moves A to Y, N,Z
			neg_zero_flags=y_reg=a_reg;
			break;
		case 0xa9:	// 2, lda, a=memloc, N,Z
			neg_zero_flags=a_reg=peekMem[curr_loc++];
			break;
		case 0xaa:	// 2, tax, moves A to X, N,Z
			neg_zero_flags=x_reg=a_reg;
			break;
		case 0xac:	// 4, ldy@$ba, y=memloc@$ba, N,Z
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			neg_zero_flags=y_reg=peekMem[addr];
			skip_cycles=1+1;
			break;
		case 0xad:	// 4, lda, a=memloc, N,Z
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			neg_zero_flags=a_reg=peekMem[addr];
			skip_cycles=1+1;
			break;
		case 0xae:	// 4, ldx, a=memloc, N,Z
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			neg_zero_flags=x_reg=peekMem[addr];
			skip_cycles=1+1;
			break;
		case 0xb0:	// 2, jmp, back if cf
			if(carry_flag) {
				curr_loc+=peekMem[curr_loc];
				skip_cycles=1;
			}
			curr_loc++;
			break;
		case 0xb1:	// 5, lda, a=memloc, N,Z
			addr=deek(0xff&peekMem[curr_loc++])+(0xff&y_reg);
			neg_zero_flags=a_reg=peekMem[addr];
			if((addr-(0xff&y_reg))/0x100!=addr/0x100)
				skip_cycles=1+3;
			else
				skip_cycles=1+2;
			break;
		case 0xb4:	// 4, ldy, a=memloc, N,Z
			neg_zero_flags=y_reg=peekMem[0xff&peekMem[curr_loc++]+x_reg];
			skip_cycles=1+1;
			break;
		case 0xb5:	// 4, lda, a=memloc, N,Z
			neg_zero_flags=a_reg=peekMem[0xff&peekMem[curr_loc++]+x_reg];
			skip_cycles=1+1;
			break;
		case 0xb6:	// 4, ldx, a=memloc, N,Z
			neg_zero_flags=x_reg=peekMem[0xff&peekMem[curr_loc++]+y_reg];
			skip_cycles=1+1;
			break;
		case 0xb8:	// 2, clv, of=0
			overflow_flag=false;
			break;
		case 0xb9:	// 4, mody, lda, a=memloc, N,Z
			addr=deek(curr_loc)+(0xff&y_reg);
			curr_loc+=2;
			neg_zero_flags=a_reg=peekMem[addr];
			// check for page boundaries
			if((addr-(0xff&y_reg))/0x100!=addr/0x100)
				skip_cycles=1+3;
			else
				skip_cycles=1+2;
			break;
		case 0xba:	// 2, tsx, x=sp, N,Z
			neg_zero_flags=x_reg=stack_ptr;
			break;
		case 0xbc:	// 4, modx, ldy, a=memloc, N,Z
			addr=deek(curr_loc)+(0xff&x_reg);
			curr_loc+=2;
			neg_zero_flags=y_reg=peekMem[addr];
			// check for page boundaries
			if((addr-(0xff&x_reg))/0x100!=addr/0x100)
				skip_cycles=1+3;
			else
				skip_cycles=1+2;
			break;
		case 0xbd:	// 4, mmodx, lda, a=memloc, N,Z
			addr=deek(curr_loc)+(0xff&x_reg);
			curr_loc+=2;
			neg_zero_flags=a_reg=peekMem[addr];
			// check for page boundaries
			if((addr-(0xff&x_reg))/0x100!=addr/0x100)
				skip_cycles=1+3;
			else
				skip_cycles=1+2;
			break;
		case 0xbe:	// 4, modxy, ldx, a=memloc, N,Z
			addr=deek(curr_loc)+(0xff&y_reg);
			curr_loc+=2;
			neg_zero_flags=x_reg=peekMem[addr];
			// check for page boundaries
			if((addr-(0xff&y_reg))/0x100!=addr/0x100)
				skip_cycles=1+3;
			else
				skip_cycles=1+2;
			break;
		case 0xbf:	// 4, lda and ldx together, N,Z
			temp=peekMem[deek(curr_loc)+(0xff&y_reg)];
			x_reg=temp;
			a_reg=temp;
			neg_zero_flags=temp;
			curr_loc+=2;
			break;
		// Carry is set when the operand is no greater than the register, compared unsigned. N and
		// Z come from the byte difference. For example, y=0x10 against 0x20 clears carry and
		// leaves 0xf0, which is negative.
		case 0xc0:	// 2, cpy, N,Z, carry if greater
			temp=peekMem[curr_loc++];
			carry_flag=(0xff&temp)<=(0xff&y_reg);
			neg_zero_flags=(byte)(y_reg-temp);
			break;
		case 0xc1:	// 6, cmp, N,Z, carry if greater
			addr=deek(0xff&peekMem[curr_loc++]+x_reg);
			temp=peekMem[addr];
			carry_flag=(0xff&temp)<=(0xff&a_reg);
			neg_zero_flags=(byte)(a_reg-temp);
			skip_cycles=1+3;
			break;
		case 0xc3:	// cmp, N,Z, carry if greater, plus 1 dec on address
			addr=deek(0xff&peekMem[curr_loc++]+x_reg);
			temp=peekMem[addr];
			writeAddr=addr;
			temp=(byte)(temp-1);
			writeValue=temp;
			carry_flag=(0xff&temp)<=(0xff&a_reg);
			neg_zero_flags=(byte)(a_reg-temp);
			skip_cycles=1+6;
			break;
		case 0xc4:	// 3, cpy@$a, compare y
			temp=peekMem[0xff&peekMem[curr_loc++]];
			carry_flag=(0xff&temp)<=(0xff&y_reg);
			neg_zero_flags=(byte)(y_reg-temp);
			skip_cycles=1+1;
			break;
		case 0xc5:	// 2, cmp@$a, compare a
			temp=peekMem[0xff&peekMem[curr_loc++]];
			carry_flag=(0xff&temp)<=(0xff&a_reg);
			neg_zero_flags=(byte)(a_reg-temp);
			skip_cycles=1;
			break;
		case 0xc6:	// 5, dec, N,Z, dec mem
			addr=0xff&peekMem[curr_loc++];
			temp=peekMem[addr];
			writeAddr=addr;
			neg_zero_flags=writeValue=(byte)(temp-1);
			skip_cycles=1+2;
			break;
		case 0xc7:	// ?, dec, N,Z, dec mem by 1
			addr=0xff&peekMem[curr_loc++];
			temp=peekMem[addr];
			writeAddr=addr;
			temp=(byte)(temp-1);
			writeValue=temp;
			carry_flag=(0xff&temp)<=(0xff&a_reg);
			neg_zero_flags=(byte)(a_reg-temp);
			skip_cycles=1+4;
			break;
		case 0xc8:	// 2, iny, N,Z, inc y
			neg_zero_flags=++y_reg;
			break;
		case 0xc9:	// 2, cmp, N,Z, carry if greater
			temp=peekMem[curr_loc++];
			carry_flag=(0xff&temp)<=(0xff&a_reg);
			neg_zero_flags=(byte)(a_reg-temp);
			break;
		case 0xca:	// 2, dex, N,Z
			neg_zero_flags=--x_reg;
			break;
		case 0xcc:	// 6, cpy@$ba, y, N, C
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			temp=peekMem[addr];
			carry_flag=(0xff&temp)<=(0xff&y_reg);
			neg_zero_flags=(byte)(y_reg-temp);
			skip_cycles=1+1;
			break;
		case 0xcd:	// ?4, cmp, N,Z, carry if greater
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			temp=peekMem[addr];
			carry_flag=(0xff&temp)<=(0xff&a_reg);
			neg_zero_flags=(byte)(a_reg-temp);
			skip_cycles=1+1;
			break;
		case 0xce:	// ?6, dec@$ba, N,Z
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			temp=peekMem[addr];
			writeAddr=addr;
			temp=(byte)(temp-1);
			neg_zero_flags=temp;
			writeValue=temp;
			skip_cycles=1+3;
			break;
		case 0xd0:	// 2, jne, jmp if zero
			if(neg_zero_flags!=0) {
				curr_loc+=peekMem[curr_loc];
				skip_cycles=1;
			}
			curr_loc++;
			break;
		case 0xd1:	// 5, cmp, N,Z, carry if greater
			addr=deek(0xff&peekMem[curr_loc++])+(0xff&y_reg);
			temp=peekMem[addr];
			carry_flag=(0xff&temp)<=(0xff&a_reg);
			neg_zero_flags=(byte)(a_reg-temp);
			// check for page boundaries
			if((addr-(0xff&y_reg))/0x100!=addr/0x100)
				skip_cycles=1+3;
			else
				skip_cycles=1+2;
			break;
		case 0xd5:	// 4, cmp, N,Z, carry if greater
			addr=0xff&peekMem[curr_loc++]+x_reg;
			temp=peekMem[addr];
			carry_flag=(0xff&temp)<=(0xff&a_reg);
			neg_zero_flags=(byte)(a_reg-temp);
			skip_cycles=1+1;
			break;
		case 0xd6:	// 6, dec, N,Z
			addr=0xff&peekMem[curr_loc++]+x_reg;
			temp=peekMem[addr];
			writeAddr=addr;
			temp=(byte)(temp-1);
			neg_zero_flags=temp;
			writeValue=temp;
			skip_cycles=1+3;
			break;
		case 0xd8:	// 2, cld, decimal mode
			decimal_flag=false;
			break;
		case 0xd9:	// 4, cmp, N,Z, carry if greater
			addr=deek(curr_loc)+(0xff&y_reg);
			curr_loc+=2;
			temp=peekMem[addr];
			carry_flag=(0xff&temp)<=(0xff&a_reg);
			neg_zero_flags=(byte)(a_reg-temp);
			// check for page boundaries
			if((addr-(0xff&y_reg))/0x100!=addr/0x100)
				skip_cycles=1+2;
			else
				skip_cycles=1+1;
			break;
		case 0xdd:	// 4, cmp, N,Z, carry if greater
			addr=deek(curr_loc)+(0xff&x_reg);
			curr_loc+=2;
			temp=peekMem[addr];
			carry_flag=(0xff&temp)<=(0xff&a_reg);
			neg_zero_flags=(byte)(a_reg-temp);
			// check for page boundaries
			if((addr-(0xff&x_reg))/0x100!=addr/0x100)
				skip_cycles=1+2;
			else
				skip_cycles=1+1;
			break;
		case 0xde:	// 6, dec, N,Z
			addr=deek(curr_loc)+(0xff&x_reg);
			curr_loc+=2;
			temp=peekMem[addr];
			writeAddr=addr;
			temp=(byte)(temp-1);
			neg_zero_flags=temp;
			writeValue=temp;
			skip_cycles=1+4;
			break;
		case 0xe0:	// 2, cpx, greater
			temp=peekMem[curr_loc++];
			carry_flag=(0xff&temp)<=(0xff&x_reg);
			neg_zero_flags=(byte)(x_reg-temp);
			break;
		case 0xe1:	// 6, sbc, N,Z, carry if greater
			addr=0xff&peekMem[curr_loc++]+x_reg;
			SBC(peekMem[deek(addr)]);
			skip_cycles=1+3;
			break;
		case 0xe4:	// 3, cpx, greater
			addr=0xff&peekMem[curr_loc++];
			temp=peekMem[addr];
			carry_flag=(0xff&temp)<=(0xff&x_reg);
			neg_zero_flags=(byte)(x_reg-temp);
			skip_cycles=1;
			break;
		case 0xe5:	// 3, sbc, N,Z, carry if greater
			SBC(peekMem[0xff&peekMem[curr_loc++]]);
			skip_cycles=1;
			break;
		case 0xe6:	// 5, inc, N,Z
			addr=0xff&peekMem[curr_loc++];
			temp=peekMem[addr];
			writeAddr=addr;
			temp=(byte)(temp+1);
			neg_zero_flags=temp;
			writeValue=temp;
			skip_cycles=1+2;
			break;
		case 0xe8:	// 2, inx, N,Z, inc x
			neg_zero_flags=++x_reg;
			break;
		case 0xe9:	// 2, sbc, N,Z, carry if greater
			SBC(peekMem[curr_loc++]);
			break;
		case 0xec:	// 6, cpx@$ba, greater
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			temp=peekMem[addr];
			carry_flag=(0xff&temp)<=(0xff&x_reg);
			neg_zero_flags=(byte)(x_reg-temp);
			skip_cycles=1+1;
			break;
		case 0xed:	// 4, sbc, N,Z, carry if greater
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			SBC(peekMem[addr]);
			skip_cycles=1+1;
			break;
		case 0xee:	// 6, inc, 4 cycles to get location, n,z
			addr=(0xff&peekMem[curr_loc++])+((0xff&peekMem[curr_loc++])<<8);
			temp=peekMem[addr];
			writeAddr=addr;
			temp=(byte)(temp+1);
			neg_zero_flags=temp;
			writeValue=temp;
			skip_cycles=1+3;
			break;
		case 0xf0:	// 2, beq, branch if zero
			if(neg_zero_flags==0) {
				curr_loc+=peekMem[curr_loc];
				skip_cycles=1;
			}
			curr_loc++;
			break;
		case 0xf1:	// 5, sbc, N,Z, carry if greater
			SBC(peekMem[deek(0xff&peekMem[curr_loc++])+(0xff&y_reg)]);
			skip_cycles=3;	// 5-6
			break;
		case 0xf5:	// 4, sbc, N,Z, carry if greater
			SBC(peekMem[0xff&peekMem[curr_loc++]+x_reg]);
			skip_cycles=1+1;	// 4
			break;
		case 0xf6:	// 6, inc, N,Z
			addr=0xff&peekMem[curr_loc++]+x_reg;
			temp=peekMem[addr];
			writeAddr=addr;
			temp=(byte)(temp+1);
			neg_zero_flags=temp;
			writeValue=temp;
			skip_cycles=1+3;
			break;
		case 0xf8:	// 2, sed, decimal mode
			decimal_flag=true;
			break;
		case 0xf9:	// 4, sbc, N,Z, carry if greater
			addr=deek(curr_loc)+(0xff&y_reg);
			curr_loc+=2;
			SBC(peekMem[addr]);
			if((addr-(0xff&y_reg))/0x100==addr/0x100)
				skip_cycles=1+2;
			else
				skip_cycles=1+3;
			break;
		case 0xfd:	// 4, sbc, N,Z, carry if greater
			addr=deek(curr_loc)+(0xff&x_reg);
			curr_loc+=2;
			SBC(peekMem[addr]);
			if((addr-(0xff&x_reg))/0x100==addr/0x100)
				skip_cycles=1+2;
			else
				skip_cycles=1+3;
			break;
		case 0xfe:	// 6, inc, N,Z
			addr=deek(curr_loc)+(0xff&x_reg);
			curr_loc+=2;
			temp=peekMem[addr];
			writeAddr=addr;
			temp=(byte)(temp+1);
			neg_zero_flags=temp;
			writeValue=temp;
			skip_cycles=1+4;
			break;
		case 0xff:	// 7, inc and sub
			addr=deek(curr_loc)+(0xff&x_reg);
			curr_loc+=2;
			temp=peekMem[addr];
			temp=(byte)(temp+1);
			writeAddr=addr;
			writeValue=temp;
			SBC(temp);
			skip_cycles=1+6;
			break;
	}

	// Stores are held back until the opcode has been decoded, so that every write goes through
	// this one dispatcher, which routes it by address. A writeAddr of -1 means nothing is pending.
	// Every address an opcode computes is non-negative.
	if(writeAddr>=0) {
		// this order is based on probability
		if(writeAddr<0xa000)	// terminal memory areas
			switch(writeAddr) {
			// A write to $01 is recorded as cpuport. The current direction byte at $00 then
			// becomes writeValue, so the shared code below rebuilds $01 from both.
			case 1:
				cpuport=writeValue;
				writeValue=peekMem[0];
				// fall through
			case 0:	// register 0 is at address 0, cpuport at 1
				// hide $00/$01 from user app
				peekMem[0]=writeValue;
				// Bits set in the direction byte are outputs and take cpuport's value. Input bits
				// read back from the 0x17 pattern, and bit 5 is cleared. For example, direction
				// 0x2f with cpuport 0x37 gives (0x37&0x2f)|(0x17&0xd0) = 0x27|0x10 = 0x37.
				peekMem[1]&=~(writeValue|0x20);
				peekMem[1]|=(cpuport&writeValue|0x17&~writeValue);
				// == and != bind tighter than ^, so a swap happens only when the wanted state
				// differs from the current one. BASIC is visible when bits 0 and 1 are both set,
				// and KERNAL when bit 1 is set. With $01=0x37 both are in.
				if((peekMem[1]&0x03)==3^basicPaged)	{
					swapBasic();
				}
				if((peekMem[1]&0x02)!=0^kernalPaged) {
					swapKernal();
				}
				// The $d000 block holds RAM when bits 0-1 are both clear, char ROM when bit 2 is
				// clear, and I/O otherwise. Char ROM and I/O share the same addresses, so the one
				// in place is swapped out before the other is swapped in.
				if((peekMem[1]&0x03)==0) {
					if(hardwarePaged)
						swapHardware();
					else if(charPaged)
						swapChar();
				} else if((peekMem[1]&0x04)==0) {
					if(!charPaged) {
						if(hardwarePaged)
							swapHardware();
						swapChar();
					}
				} else if(!hardwarePaged) {
					if(charPaged)
						swapChar();
					swapHardware();
				}
				break;
			default:
				peekMem[writeAddr]=writeValue;
				break;
			}
		else if(writeAddr<0xc000)	// basic
			if(basicPaged) {
				// With BASIC ROM paged in, basicMem holds the RAM under the ROM. The write
				// therefore changes that RAM, and the value shows up once the ROM is paged out.
				basicMem[writeAddr&0x1fff]=writeValue;
			} else
				peekMem[writeAddr]=writeValue;
		else if(writeAddr<0xd000)		// more xram
			peekMem[writeAddr]=writeValue; // xmode
		else if(writeAddr>=0xe000)	// kernal
			if(kernalPaged) {
				// Same rule as for BASIC: with KERNAL paged in, kernalMem holds the RAM under it.
				kernalMem[writeAddr&0x1fff]=writeValue;
			} else
				peekMem[writeAddr]=writeValue;
		else if((peekMem[1]&0x03)==0x00)	// we're in xram mode
			peekMem[writeAddr]=writeValue;
		else if(writeAddr<0xd400) {
			// VIC-II registers
			int vicAddr=writeAddr&0x3f;
			// The 0x3f mask repeats the VIC registers every 64 bytes across $d000-$d3ff. Only
			// indexes below 0x2f are stored.
			switch(vicAddr) {
			case 17:
				if((writeValue&0x40)!=0)
					vic_ecm=true;
				else
					vic_ecm=false;
				if((writeValue&0x20)!=0)
					vic_bmm=true;
				else
					vic_bmm=false;
				if((writeValue&0x10)!=0)
					vic_den=true;
				else
					vic_den=false;
				if((writeValue&0x08)!=0)
					vic_rsel=true;
				else
					vic_rsel=false;
				vic_yscrl=(byte)(writeValue&0x07);
				// CHECK RASTER
				vic_rasirq=0xff&vicRegs[0x12];
				// The compare line has 9 bits: bit 7 of register 17 gives bit 8, and register 18
				// gives the low byte. $d011 bit 7 set with $d012=0x30 gives line 0x130. The
				// initial 0xffff never matches.
				if((writeValue&0x80)!=0)
					vic_rasirq|=0x100;
				break;
			case 18:
				vic_rasirq=0xff&writeValue;
				if((vicRegs[0x11]&0x80)!=0)
					vic_rasirq|=0x100;
				break;
			case 22:
				// Bits 5 and 7 of this register always read back as set.
				writeValue=(byte)(0xa0|writeValue);
				if((writeValue&0x10)!=0)
					vic_mcm=true;
				else
					vic_mcm=false;
				if((writeValue&0x08)!=0)
					vic_csel=true;
				else
					vic_csel=false;
				vic_xscrl=(byte)(writeValue&0x07);
				break;
			case 24:
				writeValue=(byte)(writeValue|1);	// bit 0 always 1
				// Value 0x15 gives vic_vm = 0x10<<6 = $0400 and vic_cb = 0x04<<10 = $1000.
				vic_vm=(writeValue&0xf0)<<(10-4);
				vic_cb=(writeValue&0x0e)<<(11-1);
				break;
			// Writing 1 bits acknowledges those sources. With 0x19 at 0x81, writing 0x01 leaves
			// 0x80. If no enabled source remains, bit 7 and irq are cleared too, and 0x70 is
			// stored.
			case 25:
				// just clear interrupts
				temp=(byte)(~(writeValue&0xf)&vicRegs[0x19]);
				// clear the 0x80 bit if none of enabled INTs
				// are set
				if((temp&vicRegs[0x1a]&0x0f)==0)
					if((temp&0x80)!=0) {
						temp=(byte)(temp&0x7f);
						irq=false;
					}
				// bits 4-6 always read as 1
				writeValue=(byte)(0x70|temp);
				break;
			case 26:	// fix to always have updated bits
				writeValue=(byte)(0xf0|writeValue);
				break;
			case 32:
				// The low nybble is kept as the colour, and the high nybble always reads back as
				// 1s.
				vic_ec=(byte)(0x0f&writeValue);
				writeValue=(byte)(0xf0|writeValue);
				break;
			case 33:
				vic_b0c=(byte)(0x0f&writeValue);
				writeValue=(byte)(0xf0|writeValue);
				break;
			case 34:
				vic_b1c=(byte)(0x0f&writeValue);
				writeValue=(byte)(0xf0|writeValue);
				break;
			case 35:
				vic_b2c=(byte)(0x0f&writeValue);
				writeValue=(byte)(0xf0|writeValue);
				break;
			case 36:
				vic_b3c=(byte)(0x0f&writeValue);
				writeValue=(byte)(0xf0|writeValue);
				break;
			}
			// vicRegs keeps the value as written, while regs gets the form that reads back.
			// Register 0x12 is not copied because regs there holds the current raster line.
			// Register 0x11 gets bit 7 from the current raster.
			if(vicAddr<0x2f) {
		   		vicRegs[vicAddr]=writeValue;
				// don't write raster line offset values to the regs
				if(vicAddr!=0x12) {
					// do fix ups on which bits can be written
					if(vicAddr==0x11) {
						if((raster&0x100)!=0)
							writeValue=(byte)(0x80|writeValue);
						else
							writeValue=(byte)(0x7f&writeValue);
					} else if(vicAddr==0x19)
						writeValue=(byte)(0x06|writeValue);

					regs[regsOff+vicAddr]=writeValue;	// store the change
				}
			}
		} else if(writeAddr<0xd800) {
			// SID registers
			int i=writeAddr&0x1f;
			// The SID registers repeat every 32 bytes and are kept at regs 0x400+i.
			if(i<29)	// registers 29-31 are junk
				regs[regsOff+0x400+i]=writeValue;
		} else if(writeAddr<0xdbe8)
			// colour memory
			regs[regsOff+(writeAddr&0xbff)]=(byte)(writeValue&0xf);
		else if(writeAddr>=0xdc00) {
			// CIA 1 is kept at regs 0xc00+i and CIA 2 at 0xd00+i. Each has 16 registers mirrored
			// through its page.
			if(writeAddr<0xdd00) {
				// CIA 1
				int i=writeAddr&0x0f;
				// just store it, we'll read from the appropriate reg if need be
				regs[regsOff+0xc00+i]=writeValue;
				switch(i) {
				case 0x04:
					// just store the latch
					latch1a&=0xff00;
					latch1a|=0xff&writeValue;
					break;
				case 0x05:
					// just store the latch
					latch1a&=0xff;
					latch1a|=((0xff&writeValue)<<8);
					break;
				case 0x06:
					// just store the latch
					latch1b&=0xff00;
					latch1b|=0xff&writeValue;
					break;
				case 0x07:
					// just store the latch
					latch1b&=0xff;
					latch1b|=((0xff&writeValue)<<8);
					break;
				// Bit 7 selects set or clear for the mask bits given in bits 0-4. 0x81 enables the
				// timer A interrupt, 0x01 disables it, and 0x7f clears all five.
				case 0x0d:
					// remove any interrupt stuff
					if((writeValue&0x01)!=0) {
						if((writeValue&0x80)!=0)
							icr1set|=0x01;
						else
							icr1set&=0xfe;
					}
					if((writeValue&0x02)!=0) {
						if((writeValue&0x80)!=0)
							icr1set|=0x02;
						else
							icr1set&=0xfd;
					}
					if((writeValue&0x04)!=0) {
						if((writeValue&0x80)!=0)
							icr1set|=0x04;
						else
							icr1set&=0xfb;
					}
					if((writeValue&0x08)!=0) {
						if((writeValue&0x80)!=0)
							icr1set|=0x08;
						else
							icr1set&=0xf7;
					}
					if((writeValue&0x10)!=0) {
						if((writeValue&0x80)!=0)
							icr1set|=0x10;
						else
							icr1set&=0xef;
					}
					break;
				case 0x0f:
					// set timer b
					// load bit
					if((writeValue&0x10)!=0) {
						// set the t1b stuff
						t1b=regs[regsOff+0xc06]=(byte)latch1b;
					}
					if((writeValue&0x01)!=0)
						enable1b=true;
					else
						enable1b=false;
					break;
				case 0x0e:
					// set timer a
					// load bit
					if((writeValue&0x10)!=0) {
						// set the t1a stuff
						t1a=regs[regsOff+0xc04]=(byte)latch1a;
						// The counters are bytes, so only the low 8 bits of the latch are loaded.
					}
					// Bit 0 starts and stops the timer, whether or not bit 4 (load) is set.
					if((writeValue&0x01)!=0)
						enable1a=true;
					else
						enable1a=false;
					break;
				}
			} else if(writeAddr<0xde00) {
				// CIA 2
				int i=writeAddr&0x0f;
				// write the new value
				// don't store $dd00, out serial bus
				if(i!=0)
					regs[regsOff+0xd00+i]=writeValue;
				switch(i) {
				// The bank bits are inverted: 0x03 selects $0000, and 0x00 selects $c000.
				case 0x00:
					// vic bank (note inverse)
					vic_bank=(~writeValue&3)<<14;
					break;
				case 0x04:
					// just store the latch
					latch2a&=0xff00;
					latch2a|=0xff&writeValue;
					break;
				case 0x05:
					// just store the latch
					latch2a&=0xff;
					latch2a|=((0xff&writeValue)<<8);
					break;
				case 0x06:
					// just store the latch
					latch2b&=0xff00;
					latch2b|=0xff&writeValue;
					break;
				case 0x07:
					// just store the latch
					latch2b&=0xff;
					latch2b|=((0xff&writeValue)<<8);
					break;
				case 0x0d:
					// remove any interrupt stuff
					if((writeValue&0x01)!=0) {
						if((writeValue&0x80)!=0)
							icr2set|=0x01;
						else
							icr2set&=0xfe;
					}
					if((writeValue&0x02)!=0) {
						if((writeValue&0x80)!=0)
							icr2set|=0x02;
						else
							icr2set&=0xfd;
					}
					if((writeValue&0x04)!=0) {
						if((writeValue&0x80)!=0)
							icr2set|=0x04;
						else
							icr2set&=0xfb;
					}
					if((writeValue&0x08)!=0) {
						if((writeValue&0x80)!=0)
							icr2set|=0x08;
						else
							icr2set&=0xf7;
					}
					if((writeValue&0x10)!=0) {
						if((writeValue&0x80)!=0)
							icr2set|=0x10;
						else
							icr2set&=0xef;
					}
					break;
				case 0x0f:
					// set timer b
					// load bit
					if((writeValue&0x10)!=0) {
						// set the t2b stuff
						t2b=regs[regsOff+0xd06]=(byte)latch2b;
					}
					if((writeValue&0x01)!=0)
						enable2b=true;
					else
						enable2b=false;
					break;
				case 0x0e:
					// set timer a
					// load bit
					if((writeValue&0x10)!=0) {
						// set the t2a stuff
						t2a=regs[regsOff+0xd04]=(byte)latch2a;
					}
					if((writeValue&0x01)!=0)
						enable2a=true;
					else
						enable2a=false;
					break;
				}
			}
		}
		writeAddr=-1;
	}
		}

		// check to see if timer b should count from timer a
		// do timer a, timer b
/*
		CRA bit 0 = 1, start timer
		CRA bit 3 = 1, make one shot
		CRB bits 5/6: 00 count phase 2
		CRB bits 5/6: 01 count positive transitions of CNT
		CRB bits 5/6: 10 count underflow of timer a
		CRB bits 5/6: 11 count underflow of timer a in CNT pulses
*/
		if(enable1a) {
			// The counter is reloaded when it reaches 0 and then decremented in the same step. A
			// latch low byte of 5 underflows every 5 steps, and 0 every 256. A one-shot control
			// value of 0x09 drops to 0x08, and the timer stops.
			if(t1a==0) {
				t1a=(byte)latch1a;	// latches are signed
				// if one shot, enable shouldn't be on anymore
				if((regs[regsOff+0xc0e]&(1+8))==(1+8)) {
					regs[regsOff+0xc0e]--;
					enable1a=false;
				}
				if((icr1set&0x01)!=0) {
					irq=true;
					regs[regsOff+0xc0d]=(byte)(0x80|1);
				} else
					regs[regsOff+0xc0d]|=1;
				// When bits 5-6 of CRB are 10 (value 64), timer B counts timer A underflows here.
				// Otherwise it counts every step, but only when those bits are 00.
				if((regs[regsOff+0xc0f]&96)==64)
					regs[regsOff+0xc06]=--t1b;
			}
			regs[regsOff+0xc04]=--t1a;
		}
		if(enable1b) {
			if(t1b==0) {
				t1b=regs[regsOff+0xc06]=(byte)latch1b;	// latches are signed
				// if one shot, enable shouldn't be on anymore
				if((regs[regsOff+0xc0f]&(1+8))==(1+8)) {
					regs[regsOff+0xc0f]--;
					enable1b=false;
				}
				if((icr1set&0x02)!=0) {
					irq=true;
					regs[regsOff+0xc0d]=(byte)(0x80|2);
				} else
					regs[regsOff+0xc0d]|=2;
			} else
				if((regs[regsOff+0xc0f]&96)==0)
					regs[regsOff+0xc06]=--t1b;
		}
		// CIA 2 underflows raise nmi, while CIA 1 underflows raise irq.
		if(enable2a) {
			if(t2a==0) {
				t2a=(byte)latch2a;	// latches are signed
				// if one shot, enable shouldn't be on anymore
				if((regs[regsOff+0xd0e]&(1+8))==(1+8)) {
					regs[regsOff+0xd0e]--;
					enable2a=false;
				}
				if((icr2set&0x01)!=0) {
					nmi=true;
					regs[regsOff+0xd0d]=(byte)(0x80|1);
				} else
					regs[regsOff+0xd0d]|=1;
				if((regs[regsOff+0xd0f]&96)==64)
					regs[regsOff+0xd06]=--t2b;
			}
			regs[regsOff+0xd04]=--t2a;
		}
		if(enable2b) {
			if(t2b==0) {
				t2b=regs[regsOff+0xd06]=(byte)latch2b;	// latches are signed
				// if one shot, enable shouldn't be on anymore
				if((regs[regsOff+0xd0f]&(1+8))==(1+8)) {
					regs[regsOff+0xd0f]--;
					enable2b=false;
				}
				if((icr2set&0x02)!=0) {
					nmi=true;
					regs[regsOff+0xd0d]=(byte)(0x80|2);
				} else
					regs[regsOff+0xd0d]|=2;
			} else
				if((regs[regsOff+0xd0f]&96)==0)
					regs[regsOff+0xd06]=--t2b;
		}
	}
	}

	// draw the text screen from screen memory and colour memory
	addr=0x400;
	// The text screen is always read from $0400-$07e7, 40x25 = 1000 bytes. Colour comes from regs
	// 0x800-0xbe7, where colour-memory writes land ($d800&0xbff = 0x800). The background comes
	// from register 0x21.
	for(int row=0; row<25; row++)
		for(int col=0; col<40; col++) {
			putCBMChar(0xff&peekMem[addr], col, row, regs[regsOff+0x400+addr], 0xf&regs[regsOff+0x21]);
			addr++;
		}
    }

    // add byte b to the accumulator
    private final void ADC(byte b) {
	int temp;
	// set c to be 1 if we're carrying, or 0 if we're not
	int c=carry_flag?1:0;
	// In decimal mode, 0x09+0x01: the low nybble gives 10, which becomes 16 (0x10). For 0x99+0x01
	// the high nybbles give 0xa0, so carry is set and 0x60 is added, leaving A at 0x00.
	if(decimal_flag) {
		// BCD
		// add low nybbles
		temp=(a_reg&0x0f)+(b&0x0f)+c;
		if((temp&0xff)>=10)
			temp=(temp&0xff00)+((temp+6)&0xff);
		if((temp&0xff)>=32)
			temp=(temp&0xff0f)+16;
		// add high nybbles
		temp+=(a_reg&0xf0)+(b&0xf0);
		// leave the negative flag in a friendly state
		boolean negative=(temp&0x80)!=0;
		// Z is taken from the binary sum, not the BCD result. 0x99+0x01 is 0x9a, so Z stays clear
		// even though A becomes 0.
		boolean zero=(0xff&(a_reg&0xff)+(b&0xff)+c)==0;
		if(negative&&zero) System.out.println("negative zero fuckup in ADC");
		neg_zero_flags=(byte)temp;
		// if && is true, we're zero
		if(zero) {
			neg_zero_flags=0;
		} else
			// if it looks like we're zero, fix it up
			if(neg_zero_flags==0)
				neg_zero_flags++;
		overflow_flag=(~(a_reg&0xff^b&0xff)&(a_reg&0xff^temp&0xff)&128)!=0;
		// the old fashioned way
		carry_flag=temp>=0xa0;
		if(carry_flag) temp+=0x100-0xa0;
		// save the result in the a register
		a_reg=(byte)temp;
	} else {
		// the old silly way
		temp=(a_reg&0xff)+(b&0xff)+c;	// add the accum and given num
		// Overflow is set only when both operands have the same sign and the result's sign
		// differs. 0x50+0x50 gives 0xa0 with V set and C clear. Carry is bit 8 of the int sum.
		neg_zero_flags=(byte)temp;	// first byte for negative flag
		overflow_flag=((a_reg&128)!=(b&128))?false:((a_reg&128)!=(temp&128));
		carry_flag=(temp&0xff00)!=0;
		a_reg=(byte)temp;
	}
    }

    // sub byte b from the accumulator
    private final void SBC(byte b) {
	// c here is the borrow, the inverse of carry.
	int temp;
	// set c to be 1 if we're borrowing, or 0 if we're not
	int c=carry_flag?0:1;
	// In decimal mode, 0x10-0x01 with carry set: the low part is 255, which is under 256, so it
	// becomes 249. Adding the high difference 0x10 gives 0x109, so carry is set and A is 0x09.
	if(decimal_flag) {
		// BCD
		// subtract low nybbles
		temp=(a_reg&0x0f)+256-((b&0x0f)+c);
		if(temp<256)
			temp-=6;
		// see if we need less than 0
		if(temp<240)
			temp+=16;
		// subtract high nybbles
		temp+=(a_reg&0xf0)-(b&0xf0);
		boolean negative=(temp&0x80)!=0;
		boolean zero=(0xff&(a_reg&0xff)-(b&0xff)-c)==0;
		if(negative&&zero) System.out.println("negative zero fuckup in SBC");
		neg_zero_flags=(byte)temp;
		// if && is true, we're zero
		if(zero) {
			neg_zero_flags=0;
		} else
			// if it looks like we're zero, fix it up
			if(neg_zero_flags==0)
				neg_zero_flags++;
		overflow_flag=(~(temp&0xff^b&0xff)&(a_reg&0xff^b&0xff)&128)!=0;
		// the old fashioned way
		carry_flag=(temp&0xff00)!=0;
		if(!carry_flag) temp=(temp&0xff00)+(0xff&(temp&0xff)-96);
		// save the result in the a register
		a_reg=(byte)temp;
	} else {
		// the old silly way
		temp=256+(a_reg&0xff)-(b&0xff)-c;	// subtract the accum and given num
		// temp carries an extra 256, so carry means no borrow. 0x05-0x03 gives 258 (carry set,
		// A=2). 0x03-0x05 gives 254 (carry clear, A=0xfe).
		neg_zero_flags=(byte)temp;	// first byte for negative flag
		overflow_flag=(~(temp&0xff^b&0xff)&(a_reg&0xff^b&0xff)&128)!=0;
		carry_flag=(temp&0xff00)!=0;
		a_reg=(byte)temp;
	}
    }

    // peek the word at 'addr'
    private final int deek(int addr) {
	// The word is little-endian: bytes 0x34, 0x12 give 0x1234.
	return((0xff&peekMem[addr])+((0xff&peekMem[addr+1])<<8));
    }

    // given a character code, it calculates where the bitmap lies in memory
    // and draws it at the given x-y coordinates
    private final void putCBMChar(int ch, int x, int y, int color, int back) {
	int i, j, glyphRow, bit;
	// 0xa00 is 320*8, one text row of pixels. Column 1, row 2 starts at 8+5120.
	int buffPos=x*8+0xa00*y;

	// Glyph rows are read from charMem, most significant bit first. charMem holds the character
	// ROM only while swapChar has not paged it into peekMem.
	for(i=0; i<8; i++) {
		// build an int that looks like the curr line in the memory map
		glyphRow=0xff&charMem[ch*8+i];
		bit=0x80;
		for(j=0; j<8; j++) {
			int used;
			if(glyphRow>=bit) {
				glyphRow-=bit;
				used=color;
			} else
				used=back;
			// set the RGB value that the color points to
			pbuff[j+320*i+buffPos]=palette[used];
			// shift right 1 bit
			bit=bit>>1;
		}
	}
    }

    // draws CBM text out on the screen
    // only draws up to 40 characters
    private final void putCBMStr(String text, int x, int y, int c, int b) {
	int l=text.length();

	// Text is clipped at column 40, and an x of 40 or more draws nothing. &0x3f maps ASCII to
	// screen codes: 'A' (0x41) becomes 1, and '0' stays 0x30.
	if(x+l>40)	// bring down to a limit
		l=40-x;
	for(int i=0; i<l; i++)
		putCBMChar(text.charAt(i)&0x3f, x++, y, c, b);
    }

    // displays the instruction at 'addr' on the given row
    // might display byte, maybe 2, or 3 bytes of memory ($xyzz), $*a,
    //  and $ba
    // returns the instruction length
    private final int putInst(int addr, int row) {
	putCBMStr(hexToString(addr, 4), 0, row, 1, 0);

	// display the stuff that's in memory, then display the mnemonic
	// overshoots screen, but whatever, won't crash

	putCBMStr(hexToString(peekMem[addr], 2), 5, row, 2, 0);
	putCBMStr(hexToString(peekMem[addr+1], 2), 8, row, 2, 0);
	putCBMStr(hexToString(peekMem[addr+2], 2), 11, row, 2, 0);

	int n=1;
	String tempStr=instNames[0xff&peekMem[addr]];
	// The placeholders are lowercase because the mnemonics are uppercase. "*a" becomes the branch
	// target addr+2+offset; offset 0xfe at $1000 shows $1000. 'a' becomes the low operand byte and
	// 'b' the high one, so "$ba" with bytes 0x34, 0x12 shows $1234. n is the instruction length.
	int tempInt=tempStr.indexOf('*');
	if(tempInt>=0) {
		tempStr=tempStr.substring(0, tempInt)+
		hexToString(addr+2+peekMem[addr+1], 4)+
		tempStr.substring(tempInt+2);
		n=2;
	} else if((tempInt=tempStr.indexOf('a'))>=0) {
		tempStr=tempStr.substring(0, tempInt)+
		hexToString(peekMem[addr+1], 2)+tempStr.substring(tempInt+1);
		if((tempInt=tempStr.indexOf('b'))>=0) {
			tempStr=tempStr.substring(0, tempInt)+
			hexToString(peekMem[addr+2], 2)+
			tempStr.substring(tempInt+1);
			n=3;
		} else
			n=2;
	}
	putCBMStr(tempStr, 14, row, 1, 0);
	return(n);
    }


    // returns a string representing text for the value of the register
    private final String hexToString(int i, int size) {
	// Negative bytes give 8 hex digits, and truncation keeps the last ones: -1 with size 2 gives
	// "FF".
	String str=Integer.toHexString(i).toUpperCase();

	if(str.length()<=size) {
		while(str.length()<size)
			str="0"+str;
		return(str);
	}

	// if str is longer than max digits, truncate
	return(str.substring(str.length()-size));
    }

    // This array is a list of all the *strings* that display the
    //  instruction names in english.
    private final String instNames[]={"BRK", "ORA ($a,X)", "???", "??? ($a,X)", "??? $a", "ORA $a", "ASL $a", "??? $a", "PHP", "ORA #$a", "ASL", "??? #$a", "??? $ba", "ORA $ba", "ASL $ba", "??? $ba", "BPL $*a", "ORA ($a),Y", "???", "??? ($a),Y", "??? $a,X", "ORA $a,X", "ASL $a,X", "??? $a,X", "CLC", "ORA $ba,Y", "???", "??? $ba,Y", "??? $a", "ORA $ba,X", "ASL $ba,X", "??? $ba,X",
	"JSR $ba", "AND ($a,X)", "NOP", "??? ($a,X)", "BIT $a", "AND $a", "ROL $a", "??? $a", "PLP", "AND #$a", "ROL", "??? #$a", "BIT $ba", "AND $ba", "ROL $ba", "??? $ba", "BMI $*a", "AND ($a),Y", "???", "??? ($a),Y", "??? $a,X", "AND $a,X", "ROL $a,X", "??? $a,X", "SEC", "AND $ba,Y", "???", "??? $ba,Y", "??? $ba,X", "AND $ba,X", "ROL $ba,X", "??? $ba,X",
	"RTI", "EOR ($a,X)", "???", "??? ($a,X)", "??? $a", "EOR $a", "LSR $a", "??? $a", "PHA", "EOR #$a", "LSR", "??? #$a", "JMP $ba", "EOR $ba", "LSR $ba", "??? $ba", "BVC $*a", "EOR ($a),Y", "???", "??? ($a),Y", "??? $a,X", "EOR $a,X", "LSR $a,X", "??? $a,X", "CLI", "EOR $ba,Y", "???", "??? $ba,Y", "??? $ba,X", "EOR $ba,X", "LSR $ba,X", "??? $ba,X",
	"RTS", "ADC ($a,X)", "???", "??? ($a,X)", "??? $a", "ADC $a", "ROR $a", "??? $a", "PLA", "ADC #$a", "ROR", "??? #$a", "JMP ($ba)", "ADC $ba", "ROR $ba", "??? $ba", "BVS $*a", "ADC ($a),Y", "???", "??? ($a),Y", "??? $a,X", "ADC $a,X", "ROR $a,X", "??? $a,X", "SEI", "ADC $ba,Y", "???", "??? $ba,Y", "??? $ba,X", "ADC $ba,X", "ROR $ba,X", "??? $ba,X",
	"??? #$a", "STA ($a,X)", "??? #$a", "??? ($a,X)", "STY $a", "STA $a", "STX $a", "??? $a", "DEY", "??? #$a", "TXA", "??? #$a", "STY $ba", "STA $ba", "STX $ba", "??? $ba", "BCC $*a", "STA ($a),Y", "???", "??? ($a),Y", "STY $a,X", "STA $a,X", "STX $a,Y", "??? $a,Y", "TYA", "STA $ba,Y", "TXS", "??? $ba,Y", "??? $ba,X", "STA $ba,X", "??? $ba,Y", "??? $ba,Y",
	"LDY #$a", "LDA ($a,X)", "LDX #$a", "??? ($a,X)", "LDY $a", "LDA $a", "LDX $a", "??? $a", "TAY", "LDA #$a", "TAX", "??? #$a", "LDY $ba", "LDA $ba", "LDX $ba", "??? $ba", "BCS $*a", "LDA ($a),Y", "???", "??? ($a),Y", "LDY $a,X", "LDA $a,X", "LDX $a,Y", "??? $a,Y", "CLV", "LDA $ba,Y", "TSX", "??? $ba,Y", "LDY $ba,X", "LDA $ba,X", "LDX $ba,Y", "??? $ba,Y",
	"CPY #$a", "CMP ($a,X)", "??? #$a", "??? ($a,X)", "CPY $a", "CMP $a", "DEC $a", "??? $a", "INY", "CMP #$a", "DEX", "??? #$a", "CPY $ba", "CMP $ba", "DEC $ba", "??? $ba", "BNE $*a", "CMP ($a),Y", "???", "??? ($a),Y", "??? $a,X", "CMP $a,X", "DEC $a,X", "??? $a,X", "CLD", "CMP $ba,Y", "???", "??? $ba,Y", "??? $ba,X", "CMP $ba,X", "DEC $ba,X", "??? $ba,X",
	"CPX #$a", "SBC ($a,X)", "??? #$a", "??? ($a,X)", "CPX $a", "SBC $a", "INC $a", "??? $a", "INX", "SBC #$a", "NOP", "??? #$a", "CPX $ba", "SBC $ba", "INC $ba", "??? $ba", "BEQ $*a", "SBC ($a),Y", "???", "??? ($a),Y", "??? $a,X", "SBC $a,X", "INC $a,X", "??? $a,X", "SED", "SBC $ba,Y", "???", "??? $ba,Y", "??? $ba,X", "SBC $ba,X", "INC $ba,X", "??? $ba,X"
};

}
