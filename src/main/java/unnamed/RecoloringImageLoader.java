/*
 * Loads numbered images from one packed resource whose header gives the byte offset of each chunk,
 * reading forward through a single stream and reopening it only when an earlier chunk is
 * requested. getImage reads a chunk and decodes it with Image.createImage. If setColorMap was
 * called, the chunk's PLTE palette entries are first replaced or averaged to gray and the chunk
 * CRC is rewritten to match. load must run before getImage, and a color map applies to every later
 * image.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class RecoloringImageLoader {

    public InputStream stream;

    /**
     * Holds the chunk count plus one offsets, measured from the start of the resource; chunk i
     * spans chunkOffsets[i] up to chunkOffsets[i + 1].
     */
    public int[] chunkOffsets;

    /**
     * Offset the stream currently sits at, which lets readChunk skip forward instead of reopening.
     */
    public int streamPosition;

    public int[] crcTable;

    public String resourcePath;

    public int[] sourceColors;

    public int[] targetColors;

    public int colorMapSize;

    public boolean grayscale;

    public RecoloringImageLoader() {
        chunkOffsets = null;
        streamPosition = 0;
    }

    public final void load(String basePath) {
        resourcePath = new StringBuffer().append(basePath).append(".syn").toString();
        try {
            stream = getClass().getResourceAsStream(resourcePath);

            // header: entry count, then little-endian offsets of each chunk
            int chunkCount = readLittleEndianInt() + 1;
            // The stored count plus one adds a closing offset, so a header value of 2 yields 3
            // offsets and 2 chunks.
            chunkOffsets = new int[chunkCount];
            for (int i = 0; i < chunkCount; i++) {
                chunkOffsets[i] = readLittleEndianInt();
            }
        } catch (Exception e) {
            System.out.println("Error in RecoloringImageLoader.load(" + resourcePath + ") = " + e);
        }
        // Records the stream as sitting at the first chunk, matching data that starts right after
        // the offset table.
        streamPosition = chunkOffsets[0];
    }

    public final Image getImage(int index) {
        return buildImage(index);
    }

    private void readChunk(int index, byte[] buffer) {
        try {
            if (streamPosition <= chunkOffsets[index]) {
                if (streamPosition < chunkOffsets[index]) {
                    skipBytes(chunkOffsets[index] - streamPosition);
                }
            } else {
                // cannot seek backwards, so reopen the resource
                stream.close();
                stream = getClass().getResourceAsStream(resourcePath);
                // Offsets are absolute, so after reopening the whole distance from the start is
                // skipped.
                skipBytes(chunkOffsets[index]);
            }
            new DataInputStream(stream).readFully(buffer);
            // The position becomes the next chunk's start, which equals the bytes just read when
            // the buffer is sized as in buildImage.
            streamPosition = chunkOffsets[index + 1];
        } catch (Exception e) {
        }
    }

    private void skipBytes(int count) {
        byte[] buffer = new byte[1000];
        try {
            while (count > 0) {
                // Reads blocks of at most 1000 bytes, so skipping 2500 bytes takes passes of 1000,
                // 1000 and 500.
                int read = count > 1000 ? 1000 : count;
                new DataInputStream(stream).readFully(buffer, 0, read);
                count -= read;
            }
        } catch (Exception e) {
        }
        System.gc();
    }

    private Image buildImage(int index) {
        byte[] data = new byte[chunkOffsets[index + 1] - chunkOffsets[index]];
        readChunk(index, data);

        // The palette is rewritten only when setColorMap supplied colors or asked for grayscale.
        if (colorMapSize > 0 || grayscale) {
            applyPalette(data);
        }

        Image image = Image.createImage(data, 0, data.length);
        System.gc();
        return image;
    }

    public final void setColorMap(int[] sourceColors, int[] targetColors, boolean grayscale) {
        // Clearing the arrays first means fresh copies sized to the new map are always allocated
        // below, so later changes to the caller's arrays do not affect loading.
        resetState();
        this.grayscale = grayscale;

        buildCrcTable();

        colorMapSize = sourceColors.length;
        if (this.sourceColors == null) {
            this.sourceColors = new int[colorMapSize];
            this.targetColors = new int[colorMapSize];
        }
        for (int i = 0; i < colorMapSize; i++) {
            this.sourceColors[i] = sourceColors[i];
            this.targetColors[i] = targetColors[i];
        }
    }

    private void resetState() {
        sourceColors = null;
        targetColors = null;
        colorMapSize = 0;
        crcTable = null;
        grayscale = false;
    }

    // Rewrites the PNG palette in place and recomputes the PLTE chunk CRC
    private void applyPalette(byte[] data) {
        int paletteOffset = findMarker(data, "PLTE");
        int entryOffset = paletteOffset;
        // PNG chunks are length, type, data, CRC, so the length sits four bytes before the PLTE
        // type and the entries start four bytes after it.
        int chunkLength = readBigEndianInt(data, entryOffset - 4);
        int colorCount = chunkLength / 3;
        entryOffset += 4;
        for (int i = 0; i < colorCount; i++) {
            boolean mapped = false;
            // Reading four bytes and shifting out the lowest leaves the 24-bit RGB entry, e.g.
            // bytes FF 80 00 xx give 0xFF8000.
            int color = readBigEndianInt(data, entryOffset) >>> 8;
            for (int j = 0; j < colorMapSize; j++) {
                if (color != sourceColors[j]) {
                    continue;
                }
                data[entryOffset] = (byte) (targetColors[j] >>> 16 & 0xff);
                data[entryOffset + 1] = (byte) (targetColors[j] >>> 8 & 0xff);
                data[entryOffset + 2] = (byte) (targetColors[j] & 0xff);
                mapped = true;
                break;
            }
            // Unmapped entries turn gray when asked, e.g. 255, 128 and 0 average to 127; mapped
            // entries keep their target color.
            if (!mapped && grayscale) {
                int avg = (color >>> 16 & 0xff) + (color >>> 8 & 0xff) + (color & 0xff);
                avg /= 3;
                data[entryOffset] = (byte) avg;
                data[entryOffset + 1] = (byte) avg;
                data[entryOffset + 2] = (byte) avg;
            }
            entryOffset += 3;
        }
        // The PNG CRC covers the type and data, so it starts at the type and is written right
        // after the last entry.
        int newCrc = computeCrc(data, paletteOffset, colorCount * 3 + 4);
        writeBigEndianInt(data, paletteOffset + colorCount * 3 + 4, newCrc);
    }

    private int findMarker(byte[] data, String marker) {
        byte[] markerBytes = marker.getBytes();
        return indexOfBytes(data, markerBytes);
    }

    private static int indexOfBytes(byte[] data, byte[] pattern) {
        for (int i = 0; i < data.length; i++) {
            int k = 0;
            while (data[i + k] == pattern[k]) {
                k++;
                if (k == pattern.length) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void buildCrcTable() {
        // Builds the standard CRC-32 table from the reflected polynomial, as PNG uses.
        crcTable = new int[256];
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int j = 0; j < 8; j++) {
                if ((c & 1) == 1) {
                    c = (int) (0xEDB88320L ^ (c >>> 1));
                } else {
                    c >>>= 1;
                }
            }
            crcTable[n] = c;
        }
    }

    private int updateCrc(int crc, byte[] data, int offset, int length) {
        int value = crc;
        for (int i = 0; i < length; i++) {
            value = crcTable[(value ^ data[i + offset]) & 0xFF] ^ (value >>> 8);
        }
        return value;
    }

    private int computeCrc(byte[] data, int offset, int length) {
        // Starts from all ones and inverts the result, as CRC-32 requires.
        return updateCrc(-1, data, offset, length) ^ -1;
    }

    private int readLittleEndianInt() throws Exception {
        byte[] bytes = new byte[4];
        new DataInputStream(stream).readFully(bytes);
        // Low byte first: bytes 01 02 00 00 give 513.
        int result = (bytes[0] & 255) + ((bytes[1] & 255) << 8);
        result += ((bytes[2] & 255) << 16);
        result += ((bytes[3] & 255) << 24);
        return result;
    }

    private static int readBigEndianInt(byte[] data, int offset) {
        int result = (data[offset] & 255) << 24;
        result += (data[offset + 1] & 255) << 16;
        result += (data[offset + 2] & 255) << 8;
        result += (data[offset + 3] & 255);
        return result;
    }

    private static void writeBigEndianInt(byte[] data, int offset, int value) {
        data[offset + 3] = (byte) (value & 255);
        data[offset + 2] = (byte) (value >> 8 & 255);
        data[offset + 1] = (byte) (value >> 16 & 255);
        data[offset + 0] = (byte) (value >> 24 & 255);
    }
}
