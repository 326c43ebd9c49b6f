// Stand-in for the maker's bus library: an event that a device sends on the bus.
package ru.dipex.lib.bus.functions;

import ru.dipex.lib.bus.enums.EEventMeasureType;

public class DBusFunctEvent
{
    private final EEventMeasureType measure_type;

    public DBusFunctEvent(EEventMeasureType l_measure_type)
    {
        measure_type = l_measure_type;
    }

    public EEventMeasureType get_measure_type()
    {
        return measure_type;
    }
}
