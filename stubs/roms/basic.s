; basic.s - stand-in for the C64 BASIC ROM ($a000-$bfff, 8 KiB). The real ROM can't be had
; here; this is a small one of its own, and it is no BASIC interpreter. Its cold start sets up
; an empty program at $0801, prints a banner and READY., and reads each line typed on the
; screen. RUN starts a loaded machine code program the way its first line, SYS and a decimal
; address, says; any other line, and a program whose first line has no SYS, gets ?SYNTAX ERROR.
; It needs the stand-in KERNAL (kernal.s) for its edit and chrout entries.
; Assemble with xa (package xa65) as xa -o basic.rom basic.s

EDIT	= $ffcf		; KERNAL screen editor, returns on RETURN with LINE at that row
CHROUT	= $ffd2		; KERNAL prints the PETSCII code in A
LINE	= $d1		; KERNAL screen address of the cursor's row
PTR	= $22		; string pointer while printing
ADDR	= $14		; the address that SYS calls
BUF	= $0200		; the line read from the screen, in PETSCII, ended by 0

	* = $a000

	.word cold		; cold start vector, the KERNAL's reset jumps through it

cold	lda #0			; an empty program at $0801
	sta $0800
	sta $0801
	sta $0802
	lda #$01		; program start $2b/$2c
	sta $2b
	lda #$08
	sta $2c
	sta $2e
	sta $30
	sta $32
	lda #$03		; variables, arrays and their end just past it
	sta $2d
	sta $2f
	sta $31
	ldx #<banner
	ldy #>banner
	jsr print

ready	ldx #<msgready
	ldy #>msgready
	jsr print

main	jsr EDIT
	ldy #40			; the row without its trailing spaces
main1	dey
	bmi main2
	lda (LINE),y
	cmp #$20
	beq main1
main2	iny
	lda #0
	sta BUF,y
main3	dey			; screen codes to PETSCII
	bmi main5
	lda (LINE),y
	cmp #$20
	bcs main4
	ora #$40		; 0-31 are @, A-Z and [ to left arrow
main4	sta BUF,y
	jmp main3
main5	lda #13
	jsr CHROUT
	lda BUF
	beq main		; an empty line does nothing
	ldx #3
main6	lda BUF,x		; RUN and nothing after it
	cmp txtrun,x
	bne syntax
	dex
	bpl main6

	lda $0801		; no program, as after reset
	ora $0802
	beq ready
	ldy #4			; past the first line's link and number
run1	lda $0801,y		; SYS, after any spaces
	iny
	cmp #$20
	beq run1
	cmp #$9e
	bne syntax
	lda #0
	sta ADDR
	sta ADDR+1
run2	lda $0801,y		; its address, after any spaces
	iny
	cmp #$20
	beq run2
	jsr digit
	bcs syntax
run3	pha			; ADDR = ADDR*10 + the digit
	lda ADDR
	ldx ADDR+1
	asl ADDR
	rol ADDR+1
	asl ADDR
	rol ADDR+1
	clc
	adc ADDR
	sta ADDR
	txa
	adc ADDR+1
	sta ADDR+1
	asl ADDR
	rol ADDR+1
	pla
	clc
	adc ADDR
	sta ADDR
	bcc run4
	inc ADDR+1
run4	lda $0801,y
	iny
	jsr digit
	bcc run3
	jsr sys
	jmp ready
sys	jmp (ADDR)

syntax	ldx #<msgsyntax
	ldy #>msgsyntax
	jsr print
	jmp ready

; the value of the PETSCII digit in A, with carry clear; carry set for anything else
digit	sec
	sbc #$30
	cmp #10
	rts

; prints the string at X (low) and Y (high) up to its 0
print	stx PTR
	sty PTR+1
	ldy #0
print1	lda (PTR),y
	beq print2
	jsr CHROUT
	iny
	bne print1
print2	rts

banner	.asc "STAND-IN ROMS - NO BASIC INTERPRETER", 13, 13, 0
msgready .asc "READY.", 13, 0
msgsyntax .asc "?SYNTAX ERROR", 13, 0
txtrun	.asc "RUN", 0

	.dsb $c000-*,$ff
