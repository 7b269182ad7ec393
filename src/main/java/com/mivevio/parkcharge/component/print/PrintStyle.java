package com.mivevio.parkcharge.component.print;

import android.util.Log;

import com.printer.bluetooth.HexFormatter;

/**
 * 打印样式
 */
public class PrintStyle {
   /**
    * Turns a 4- or 8-character binary string into a byte; null or any other length yields 0.
    * Example: "10001000" parses to 136, and 136 - 256 = -120, which is byte 0x88.
    */
   private static byte parseStyleBits(String style) {
      if (style == null) {
         return 0;
      }
      int length = style.length();
      if (length != 4 && length != 8) {
         return 0;
      }
      byte b = 0;
      if (length == 8) {
         if (style.charAt(0) == '0') {
            b = (byte) Integer.parseInt(style, 2);
         } else {
            // A leading '1' means a value of 128 to 255; subtracting 256 gives the signed byte
            // -128 to -1, with the same bits a plain cast keeps.
            b = (byte) (Integer.parseInt(style, 2) - 256);
         }
      } else {
         b = (byte) Integer.parseInt(style, 2);
      }
      return b;
   }


   /**
    * <para><code>ESC ! n<code> <para>Select print modes</para></para>
    * <pre>
    * Code:             ESC ! n
    * Hex:              {ESC,0x21,n}
    * Decimal:          {27,33,n}
    * Range:            0=<n<255
    * Note:
    *       n (binary)    = xxxxxxxx
    *       bit 0 (LSB)   = Reserved.
    *                       Make 1 for proper function.
    *       bit 1         = Reserved.
    *                       Make 0 for proper function.
    *       bit 2         = Reserved.
    *                       1=Turn ON reverse print mode.
    *       bit 3         = Emphasized print mode.
    *       bit 4         = Double height print mode.
    *       bit 5         = Double width print mode.
    *       bit 6         = Reserved.
    *                       1=Turn ON underline mode.
    *       bit 7 (MSB)   = Reserved.
    *                       1=Turn ON upside-down mode.
    *       The ESC 4 and ESC - commands are redefined by the ESC ! command.
    *  Example:        FC0=PRINT_ON+REVERSE_ON+DH_ON+DW_CANCEL+UL_ON+ROTATE_ON
    * </pre>
    *
    * @param spacing    0:DEFAULT 1:同宽行间距
    * @param bold
    * @param upsideDown 上下颠倒
    * @param doubleSize 倍宽
    * @param underLine  下划线
    * @return the print mode command, or null if a parameter is out of range
    */
   public static byte[] buildStyle(int spacing, int bold, int upsideDown, int doubleSize, int underLine) {
      //check param
      boolean error = spacing < 0 || spacing > 1 ||
            bold < 0 || bold > 1 ||
            upsideDown < 0 ||
            doubleSize > 1 ||
            underLine < 0 || underLine > 1;
      // Out-of-range input returns null, not an array.
      if (error) {
         return null;
      }
      //bit string
      String style = underLine + "0" + doubleSize + upsideDown + bold + "00" + spacing;
      // The bits are read MSB first: underline, 0, doubleSize, upsideDown, bold, 0, 0, spacing.
      // With underline 1, bold 1 and the rest 0 this gives "10001000", which is 0x88. A parameter
      // that is not a single digit makes the string longer, and the byte becomes 0.
      byte styleByte = parseStyleBits(style);
      // Writes into the shared static template and returns it, so the next call overwrites what an
      // earlier caller holds. Send the result before building another.
      PrinterCommands.cmdPrintMode[2] = styleByte;
      Log.d("PrintStyle", HexFormatter.toHexString(PrinterCommands.cmdPrintMode, PrinterCommands.cmdPrintMode.length));
      return PrinterCommands.cmdPrintMode;
   }


   /**
    * <para><code>ESC a x<code></para>
    * <para>Select justification</para>
    * <pre>
    * Code	                ESC a x
    * Hex	                {ESC,0x61,x}
    * Decimal	            {27,97,x}
    * Name	                Justification.
    * Range	                0 ≤ x ≤ 2
    * Default	            x=0
    * Reference x value	    Printing position
    *                          0	        Left justification
    *                          1	        Centered
    *                          2	        Right justification
    * Note:
    *         Only data which are input after this command is sent will be affected.
    * </pre>
    *
    * @param align 0:左对齐  1:居中     2:居右
    */
   public static byte[] buildAlignment(int align) {
      if (align > 2 || align < 0) {
         return null;
      }
      // The same shared-template rule applies: this overwrites cmdAlignment[2] in place.
      PrinterCommands.cmdAlignment[2] = (byte) align;
      return PrinterCommands.cmdAlignment;
   }
}
