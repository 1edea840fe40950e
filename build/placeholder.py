#!/usr/bin/env python3
"""Writes a placeholder drawable: a 48x48 PNG, one solid filled circle whose colour comes from the
file's name (so the same name always gives the same bytes, and different names tell apart).
Usage: placeholder.py path/NAME.png [#RRGGBB]"""
import hashlib, os, struct, sys, zlib

def png(path, rgb):
    n = 48
    rows = []
    for y in range(n):
        row = bytearray([0])
        for x in range(n):
            inside = (x - 23.5) ** 2 + (y - 23.5) ** 2 <= 22.5 ** 2
            row += bytes(rgb + (255,)) if inside else b'\0\0\0\0'
        rows.append(bytes(row))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', n, n, 8, 6, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path) or '.', exist_ok=True)
    open(path, 'wb').write(data)

path = sys.argv[1]
if len(sys.argv) > 2:
    c = sys.argv[2].lstrip('#'); rgb = (int(c[0:2], 16), int(c[2:4], 16), int(c[4:6], 16))
else:
    h = hashlib.md5(os.path.basename(path).encode()).digest()
    rgb = tuple(40 + b % 160 for b in h[:3])  # mid-dark colours: white text stays readable on them
png(path, rgb)
