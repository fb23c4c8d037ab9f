import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The rules the jobs rest on, run on a bare machine: programs go into RAM at $1000, the IRQ and
 * BRK vector points at $2000 and the NMI vector at $3000.
 */
class RulesTest {
	Machine m=Machine.bare();

	@Test
	void addAndSubtractInBinaryAndDecimal() {
		// cld/sed, clc/sec, lda #a, adc/sbc #b: A, and N V - - - - Z C under a mask
		String cases[][]={
			{"d8 18 a9 50 69 50", "a0", "c0", "c3"},	// signs overflow
			{"d8 18 a9 ff 69 01", "00", "03", "c3"},	// carry out, zero
			{"d8 38 a9 05 e9 03", "02", "01", "c3"},	// no borrow
			{"d8 38 a9 03 e9 05", "fe", "80", "c3"},	// borrow
			{"d8 38 a9 80 e9 01", "7f", "41", "c3"},	// overflow
			{"f8 38 a9 58 69 46", "05", "01", "01"},	// 58+46+1, decimal carry
			{"f8 18 a9 09 69 01", "10", "00", "01"},
			{"f8 38 a9 10 e9 01", "09", "01", "01"},
			{"f8 38 a9 00 e9 01", "99", "00", "01"},	// decimal borrow
		};
		for(String c[] : cases) {
			m.run(c[0], 1);
			assertEquals(Integer.parseInt(c[1], 16), m.a(), c[0]);
			assertEquals(Integer.parseInt(c[2], 16), m.flags()&Integer.parseInt(c[3], 16), c[0]);
		}
	}

	@Test
	void bitTakesNAndVFromTheByte() {
		// $50 holds $c1: lda #$01; bit $50, then lda #$41; bit $0050
		m.poke(0x50, "c1");
		m.run("a9 01 24 50", 1);
		assertEquals(0xc0, m.flags()&0xc2);
		m.run("a9 41 2c 50 00", 1);
		assertEquals(0xc0, m.flags()&0xc2);
	}

	@Test
	void branchesJumpsAndTheStack() {
		// ldx #3; dex; bne back; beq over lda #$11; jsr $1100 (lda #$42; rts)
		m.poke(0x1100, "a9 42 60");
		m.run("a2 03 ca d0 fd f0 02 a9 11 20 00 11", 1);
		assertEquals(0, 0xff&(byte)m.get("x_reg"));
		assertEquals(0x42, m.a());
		assertEquals(-1, (byte)m.get("stack_ptr"));
		assertEquals(0x10, m.peek(0x1ff));	// JSR pushed $100b, its last byte
		assertEquals(0x0b, m.peek(0x1fe));

		// jmp ($40ff) takes its high byte from $4000, not $4100
		m.poke(0x40ff, "00");
		m.poke(0x4000, "12");
		m.poke(0x4100, "99");
		m.poke(0x1200, "a9 77 4c 03 10");
		m.run("6c ff 40", 1);
		assertEquals(0x77, m.a());

		// the stack wraps within $0100-$01ff
		m.run("a2 00 9a a9 ab 48 a9 cd 48 68 68", 1);
		assertEquals(0xab, m.peek(0x100));
		assertEquals(0xcd, m.peek(0x1ff));
		assertEquals(0xab, m.a());
		assertEquals(0, (byte)m.get("stack_ptr"));
	}

	@Test
	void brkAndRti() {
		// brk, a padding byte, inx; the handler does iny and rti
		m.poke(0x2000, "c8 40");
		m.run("00 ea e8", 1);
		assertEquals(1, (byte)m.get("y_reg"));
		assertEquals(1, (byte)m.get("x_reg"));
		assertEquals(0x10, m.peek(0x1fd)&0x10, "pushed with the break bit");
		assertEquals(0, m.flags()&0x04, "RTI restored I");
		assertEquals(-1, (byte)m.get("stack_ptr"));
	}

	@Test
	void pagingThroughThePort() {
		m=new Machine(new Comeback64());
		((byte[])m.get("basicMem"))[0]=(byte)0xba;
		((byte[])m.get("kernalMem"))[0]=(byte)0xce;
		java.util.Arrays.fill((byte[])m.get("charMem"), (byte)0xc4);
		m.call("clearMem");
		// sta $a000 under BASIC, then read $a000, $e000 and $d000 for $01 = 37, 36, 35, 33, 34, 37;
		// at 34 sta $d020 lands in RAM and reads back, and the border register keeps its 0
		m.run("a9 55 8d 00 a0 ad 00 a0 85 20"
			+" a9 36 85 01 ad 00 a0 85 21 ad 00 e0 85 22"
			+" a9 35 85 01 ad 00 e0 85 23 ad 00 d0 85 24"
			+" a9 33 85 01 ad 00 d0 85 25"
			+" a9 34 85 01 ad 00 d0 85 26 a9 01 8d 20 d0 ad 20 d0 85 28"
			+" a9 37 85 01 ad 00 a0 85 27 ad 20 d0 85 29", 1);
		String seen="";
		for(int i=0x20; i<0x2a; i++)
			seen+=String.format("%02x ", m.peek(i));
		assertEquals("ba 55 ce 99 00 c4 99 ba 01 00 ", seen);
	}

