// Stand-in for the host's driver API: helpers that drivers share.
package c5277_interfaces;

public class Utils
{
    // Hex text of a uid, which Long.parseLong(text, 16) reads back.
    public static String Long2Hex(long l_value)
    {
        return Long.toString(l_value, 16).toUpperCase();
    }
}
