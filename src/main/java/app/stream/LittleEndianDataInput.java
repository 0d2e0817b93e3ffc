/*
 * Implements DataInput over an InputStream, reading multi-byte numbers least significant byte
 * first instead of in DataInputStream's big-endian order. Each numeric read fills a shared
 * eight-byte buffer with readFully and builds the value from masked bytes with shifts. Booleans,
 * single bytes, lines, UTF strings and skips go straight to the wrapped DataInputStream and keep
 * its behaviour. A stream that ends early makes readFully throw EOFException.
 */
package app.stream;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LittleEndianDataInput implements DataInput {

    protected final DataInputStream stream;
    protected final byte buffer[];

    public LittleEndianDataInput(final InputStream is) {
        this.stream = new DataInputStream(is);
        // Eight bytes is the size of the widest read, readLong.
        this.buffer = new byte[8];
    }

    @Override
    public final boolean readBoolean() throws IOException {
        return this.stream.readBoolean();
    }

    @Override
    public final byte readByte() throws IOException {
        return this.stream.readByte();
    }

    @Override
    public final char readChar() throws IOException {
        this.stream.readFully(this.buffer, 0, 2);
        // Example: the bytes 0x41 and 0x00 give the char 0x0041.
        return (char) (((this.buffer[1] & 0xFF) << 8) | (this.buffer[0] & 0xFF));
    }

    @Override
    public final double readDouble() throws IOException {
        // Uses readLong's byte order, so the eight bytes are reversed before being taken as IEEE
        // 754 bits.
        return Double.longBitsToDouble(this.readLong());
    }

    @Override
    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(this.readInt());
    }

    @Override
    public final void readFully(final byte[] buffer) throws IOException {
        this.stream.readFully(buffer, 0, buffer.length);
    }

    @Override
    public final void readFully(final byte[] buffer, final int offset,
            final int len) throws IOException {
        this.stream.readFully(buffer, offset, len);
    }

    @Override
    public final int readInt() throws IOException {
        this.stream.readFully(this.buffer, 0, 4);
        // The top byte is left unmasked so that its sign carries into the result; the lower bytes
        // are masked with 0xFF to stop sign extension. Example: the bytes 01 02 03 04 give
        // 0x04030201.
        return ((this.buffer[3] << 24)      ) |
               ((this.buffer[2] & 0xFF) << 16) |
               ((this.buffer[1] & 0xFF) <<  8) |
               ((this.buffer[0] & 0xFF)      );
    }

    @Override
    public final String readLine() throws IOException {
        return this.stream.readLine();
    }

    @Override
    public final long readLong() throws IOException {
        this.stream.readFully(this.buffer, 0, 8);
        // Follows the readInt pattern over eight bytes. Each byte is cast to long before shifting,
        // because an int shift by 32 or more would wrap the shift count.
        return (((long) this.buffer[7]       ) << 56) |
               (((long) this.buffer[6] & 255L) << 48) |
               (((long) this.buffer[5] & 255L) << 40) |
               (((long) this.buffer[4] & 255L) << 32) |
               (((long) this.buffer[3] & 255L) << 24) |
               (((long) this.buffer[2] & 255L) << 16) |
               (((long) this.buffer[1] & 255L) << 8)  |
               (((long) this.buffer[0] & 255L)      );
    }

    @Override
    public final short readShort() throws IOException {
        this.stream.readFully(this.buffer, 0, 2);
        // Example: the bytes 0xFF and 0xFF give -1 after the cast to short.
        return (short) (((this.buffer[1] & 0xFF) << 8) | (this.buffer[0] & 0xFF));
    }

    @Override
    public final String readUTF() throws IOException {
        // Delegates directly, so the two-byte length prefix is read big-endian, unlike the numeric
        // methods.
        return this.stream.readUTF();
    }

    @Override
    public final int readUnsignedByte() throws IOException {
        return this.stream.readUnsignedByte();
    }

    @Override
    public final int readUnsignedShort() throws IOException {
        this.stream.readFully(this.buffer, 0, 2);
        // There is no cast to short, so the result ranges from 0 to 65535. The bytes 0xFF and 0xFF
        // give 65535.
        return ((this.buffer[1] & 0xFF) << 8) | (this.buffer[0] & 0xFF);
    }

    @Override
    public final int skipBytes(final int n) throws IOException {
        return this.stream.skipBytes(n);
    }
}