	@Test
	void rasterCompareRaisesIrqOnlyWhenEnabled() {
		m.poke(0x2000, "e6 20 40");	// inc $20; rti, without acknowledging
		// $d01a=0, compare line $40, cli
		m.run("a9 00 8d 1a d0 a9 40 8d 12 d0 58", 1);
		assertEquals(0x99, m.peek(0x20));
		assertEquals(0x01, m.peek(0xd019)&0x81, "latched but no interrupt");
		m.run("a9 01 8d 1a d0", 2);
		assertEquals(0x9b, m.peek(0x20), "one a frame");
		assertEquals(0x81, m.peek(0xd019)&0x81);
		m.poke(0x2000, "e6 20 a9 01 8d 19 d0 40");	// now acknowledged through $d019
		m.run("ea", 1);
		assertEquals(0x9c, m.peek(0x20));
		assertEquals(0, m.peek(0xd019)&0x81);
	}

	@Test
	void ciaTimersRaiseIrqAndNmi() {
		m.poke(0x2000, "e6 20 40");	// IRQ: inc $20; rti
		m.poke(0x3000, "e6 21 40");	// NMI: inc $21; rti
		m.poke(0x20, "00 00");
		// CIA 1 timer A, latch 0 (256 steps), interrupt on, continuous
		String cia1="a9 00 8d 04 dc 8d 05 dc a9 81 8d 0d dc a9 11 8d 0e dc";
		m.run("78 "+cia1, 1);
		assertEquals(0, m.peek(0x20), "I holds it off");
		m.run("58", 1);
		assertTrue(m.peek(0x20)>70, "about 78 a frame: "+m.peek(0x20));
		// bit 0 stops and starts it without bit 4 (load)
		m.run("a9 00 8d 0e dc", 1);
		m.poke(0x20, "00");
		m.run("ea", 1);
		assertEquals(0, m.peek(0x20), "stopped");
		m.run("a9 01 8d 0e dc", 1);
		assertTrue(m.peek(0x20)>70, "started: "+m.peek(0x20));
		m.poke(0x20, "00");
		m.run("78 a9 40 8d 04 dc a9 19 8d 0e dc 58", 2);	// one-shot, latch $40
		assertEquals(1, m.peek(0x20));
		assertEquals(0x18, m.peek(0xdc0e));
		// CIA 2 timer A raises NMI, whatever I says
		m.run("78 "+cia1.replace("dc", "dd"), 1);
		assertTrue(m.peek(0x21)>70, "about 78 a frame: "+m.peek(0x21));
		m.run("a9 00 8d 0e dd", 1);
		m.poke(0x21, "00");
		m.run("ea", 1);
		assertEquals(0, m.peek(0x21), "stopped");
	}

	@Test
	void keyPressedFillsTheBuffer() {
		m.poke(0xc6, "00");
		for(int k=KeyEvent.VK_A; k<=KeyEvent.VK_K; k++)
			m.press(k, (char)k, 0);
		m.press(KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED, 0);
		assertEquals(10, m.peek(0xc6));
		for(int i=0; i<10; i++)
			assertEquals(65+i, m.peek(0x277+i));
		assertEquals(0x66, m.peek(0x281), "the 11th is dropped");
		m.poke(0xc6, "03");
		m.press(KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED, 0);
		assertEquals(3, m.peek(0xc6), "an unmapped key is ignored");

		// the other mapped keys and their PETSCII codes
		int keys[][]={{KeyEvent.VK_UP, 145}, {KeyEvent.VK_NUMPAD8, 145}, {KeyEvent.VK_DOWN, 17},
			{KeyEvent.VK_NUMPAD2, 17}, {KeyEvent.VK_LEFT, 157}, {KeyEvent.VK_NUMPAD4, 157},
			{KeyEvent.VK_RIGHT, 29}, {KeyEvent.VK_NUMPAD6, 29}, {KeyEvent.VK_INSERT, 148},
			{KeyEvent.VK_DELETE, 20}, {KeyEvent.VK_ESCAPE, 3}, {KeyEvent.VK_NUMPAD7, 34},
			{KeyEvent.VK_NUMPAD9, 147}};
		for(int k[] : keys) {
			m.poke(0xc6, "00");
			m.press(k[0], KeyEvent.CHAR_UNDEFINED, 0);
			assertEquals(k[1], m.peek(0x277), KeyEvent.getKeyText(k[0]));
		}
	}

	@Test
	void loadPrgPutsTheFileIntoRam() throws Exception {
		m.set("frame", new Frame());
		File prg=File.createTempFile("load", ".prg");
		prg.deleteOnExit();
		Files.write(prg.toPath(), new byte[] {0x01, 0x08, 1, 2, 3, 4, 5});
		m.call("loadPRG", prg.getPath());
		assertEquals(0x0102030405L, Long.parseLong(String.format("%02x%02x%02x%02x%02x",
			m.peek(0x801), m.peek(0x802), m.peek(0x803), m.peek(0x804), m.peek(0x805)), 16));
		// the pointers follow its end
		assertEquals("05 08 06 08 07 08", String.format("%02x %02x %02x %02x %02x %02x",
			m.peek(0x2d), m.peek(0x2e), m.peek(0x2f), m.peek(0x30), m.peek(0x31), m.peek(0x32)));

		m.call("loadPRG", prg.getPath()+".missing");
		assertEquals(0x05, m.peek(0x2d), "an unreadable file changes nothing");

		// under the BASIC ROM it lands in RAM, seen once $01 pages BASIC out
		Files.write(prg.toPath(), new byte[] {0x00, (byte)0xa0, 0x5a});
		m.call("loadPRG", prg.getPath());
		assertEquals(0, m.peek(0xa000));
		m.run("a9 36 85 01 ad 00 a0", 1);
		assertEquals(0x5a, m.a());
	}
}
