// Stand-in for the maker's bus library: a write of the device's trigger table, zero-filled.
package ru.dipex.lib.bus.functions;

import java.nio.ByteBuffer;

public class DBusFunctTriggersSet
{
    private final ByteBuffer body;

    public DBusFunctTriggersSet(int l_size)
    {
        body = ByteBuffer.allocate(l_size);
    }

    public byte[] get_body()
    {
        return body.array();
    }

    public void put_long(long l_value)
    {
        body.putLong(l_value);
    }

    public void put_byte(byte l_value)
    {
        body.put(l_value);
    }

    public void put_short(int l_value)
    {
        body.putShort((short)l_value);
    }

    // An SDNF number: tenths in a signed short.
    public void put_sdnf(float l_value)
    {
        body.putShort((short)Math.round(l_value * 10));
    }
}
