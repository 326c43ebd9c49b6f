// Stand-in for the maker's bus library: the base of every driver. The device at the other end of
// the bus is a plain stand-in here too: it keeps the frames sent to it, in order, in `frames`, and
// a trigger memory that reads as erased (every byte 0xFF) until the first write.
package ru.dipex.lib.bus;

import c5277_configuration.ConfigurationRecord;
import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EProcResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.dipex.lib.bus.functions.DBusFunctTriggersResp;
import ru.dipex.lib.bus.functions.DBusFunctTriggersSet;

public abstract class DBusDevice
{
    public static final byte FRAME_COMMAND = 1;
    public static final byte FRAME_INQUIRY = 2;

    // Trigger conditions, as the settings screen shows them.
    protected static final Map<Integer, String> CONDITIONS_MAP = Map.of(1, "<", 2, ">", 3, "=", 4, "!=");

    // The device's command ids: the index in this table.
    private static final List<ECommandType> CMD_IDS = Arrays.asList(ECommandType.UNSUPPORTED,
            ECommandType.TURN_OFF, ECommandType.TURN_ON, ECommandType.SWITCH, ECommandType.SET_TIMER,
            ECommandType.SET_POWER, ECommandType.INC_POWER, ECommandType.DEC_POWER);

    public class Clock
    {
        public long get_currentTimeMillis()
        {
            return System.currentTimeMillis() + time_delta;
        }
    }

    public String version;
    public final List<byte[]> frames = new ArrayList<>();
    protected final Clock inst = new Clock();
    private final LogHandler log_handler;
    private final long time_delta;
    private byte[] trigger_memory;

    public DBusDevice(LogHandler l_log, long l_time_delta)
    {
        log_handler = l_log;
        time_delta = l_time_delta;
    }

    public abstract EProcResult event(Packet l_bp, HashMap<Integer, Object> l_measures);

    public abstract byte[] get_init_data();

    public abstract EProcResult get_configuration(HashMap<Integer, ConfigurationRecord> l_records, boolean l_uid_addressing);

    public abstract EProcResult set_configuration(HashMap<Integer, ConfigurationRecord> l_records, boolean l_uid_addressing);

    public EProcResult exec(ECommandType l_command, int l_channel_num, byte[] l_param)
    {
        byte[] frame = new byte[3 + l_param.length];
        frame[0] = FRAME_COMMAND;
        frame[1] = (byte)ECmdType2CmdId(l_command);
        frame[2] = (byte)l_channel_num;
        System.arraycopy(l_param, 0, frame, 3, l_param.length);
        frames.add(frame);
        return EProcResult.OK;
    }

    protected void inquire()
    {
        frames.add(new byte[]{FRAME_INQUIRY});
    }

    protected void log(ELogType l_type, Exception l_ex)
    {
        log_handler.log(l_type, l_ex);
    }

    protected DBusFunctTriggersResp get_triggers(int l_size)
    {
        byte[] body = new byte[l_size];
        Arrays.fill(body, (byte)0xFF);
        if(null != trigger_memory)
        {
            System.arraycopy(trigger_memory, 0, body, 0, Math.min(l_size, trigger_memory.length));
        }
        return new DBusFunctTriggersResp(body);
    }

    protected EProcResult set_triggers(DBusFunctTriggersSet l_triggers)
    {
        trigger_memory = l_triggers.get_body().clone();
        return EProcResult.OK;
    }

    protected ECommandType CmdId2ECmdType(int l_cmd_id)
    {
        return 0 < l_cmd_id && l_cmd_id < CMD_IDS.size() ? CMD_IDS.get(l_cmd_id) : ECommandType.UNSUPPORTED;
    }

    protected int ECmdType2CmdId(ECommandType l_command)
    {
        return CMD_IDS.indexOf(l_command);
    }
}
