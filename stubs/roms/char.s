; char.s - stand-in for the C64 character ROM (4 KiB, seen by the VIC at $1000 and by the
; CPU at $d000 when $01 pages it in). The real ROM can't be had here, so this file draws its
; own 8x8 glyphs for screen codes 0-63 (@, A-Z, [, pound, ], up arrow, left arrow, space,
; punctuation and digits) and their reverse images at 128-191. The graphics characters
; (64-127, 192-255) and the second, lower case set ($0800-$0fff) stay blank.
; Assemble with xa (package xa65) as xa -o char.rom char.s
;
; The file includes itself. The first pass lays out the ROM, the part after #else is the
; glyph table, drawn once as it is and once inverted.

#ifndef GLYPH
	* = $d000

#define GLYPH(a,b,c,d,e,f,g,h) .byt a,b,c,d,e,f,g,h
#include "char.s"
	.dsb $d400-*,0		; 64-127 blank
#undef GLYPH
#define GLYPH(a,b,c,d,e,f,g,h) .byt $ff^a,$ff^b,$ff^c,$ff^d,$ff^e,$ff^f,$ff^g,$ff^h
#include "char.s"
	.dsb $e000-*,0		; 192-255 and the lower case set blank

#else
; one glyph a line, top row first, most significant bit leftmost
GLYPH($7c,$c6,$dc,$d6,$dc,$c0,$78,$00)	; 0 @
GLYPH($10,$38,$6c,$c6,$fe,$c6,$c6,$00)	; 1 A
GLYPH($fc,$c6,$c6,$fc,$c6,$c6,$fc,$00)	; 2 B
GLYPH($7c,$c6,$c0,$c0,$c0,$c6,$7c,$00)	; 3 C
GLYPH($f8,$cc,$c6,$c6,$c6,$cc,$f8,$00)	; 4 D
GLYPH($fe,$c0,$c0,$f8,$c0,$c0,$fe,$00)	; 5 E
GLYPH($fe,$c0,$c0,$f8,$c0,$c0,$c0,$00)	; 6 F
GLYPH($7c,$c6,$c0,$de,$c6,$c6,$7c,$00)	; 7 G
GLYPH($c6,$c6,$c6,$fe,$c6,$c6,$c6,$00)	; 8 H
GLYPH($7c,$10,$10,$10,$10,$10,$7c,$00)	; 9 I
GLYPH($1e,$0c,$0c,$0c,$cc,$cc,$78,$00)	; 10 J
GLYPH($cc,$d8,$d0,$e0,$d0,$d8,$cc,$00)	; 11 K
GLYPH($c0,$c0,$c0,$c0,$c0,$c0,$fe,$00)	; 12 L
GLYPH($c6,$ee,$fe,$d6,$c6,$c6,$c6,$00)	; 13 M
GLYPH($c6,$e6,$e6,$d6,$de,$ce,$c6,$00)	; 14 N
GLYPH($7c,$c6,$c6,$c6,$c6,$c6,$7c,$00)	; 15 O
GLYPH($fc,$c6,$c6,$fc,$c0,$c0,$c0,$00)	; 16 P
GLYPH($7c,$c6,$c6,$c6,$d6,$dc,$6e,$00)	; 17 Q
GLYPH($fc,$c6,$c6,$fc,$d0,$d8,$cc,$00)	; 18 R
GLYPH($7c,$c6,$c0,$7c,$06,$c6,$7c,$00)	; 19 S
GLYPH($fe,$10,$10,$10,$10,$10,$10,$00)	; 20 T
GLYPH($c6,$c6,$c6,$c6,$c6,$c6,$7c,$00)	; 21 U
GLYPH($c6,$c6,$c6,$c6,$6c,$38,$10,$00)	; 22 V
GLYPH($c6,$c6,$c6,$d6,$fe,$ee,$c6,$00)	; 23 W
GLYPH($c6,$6c,$38,$10,$38,$6c,$c6,$00)	; 24 X
GLYPH($c6,$6c,$38,$10,$10,$10,$10,$00)	; 25 Y
GLYPH($fe,$0c,$18,$10,$20,$60,$fe,$00)	; 26 Z
GLYPH($38,$20,$20,$20,$20,$20,$38,$00)	; 27 [
GLYPH($1c,$26,$20,$f8,$20,$66,$fc,$00)	; 28 pound
GLYPH($38,$18,$18,$18,$18,$18,$38,$00)	; 29 ]
GLYPH($10,$38,$7c,$10,$10,$10,$10,$00)	; 30 up
GLYPH($00,$20,$60,$fe,$60,$20,$00,$00)	; 31 left
GLYPH($00,$00,$00,$00,$00,$00,$00,$00)	; 32 space
GLYPH($10,$10,$10,$10,$00,$00,$10,$00)	; 33 !
GLYPH($6c,$6c,$6c,$00,$00,$00,$00,$00)	; 34 "
GLYPH($6c,$6c,$fe,$6c,$fe,$6c,$6c,$00)	; 35 #
GLYPH($10,$7c,$c0,$78,$0c,$f8,$10,$00)	; 36 $
GLYPH($c6,$cc,$18,$10,$20,$66,$c6,$00)	; 37 %
GLYPH($38,$68,$38,$76,$dc,$c8,$74,$00)	; 38 &
GLYPH($10,$10,$20,$00,$00,$00,$00,$00)	; 39 '
GLYPH($18,$10,$20,$20,$20,$10,$18,$00)	; 40 (
GLYPH($20,$10,$18,$18,$18,$10,$20,$00)	; 41 )
GLYPH($00,$6c,$38,$fe,$38,$6c,$00,$00)	; 42 *
GLYPH($00,$10,$10,$7c,$10,$10,$00,$00)	; 43 +
GLYPH($00,$00,$00,$00,$00,$10,$10,$20)	; 44 ,
GLYPH($00,$00,$00,$7c,$00,$00,$00,$00)	; 45 -
GLYPH($00,$00,$00,$00,$00,$10,$10,$00)	; 46 .
GLYPH($06,$0c,$18,$10,$20,$60,$c0,$00)	; 47 /
GLYPH($7c,$ce,$de,$d6,$e6,$e6,$7c,$00)	; 48 0
GLYPH($10,$30,$70,$10,$10,$10,$7c,$00)	; 49 1
GLYPH($7c,$c6,$06,$1c,$60,$c0,$fe,$00)	; 50 2
GLYPH($7c,$c6,$06,$1c,$06,$c6,$7c,$00)	; 51 3
GLYPH($1c,$1c,$2c,$6c,$fe,$0c,$0c,$00)	; 52 4
GLYPH($fe,$c0,$fc,$06,$06,$c6,$7c,$00)	; 53 5
GLYPH($7c,$c0,$c0,$fc,$c6,$c6,$7c,$00)	; 54 6
GLYPH($fe,$06,$0c,$18,$10,$10,$10,$00)	; 55 7
GLYPH($7c,$c6,$c6,$7c,$c6,$c6,$7c,$00)	; 56 8
GLYPH($7c,$c6,$c6,$7e,$06,$06,$7c,$00)	; 57 9
GLYPH($00,$00,$10,$10,$00,$10,$10,$00)	; 58 :
GLYPH($00,$00,$10,$10,$00,$10,$10,$20)	; 59 ;
GLYPH($18,$10,$20,$60,$20,$10,$18,$00)	; 60 <
GLYPH($00,$00,$7c,$00,$7c,$00,$00,$00)	; 61 =
GLYPH($20,$10,$18,$0c,$18,$10,$20,$00)	; 62 >
GLYPH($7c,$c6,$0c,$18,$10,$00,$10,$00)	; 63 ?
#endif
