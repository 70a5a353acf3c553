package com.ibm.sysmgt.lib.protocol.dotcommand;

import java.util.Vector;

/**
 * A parser for encoded lists of dot commands.
 */
public class DotCommandParser {
    /**
     * The low five bits of a key give the entry length (0-31) and bit 7 is the range flag. Bits 5
     * and 6 are ignored.
     */
    public static byte LENGTH_MASK           = (byte) 0x1F;
    public static byte RANGE_SHIFT           = (byte) 7;

    /**
     * Parse encoded dot commands, expanding range entries into one command per index.
     * 
     * @param cmd the encoded command bytes
     * 
     * @return
     *   the parsed dot commands
     */
    public static DotCommand[] parse(byte []cmd)
    {
        Vector<DotCommand> dotCommands = new Vector<DotCommand>();

        int numBytes = cmd.length;
        
        byte key = 0;
        int length = 0;
        int rangeMax = 0;
        // Go through cmd
        for (int idx = 0; idx < numBytes;) {
            // idx is last value index for key

            //Decode length byte
            key = cmd[idx++];
            // idx is beginning of command

            length = (key & LENGTH_MASK);

            // For a range entry the length includes the trailing range byte.
            byte[] cmdBytes = new byte[length];

            // Check bit 7 for range bit
            int range = (key & 0xFF) >>> RANGE_SHIFT;
            // Key 0x83 followed by A B 03 expands to A B 00, A B 01 and A B 02.
            if (range == 1) {
                //copy command pattern
                System.arraycopy(cmd, idx, cmdBytes, 0, length - 1);
                // get range byte
                rangeMax = (int) cmd[idx + length - 1];
                for (int i = 0; i < rangeMax; i++) {
                    cmdBytes[length - 1] = (byte) i;
                    dotCommands.add(new DotCommand(cmdBytes));
                }
            } else {
                System.arraycopy(cmd, idx, cmdBytes, 0, length);
                dotCommands.add(new DotCommand(cmdBytes));
            }
            idx += length; // set next key
        }

        return dotCommands.toArray(new DotCommand[0]);
    }

}
