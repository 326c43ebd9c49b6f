// Stand-in for the host's driver API: the result of a driver call.
package c5277_interfaces.enums;

public enum EProcResult
{
    OK, INVALID_DATA, FAULT, UNSUPPORTED, REJECTED
}
