// Stand-in for the host's driver API: the commands that the host runs on a channel.
package c5277_interfaces.enums;

public enum ECommandType
{
    TURN_OFF(0), TURN_ON(1), SWITCH(2), SET_TIMER(3), SET_POWER(4), INC_POWER(5), DEC_POWER(6), UNSUPPORTED(255);

    private final int id;

    ECommandType(int l_id)
    {
        id = l_id;
    }

    public int get_id()
    {
        return id;
    }

    public static ECommandType fromInt(int l_id)
    {
        for(ECommandType type : values())
        {
            if(type.id == l_id) return type;
        }
        return UNSUPPORTED;
    }
}
