// Stand-in for the host's driver API: measure types. Ids stay below 2^24, as drivers put the
// channel in the top byte.
package c5277_interfaces.enums;

public enum EMeasureType
{
    CNTR_PORT(1), PWM_VALUE(2);

    private final int id;

    EMeasureType(int l_id)
    {
        id = l_id;
    }

    public int get_id()
    {
        return id;
    }
}
