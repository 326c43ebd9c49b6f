/*
 * Drives a five-channel PWM output device on the bus. It turns raw state packets into per-channel
 * on/off and PWM measures, passes a fixed set of commands for channels 1 to 5 to the base class,
 * and converts between the device's trigger table and a flat map of configuration records.
 * set_default_configuration builds the record layout: one outer block, then 18 records per
 * channel, each holding two 8-record trigger blocks. get_configuration fills that layout from the
 * triggers read from the device, and set_configuration walks the same indices to encode triggers
 * back in the byte order get_configuration reads. event also calls inquire() when an event packet
 * arrives more than two minutes after the last call.
 */
package root;

import c5277_configuration.BlockendCR;
import c5277_configuration.BlockstartCR;
import c5277_configuration.ChannelBlockstartCR;
import c5277_configuration.ChoiceboxCR;
import c5277_configuration.ConfigurationRecord;
import c5277_configuration.EKeyword;
import c5277_configuration.KeywordCR;
import c5277_configuration.TextfieldCR;

import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.Utils;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EProcResult;

import java.util.HashMap;

import ru.dipex.lib.bus.DBusDevice;
import ru.dipex.lib.bus.DBusPacket;
import ru.dipex.lib.bus.enums.EEventMeasureType;
import ru.dipex.lib.bus.functions.DBusFunctEvent;
import ru.dipex.lib.bus.functions.DBusFunctTriggersResp;
import ru.dipex.lib.bus.functions.DBusFunctTriggersSet;

public class x0002x001a_dipex_optopairarrayx5 extends DBusDevice
{
    /**
     * Commands that exec hands to the base class, compared by id; any other command returns
     * UNSUPPORTED even on a valid channel.
     */
    private static final ECommandType[] SUPPORTED_CMDS = {
            ECommandType.TURN_OFF,
            ECommandType.TURN_ON,
            ECommandType.SWITCH,
            ECommandType.SET_TIMER,
            ECommandType.SET_POWER,
            ECommandType.INC_POWER,
            ECommandType.DEC_POWER,
    };
    /**
     * Trigger slots per channel; with five channels this bounds get_configuration to ten stored
     * triggers and gives each channel block two trigger blocks.
     */
    private static final int TRIGGERS_QNT = 2;

    // Size of the triggers data buffer
    private static final int TRIGGERS_DATASIZE =  150;

    // For CNTR_PORT measure
    private Integer pwm1;
    private Integer pwm2;
    private Integer pwm3;
    private Integer pwm4;
    private Integer pwm5;

    /**
     * Clock reading in milliseconds at the last inquire() made by event; at 0, the first event
     * packet triggers an inquiry once the clock reads above 120000.
     */
    private long timestamp = 0;

    public x0002x001a_dipex_optopairarrayx5(LogHandler l_log, long l_time_delta)
    {
        super(l_log, l_time_delta);
        version = "0.2.2";
    }

