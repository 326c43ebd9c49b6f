// Stand-in for the maker's bus library: var types, with their width on the wire.
package ru.dipex.lib.bus.enums;

public enum EVarType
{
    BYTE(1), WORD(2), SDNF(2), PORT(1);

    private final int size;

    EVarType(int l_size)
    {
        size = l_size;
    }

    public int get_size()
    {
        return size;
    }
}
