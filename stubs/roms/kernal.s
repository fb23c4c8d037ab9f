; kernal.s - stand-in for the C64 KERNAL ROM ($e000-$ffff, 8 KiB). The real ROM can't be had
; here; this is a small one of its own, written for what Comeback64.java uses of it. It resets
; the machine, clears the text screen, blinks the cursor from the CIA 1 timer interrupt, and
; has a screen editor that takes the codes Comeback64.keyPressed puts into the keyboard buffer.
; There is no disk, tape, serial bus, RS-232 or keyboard scan, and of the jump table only the
; two entries below.
; Assemble with xa (package xa65) as xa -o kernal.rom kernal.s
;
; Entries
;   $ffcf  edit     runs the screen editor until RETURN is typed, then returns with LINE
;                   pointing at the screen row it was typed on and the cursor still there
;   $ffd2  chrout   prints the PETSCII code in A at the cursor; A, X and Y are kept
; Vectors $fffa NMI (returns at once), $fffc reset, $fffe IRQ and BRK (cursor blink).

KEYCNT	= $c6		; number of codes waiting in KEYBUF (Comeback64.keyPressed adds them)
KEYBUF	= $0277		; keyboard buffer, 10 codes, first in, first out
TXTCOL	= $0286		; colour of printed text
LINE	= $d1		; screen address of the cursor's row
CLINE	= $f3		; colour RAM address of the cursor's row
CCOL	= $d3		; cursor column, 0-39
CROW	= $d6		; cursor row, 0-24
CHAR	= $d7		; the code chrout prints
BLINKON	= $cc		; not 0 while the editor waits and the cursor blinks
BLINKCNT = $cd		; timer interrupts until the next blink, two bytes, low first
BLINKREV = $cf		; $80 while the character under the cursor is shown reversed
SRC	= $ac		; screen and colour pointers used while scrolling
DST	= $ae
CSRC	= $b0
CDST	= $b2

RATE	= 32		; 256 timer interrupts a unit, about 100 frames per blink

	* = $e000

reset	sei
	ldx #$ff
	txs
	cld
	lda #$37		; processor port with BASIC, KERNAL and I/O in, then its direction
	sta $01
	lda #$2f
	sta $00
	lda #$15		; screen at $0400, characters at $1000
	sta $d018
	lda #14			; light blue border and text on a blue background
	sta $d020
	sta TXTCOL
	lda #6
	sta $d021
	lda #0
	sta KEYCNT
	sta BLINKON
	sta BLINKREV
	jsr clear
	lda #$ff		; CIA 1 timer A runs continuously, with its interrupt on
	sta $dc04
	sta $dc05
	lda #$81
	sta $dc0d
	lda #$11
	sta $dc0e
	cli
	jmp ($a000)		; BASIC's cold start

; clears the screen to spaces in the text colour and homes the cursor
clear	ldx #0
clr1	lda #$20
	sta $0400,x
	sta $04fa,x
	sta $05f4,x
	sta $06ee,x
	lda TXTCOL
	sta $d800,x
	sta $d8fa,x
	sta $d9f4,x
	sta $daee,x
	inx
	cpx #250
	bne clr1
	lda #0
	sta CCOL
	sta CROW
; points LINE and CLINE at the cursor's row
setline	ldx CROW
	lda rowlo,x
	sta LINE
	sta CLINE
	lda rowhi,x
	sta LINE+1
	clc
	adc #$d4		; colour RAM lies $d400 above the screen
	sta CLINE+1
	rts

chrout	sta CHAR
	pha
	txa
	pha
	tya
	pha
	lda CHAR
	jsr output
	pla
	tay
	pla
	tax
	pla
	rts

; prints or carries out the code in A
output	cmp #13
	beq newline
	cmp #17
	beq down
	cmp #145
	beq up
	cmp #29
	beq right
	cmp #157
	beq left
	cmp #147
	beq clear
	cmp #20
	beq delete
	cmp #148
	beq insert
	cmp #192		; printable PETSCII to screen codes
	bcs shift		; 192-255 are 64-127
	cmp #160
	bcs sub64		; 160-191 are 96-127
	cmp #128
	bcs done		; 128-159 are control codes
	cmp #96
	bcs sub32		; 96-127 are 64-95
	cmp #64
	bcs sub64		; 64-95 are 0-31
	cmp #32
	bcs put			; 32-63 stay, 0-31 are control codes
