// Stand-in for the maker's bus library: the device's trigger table as read, each get_ reading on
// from where the last one stopped.
package ru.dipex.lib.bus.functions;

import java.nio.ByteBuffer;

public class DBusFunctTriggersResp
{
    private final ByteBuffer body;

    public DBusFunctTriggersResp(byte[] l_body)
    {
        body = ByteBuffer.wrap(l_body);
    }

    public byte[] get_body()
    {
        return body.array();
    }

    public long get_long()
    {
        return body.getLong();
    }

    public byte get_byte()
    {
        return body.get();
    }

    public short get_short()
    {
        return body.getShort();
    }

    // An SDNF number: tenths in a signed short.
    public Float get_sdnf()
    {
        return body.getShort() / 10f;
    }
}