    /**
     * Result is INVALID_DATA for bus packets that are not events and for the event that triggers
     * an inquiry, OK for other event packets and for raw state packets, and FAULT when any step
     * throws.
     */
    public EProcResult event(Packet l_bp, HashMap<Integer, Object> l_measures)
    {
        EProcResult result = EProcResult.INVALID_DATA;
        try
        {
            if(l_bp instanceof DBusPacket)
            {
                DBusPacket dbp = (DBusPacket)l_bp;
                if(dbp.get_function() instanceof DBusFunctEvent)
                {
                    // Once more than 120000 ms have passed since the last inquiry, the packet is
                    // not examined: the device is inquired, the time is stored and the result
                    // stays INVALID_DATA.
                    if(inst.get_currentTimeMillis() - timestamp > 120 * 1000) {
                        inquire();
                        timestamp = inst.get_currentTimeMillis();
                    } else {
                        // An event packet inside the two-minute window adds nothing to l_measures
                        // and yields OK.
                        DBusFunctEvent dbfe = (DBusFunctEvent) dbp.get_function();
                        switch (dbfe.get_measure_type()) {
                        
                        }
                        result = EProcResult.OK;
                    }
                }
            }
            else
            {
            	
                // Non-bus packets carry one byte per channel at data positions 1 to 5, and
                // position 0 is not read. The 0xFF mask makes the value unsigned, so a byte 0x80
                // gives 128 rather than -128. Data shorter than six bytes throws, and the catch
                // below turns that into FAULT.
                pwm1 = l_bp.get_data()[1] & 0xFF;
                
                pwm2 = l_bp.get_data()[2] & 0xFF;
                pwm3 = l_bp.get_data()[3] & 0xFF;
                pwm4 = l_bp.get_data()[4] & 0xFF;
                pwm5 = l_bp.get_data()[5] & 0xFF;
                if(null != pwm1)
                {
                    // The key puts the channel number in the top byte above the measure id, for
                    // example (1 << 24) | id for channel 1. CNTR_PORT is true for any nonzero PWM,
                    // so only a PWM of 0 reports the output as off.
                    l_measures.put(1 << 24 | EMeasureType.CNTR_PORT.get_id(), pwm1 != 0);
                    l_measures.put(1 << 24 | EMeasureType.PWM_VALUE.get_id(), pwm1);
                }
                
                if(null != pwm2)
                {
                    l_measures.put(2 << 24 | EMeasureType.CNTR_PORT.get_id(), pwm2 != 0);
                    l_measures.put(2 << 24 | EMeasureType.PWM_VALUE.get_id(), pwm2);
                }
                
                if(null != pwm3)
                {
                    l_measures.put(3 << 24 | EMeasureType.CNTR_PORT.get_id(), pwm3 != 0);
                    l_measures.put(3 << 24 | EMeasureType.PWM_VALUE.get_id(), pwm3);
                }
                
                if(null != pwm4)
                {
                    l_measures.put(4 << 24 | EMeasureType.CNTR_PORT.get_id(), pwm4 != 0);
                    l_measures.put(4 << 24 | EMeasureType.PWM_VALUE.get_id(), pwm4);
                }
                
                if(null != pwm5)
                {
                    l_measures.put(5 << 24 | EMeasureType.CNTR_PORT.get_id(), pwm5 != 0);
                    l_measures.put(5 << 24 | EMeasureType.PWM_VALUE.get_id(), pwm5);
                }
                result = EProcResult.OK;
            }
        }
        catch(Exception ex)
        {
            // Any exception, whether a bad cast, short data or an error from inquire(), is logged
            // and reported as FAULT instead of propagating.
            log(ELogType.ERR, ex);
            result = EProcResult.FAULT;
        }
        return result;
    }

    @Override
    public EProcResult exec(ECommandType l_command, int l_channel_num, byte[] l_param)
    {
        // Only channels 1 to 5 are accepted; 0, negatives and 6 or more return UNSUPPORTED without
        // reaching the base class.
        if(0 < l_channel_num && 6 > l_channel_num)
        {
            for(int index = 0; index < SUPPORTED_CMDS.length; index++)
            {
                if(SUPPORTED_CMDS[index].get_id() == l_command.get_id())
                {
                    return super.exec(l_command, l_channel_num, l_param);
                }
            }
        }
        return EProcResult.UNSUPPORTED;
    }

    public byte[] get_init_data()
    {
        return null;
    }

