// Stand-in for the host's driver API: log levels.
package c5277_interfaces.enums;

public enum ELogType
{
    ERR
}
