// Stand-in for the maker's bus library: a packet that carries a DBus function.
package ru.dipex.lib.bus;

import c5277_interfaces.Packet;

public class DBusPacket extends Packet
{
    private final Object function;

    public DBusPacket(Object l_function)
    {
        super(new byte[0]);
        function = l_function;
    }

    public Object get_function()
    {
        return function;
    }
}