    public EProcResult get_configuration(HashMap<Integer, ConfigurationRecord> l_records, boolean l_uid_addressing)
    {
        // REJECTED stays the result when get_triggers returns null or the outer try throws.
        EProcResult result = EProcResult.REJECTED;
        try
        {
            // Defaults go in first so every index of the layout exists, and only slots with a
            // valid stored trigger are overwritten below.
            set_default_configuration(l_records);
            DBusFunctTriggersResp triggers = get_triggers(TRIGGERS_DATASIZE);
            if(null != triggers)
            {
                try
                {
                    if(null != triggers.get_body())
                    {
                        int[] ch_tr_qnt = {0,0,0,0,0}; // Triggers quantity per channel
                        // Reads at most ten entries, five channels times TRIGGERS_QNT.
                        for(int tr_num = 0; tr_num < 5 * TRIGGERS_QNT; tr_num++)
                        {
                            long uid = triggers.get_long();
                            // A uid of 0 or -1 ends the list, so the remaining slots keep their
                            // defaults.
                            if(0 == uid || -1 == uid) break;

                            EEventMeasureType eemt = EEventMeasureType.fromInt(triggers.get_byte() & 0xFF);
                            
                            // Adds 100 to the event measure id and puts the source byte in the top
                            // byte. For example, id 5 with source byte 2 gives 105 | (2 << 24) =
                            // 33554537; set_configuration undoes this.
                            int fullmeasure_type_id = ((eemt.get_id() + 100) | ((triggers.get_byte() & 0xFF)<<24));
                            
                            // Only the low nibble is the condition, because set_configuration
                            // packs the value type size into the high nibble.
                            int cond = triggers.get_byte() & 0x0F;
                            int octet = triggers.get_byte() & 0xFF;
                            // The high nibble is the zero-based target channel and the low nibble
                            // is the device command code. For example, 0x23 gives channel 2, the
                            // third channel, and code 3.
                            int channel = octet >> 4;
                            ECommandType ect = CmdId2ECmdType(octet & 0x0F);
                            int cmd_param = triggers.get_byte() & 0xFF;
                            String value = "";
                            // The value is read before the validity check so the read position
                            // moves past every entry, skipped ones included, and the next uid is
                            // read from the right place.
                            switch(eemt.get_var_type())
                            {
                                case BYTE:
                                {
                                    value = Integer.toString(triggers.get_byte() & 0xFF);
                                    break;
                                }
                                case SDNF:
                                {
                                    value = Float.toString(triggers.get_sdnf().floatValue());
                                    break;
                                }
                                case WORD:
                                {
                                    value = Integer.toString(triggers.get_short() & 0xFFFF);
                                    break;
                                }
                                case PORT:
                                {
                                    value = Integer.toString(triggers.get_byte() & 0xFF);
                                    break;
                                }
                                default:
                                {
                                    // An unknown value type throws, and the inner catch restores
                                    // the defaults and returns FAULT.
                                    throw new Exception("Unsupported var type:" + eemt.get_var_type().toString());
                                }
                            }
                            // channel <= 4 keeps the index inside ch_tr_qnt and the five channel
                            // blocks. An entry failing any check is dropped, but its bytes are
                            // already consumed.
                            if(EEventMeasureType._UNSUPPORTED != eemt && cond >= 1 && cond <= 4 && channel <= 4 && ECommandType.UNSUPPORTED != ect)
                            {
                                // Example: channel 1 with one trigger already placed gives 18 + 8
                                // = 26, so fields go to 29..34, the fields of that channel's
                                // second trigger block.
                                int index = 18 * channel + ch_tr_qnt[channel] * 8; // 18 records per channel block, 8 per trigger block
                                ch_tr_qnt[channel]++;
                                l_records.put(index + 3, new KeywordCR(index + 3, "Device source", Utils.Long2Hex(uid), EKeyword.DEVICE_UID));
                                l_records.put(index + 4, new KeywordCR(index + 4, "Measure source", Integer.toString(fullmeasure_type_id), EKeyword.DEVICE_MEASURE));
                                l_records.put(index + 5, new ChoiceboxCR(index + 5, "Condition", Integer.toString(cond), CONDITIONS_MAP));
                                l_records.put(index + 6, new TextfieldCR(index + 6, "Value", value, "^\\d{1,10}" + "(\\." + "\\d{1,3}){0,1}"));
                                // channel + 1 turns the device's zero-based channel into the
                                // 1-based channel number that the default records use.
                                l_records.put(index + 7, new KeywordCR(index + 7, "Command", Integer.toString(ect.get_id()), Integer.toString(channel + 1), EKeyword.DEVICE_COMMAND));
                                l_records.put(index + 8, new TextfieldCR(index + 8, "PWM(%)", Integer.toString(cmd_param), "(^100)|(^[1-9][0-9]?)"));
                            }
                        }
                    }
                    result = EProcResult.OK;
                }
                catch(Exception ex)
                {
                    // A decode failure part way through resets all records to defaults, so no
                    // half-filled trigger remains.
                    ex.printStackTrace();
                    set_default_configuration(l_records);
                    result = EProcResult.FAULT;
                }
            }
        }
        catch(Exception ex)
        {
            // Failures outside the inner try, such as from get_triggers, are logged and leave
            // REJECTED.
            log(ELogType.ERR, ex);
        }
        return result;
    }
 
    
    /**
     * Each index is post-incremented inside the constructor argument, so each map key equals the
     * record's own index, running from 0 to 91. Channel c's block starts at 1 + 18 * (c - 1). Each
     * trigger block is a start record, six fields and an end record.
     */
    void set_default_configuration(HashMap<Integer, ConfigurationRecord> l_records)
    {
        int index = 0;
        l_records.put(index,
                new BlockstartCR(index++,
                        "Triggers", true));

        for(int channel_num = 1; channel_num <= 5; channel_num++)
        {
            l_records.put(index,
                    new ChannelBlockstartCR(index++,
                            Integer.toString((channel_num << 24) | EMeasureType.CNTR_PORT.get_id())));
            for(int trigger_num = 1; trigger_num <= TRIGGERS_QNT; trigger_num++)
            {
                l_records.put(index,
                        new BlockstartCR(index++,
                                "Trigger N" + Integer.toString(trigger_num)));

                l_records.put(index,
                        new KeywordCR(index++,
                                "Device source",
                                EKeyword.DEVICE_UID));

                l_records.put(index,
                        new KeywordCR(index++,
                                "Measure source",
                                EKeyword.DEVICE_MEASURE));

                l_records.put(index,
                        new ChoiceboxCR(index++,
                                "Condition",
                                "1",
                                CONDITIONS_MAP));

                l_records.put(index,
                        new TextfieldCR(index++,
                                "Value",
                                "",
                                "^\\d{1,10}" + "(\\." + "\\d{1,3}){0,1}")); // 10 целых и 3 дробных знака

                l_records.put(index,
                        new KeywordCR(index++,
                                "Command",
                                "",
                                Integer.toString(channel_num),
                                EKeyword.DEVICE_COMMAND));

                l_records.put(index,
                        new TextfieldCR(index++,
                                "PWM(%)",
                                "0",
                                "(^100)|(^[1-9][0-9]?)")); // 1..100

                l_records.put(index,
                        new BlockendCR(index++));
            }

            l_records.put(index,
                    new BlockendCR(index++));
        }

        // Closes the outer Triggers block at index 91.
        l_records.put(index,
                new BlockendCR(index++));
    }

