// Stand-in for Minecraft's packet buffer: a byte buffer, read from its start.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteBuffer written = ByteBuffer.allocate(32767);
    private ByteBuffer read;

    private ByteBuffer in() {
        if (read == null) read = written.duplicate().flip();
        return read;
    }

    public void writeInt(int v) { written.putInt(v); }

    public int readInt() { return in().getInt(); }

    public void writeBoolean(boolean v) { written.put((byte) (v ? 1 : 0)); }

    public boolean readBoolean() { return in().get() != 0; }

    // writeUtf
    public void m_130070_(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // The length is written as a four-byte int, not the VarInt Minecraft's writeUtf writes.
        writeInt(bytes.length);
        written.put(bytes);
    }

    // readUtf
    public String m_130277_() {
        byte[] bytes = new byte[readInt()];
        in().get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
