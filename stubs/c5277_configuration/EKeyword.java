// Stand-in for the host's driver API: the lists that a KeywordCR is filled from.
package c5277_configuration;

public enum EKeyword
{
    DEVICE_UID, DEVICE_MEASURE, DEVICE_COMMAND
}