done	rts
shift	and #$7f
	bcs put
sub32	sbc #32
	bcs put
sub64	sbc #64
put	ldy CCOL
	sta (LINE),y
	lda TXTCOL
	sta (CLINE),y
right	inc CCOL
	lda CCOL
	cmp #40
	bcc done
newline	lda #0
	sta CCOL
down	lda CROW
	cmp #24
	bcs scroll		; past the last row the screen moves up
	inc CROW
	jmp setline
up	lda CROW
	beq done
	dec CROW
	jmp setline
left	lda CCOL
	beq left1
	dec CCOL
	rts
left1	lda CROW		; from the first column to the end of the row above
	beq done
	lda #39
	sta CCOL
	bne up

; deletes the character left of the cursor, pulling the rest of the row after it
delete	ldy CCOL
	beq done
	dec CCOL
del1	lda (LINE),y
	dey
	sta (LINE),y
	iny
	iny
	cpy #40
	bne del1
	dey
	lda #$20
	sta (LINE),y
	rts

; opens a space at the cursor, pushing the rest of the row right
insert	ldy #38
ins1	cpy CCOL
	bcc ins2
	lda (LINE),y
	iny
	sta (LINE),y
	dey
	dey
	bpl ins1
ins2	ldy CCOL
	lda #$20
	sta (LINE),y
	rts

; moves rows 1-24 up by one and blanks the last row
scroll	ldx #0
scr1	lda rowlo,x
	sta DST
	sta CDST
	lda rowlo+1,x
	sta SRC
	sta CSRC
	lda rowhi,x
	sta DST+1
	clc
	adc #$d4
	sta CDST+1
	lda rowhi+1,x
	sta SRC+1
	clc
	adc #$d4
	sta CSRC+1
	ldy #39
scr2	lda (SRC),y
	sta (DST),y
	lda (CSRC),y
	sta (CDST),y
	dey
	bpl scr2
	inx
	cpx #24
	bne scr1
	ldy #39
scr3	lda #$20
	sta (SRC),y
	lda TXTCOL
	sta (CSRC),y
	dey
	bpl scr3
	rts

; waits for codes in the keyboard buffer and hands them to output until RETURN comes
edit	lda #1
	sta BLINKCNT		; the cursor shows at the next tick
	sta BLINKCNT+1
	sta BLINKON
edit1	lda KEYCNT
	beq edit1
	sei
	lda #0
	sta BLINKON
	lda BLINKREV
	beq edit2
	jsr flip		; the character comes back before the cursor moves
edit2	ldx KEYBUF		; take the oldest code and move the others up
	ldy #0
edit3	lda KEYBUF+1,y
	sta KEYBUF,y
	iny
	cpy #9
	bne edit3
	dec KEYCNT
	cli
	txa
	cmp #13
	beq edit4
	jsr output
	jmp edit
edit4	rts

; reverses the character under the cursor
flip	ldy CCOL
	lda (LINE),y
	eor #$80
	sta (LINE),y
	lda BLINKREV
	eor #$80
	sta BLINKREV
	rts

irq	pha
	txa
	pha
	tya
	pha
	lda $dc0d		; acknowledge CIA 1
	lda BLINKON
	beq irq1
	dec BLINKCNT
	bne irq1
	dec BLINKCNT+1
	bne irq1
	lda #RATE
	sta BLINKCNT+1
	jsr flip
irq1	pla
	tay
	pla
	tax
	pla
nmi	rti

rowlo	.byt <$0400, <$0428, <$0450, <$0478, <$04a0, <$04c8, <$04f0, <$0518, <$0540
	.byt <$0568, <$0590, <$05b8, <$05e0, <$0608, <$0630, <$0658, <$0680, <$06a8
	.byt <$06d0, <$06f8, <$0720, <$0748, <$0770, <$0798, <$07c0
rowhi	.byt >$0400, >$0428, >$0450, >$0478, >$04a0, >$04c8, >$04f0, >$0518, >$0540
	.byt >$0568, >$0590, >$05b8, >$05e0, >$0608, >$0630, >$0658, >$0680, >$06a8
	.byt >$06d0, >$06f8, >$0720, >$0748, >$0770, >$0798, >$07c0

	.dsb $ffcf-*,$ff
	jmp edit		; $ffcf
	jmp chrout		; $ffd2

	.dsb $fffa-*,$ff
	.word nmi, reset, irq
