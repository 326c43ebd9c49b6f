// Stand-in for the host's driver API: a frame received from the bus.
package c5277_interfaces;

public class Packet
{
    private final byte[] data;

    public Packet(byte[] l_data)
    {
        data = l_data;
    }

    public byte[] get_data()
    {
        return data;
    }
}
