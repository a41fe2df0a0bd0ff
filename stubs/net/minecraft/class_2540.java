package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Stand-in for Minecraft's PacketByteBuf (class_2540): bytes written in order, read back in the same order. */
public class class_2540 {
    /**
     * A fixed 32767 bytes; Minecraft's buffers grow.
     */
    private final ByteBuffer bytes = ByteBuffer.allocate(32767);
    private int readIndex;

    public void writeBoolean(boolean value) {
        bytes.put((byte) (value ? 1 : 0));
    }

    public boolean readBoolean() {
        return bytes.get(readIndex++) != 0;
    }

    public void method_10788(String string, int maxLength) {
        byte[] utf8 = checkLength(string, maxLength).getBytes(StandardCharsets.UTF_8);
        // A 4-byte int prefixes the length here; Minecraft writes a VarInt.
        bytes.putInt(utf8.length).put(utf8);
    }

    public String method_10800(int maxLength) {
        byte[] utf8 = new byte[bytes.getInt(readIndex)];
        bytes.get(readIndex + 4, utf8);
        readIndex += 4 + utf8.length;
        return checkLength(new String(utf8, StandardCharsets.UTF_8), maxLength);
    }

    private static String checkLength(String string, int maxLength) {
        if (string.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + string.length() + ", max " + maxLength + ")");
        }
        return string;
    }
}
