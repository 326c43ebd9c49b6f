// Stand-in for the maker's bus library: the measures of another device that a trigger can watch.
package ru.dipex.lib.bus.enums;

public enum EEventMeasureType
{
    LEVEL(1, EVarType.BYTE), COUNTER(2, EVarType.WORD), TEMPERATURE(3, EVarType.SDNF), INPUT(4, EVarType.PORT),
    _UNSUPPORTED(0, EVarType.BYTE);

    private final int id;
    private final EVarType var_type;

    EEventMeasureType(int l_id, EVarType l_var_type)
    {
        id = l_id;
        var_type = l_var_type;
    }

    public int get_id()
    {
        return id;
    }

    public EVarType get_var_type()
    {
        return var_type;
    }

    public static EEventMeasureType fromInt(int l_id)
    {
        for(EEventMeasureType type : values())
        {
            if(type.id == l_id) return type;
        }
        return _UNSUPPORTED;
    }
}