    /**
     * Builds the trigger buffer from the records and sends it with set_triggers. Any parse error,
     * a missing measure, condition, command, PWM or value record, or an unknown value type is
     * logged, and the result is FAULT with nothing sent.
     */
    public EProcResult set_configuration(HashMap<Integer, ConfigurationRecord> l_records, boolean l_uid_addressing)
    {
        EProcResult result = EProcResult.FAULT;
        try
        {
            DBusFunctTriggersSet triggers = new DBusFunctTriggersSet(TRIGGERS_DATASIZE);
            // offset follows the default layout: after the channel and trigger start records it
            // points at the Device source field, for example index 3 for the first trigger of
            // channel 1.
            int offset = 1; // For "Triggers" blockstart
            for(int channel_num = 1; channel_num <= 5; channel_num++)
            {
                offset++; // For "Channel" blockstart
                for(int trigger_num = 1; trigger_num <= TRIGGERS_QNT; trigger_num++)
                {
                    offset++; //For "Trigger" blockstart

                    ConfigurationRecord r_uid = l_records.get(offset + 0);
                    // A trigger with no device uid is left out, so only filled slots are written.
                    if(null != r_uid && null != r_uid.get_value() && !r_uid.get_value().isEmpty())
                    {
                        ConfigurationRecord r_measure = l_records.get(offset + 1);
                        int fullmeasure_type_id = Integer.parseInt(r_measure.get_value());
                        // Strips the source channel byte and the +100 added in get_configuration.
                        // For example, 33554537 gives 105 - 100 = 5.
                        int event_measure_type_id =(fullmeasure_type_id & 0xFFFFFF) - 100; // Lower 24 bits
                        
                        EEventMeasureType eemt = EEventMeasureType.fromInt(event_measure_type_id);
                        if(EEventMeasureType._UNSUPPORTED != eemt)
                        {
                            // The uid is stored as hex text and is parsed back with radix 16.
                            triggers.put_long(Long.parseLong(r_uid.get_value(), 16));
                            triggers.put_byte((byte)eemt.get_id());
                            triggers.put_byte((byte)(fullmeasure_type_id >> 24));
                            ConfigurationRecord r_condition = l_records.get(offset + 2);
                            int condition = Integer.parseInt(r_condition.get_value());
                            
                            // Example: condition 2 with a value type of size 1 gives 0x12.
                            triggers.put_byte((byte)(condition | (eemt.get_var_type().get_size() << 4)));
                            
                            ConfigurationRecord r_command = l_records.get(offset + 4);
                            int command_id = ECmdType2CmdId(ECommandType.fromInt(Integer.parseInt(r_command.get_value())));
                            // Example: channel_num 3 with command code 1 gives 0x21; the target
                            // channel comes from the block position, not from the record.
                            triggers.put_byte((byte)(command_id | ((channel_num - 1) << 4)));
                           
                            ConfigurationRecord r_command_param = l_records.get(offset + 5);
                           
                            // The cast keeps the low 8 bits, which is enough for the 1 to 100
                            // range the default field accepts.
                            triggers.put_byte((byte)Integer.parseInt(r_command_param.get_value())); // PWM
                            // The value is written last because its byte count depends on the
                            // value type.
                            ConfigurationRecord r_value = l_records.get(offset + 3);
                            // this is data depended
                            switch(eemt.get_var_type())
                            {
                                case BYTE:
                                {
                                    triggers.put_byte((byte) Integer.parseInt(r_value.get_value()));
                                    break;
                                }
                                case SDNF:
                                {
                                    triggers.put_sdnf(Float.parseFloat(r_value.get_value()));
                                    break;
                                }
                                case WORD:
                                {
                                    triggers.put_short(Integer.parseInt(r_value.get_value()));
                                    break;
                                }
                                case PORT:
                                {
                                    triggers.put_byte((byte)Integer.parseInt(r_value.get_value()));
                                    break;
                                }
                                default:
                                {
                                    throw new Exception("Unsupported var type:" + eemt.get_var_type().toString());
                                }
                            }
                          
                        }
                    }
                    // Skips the six fields and the trigger end record whether or not the trigger
                    // was written, so the offsets stay aligned.
                    offset += 6; // Go to the end of trigger block
                    offset++; //For "Trigger" blockend
                }
                offset++; // For "Channel"blockend
            }
            // Reached only when every trigger encoded without error; otherwise FAULT is kept.
            result = set_triggers(triggers);
        }
        catch(Exception ex)
        {
            log(ELogType.ERR, ex);
        }
        return result;
    }
}
