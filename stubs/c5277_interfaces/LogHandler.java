// Stand-in for the host's driver API: the log that the host hands each driver.
package c5277_interfaces;

import c5277_interfaces.enums.ELogType;

public interface LogHandler
{
    void log(ELogType l_type, Exception l_ex);
}
