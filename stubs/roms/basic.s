; basic.s - stand-in for the C64 BASIC ROM ($a000-$bfff, 8 KiB). The real ROM can't be had
; here; this is a small one of its own, and it is no BASIC interpreter. Its cold start sets up
; an empty program at $0801, prints a banner and READY., and hands each line typed on the
; screen back as ?SYNTAX ERROR.
; It needs the stand-in KERNAL (kernal.s) for its edit and chrout entries.
; Assemble with xa (package xa65) as xa -o basic.rom basic.s

EDIT	= $ffcf		; KERNAL screen editor, returns on RETURN with LINE at that row
CHROUT	= $ffd2		; KERNAL prints the PETSCII code in A
LINE	= $d1		; KERNAL screen address of the cursor's row
PTR	= $22		; string pointer while printing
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
	ldx #<msgsyntax
	ldy #>msgsyntax
	jsr print
	jmp ready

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

	.dsb $c000-*,$ff
