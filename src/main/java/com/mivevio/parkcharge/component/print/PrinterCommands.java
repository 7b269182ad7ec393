/*
 * Static table of printer command byte arrays, grouped by leading byte, with the escPrefix group
 * first. PrintStyle fills the parameter byte of cmdPrintMode and cmdAlignment and hands those
 * arrays to BlueToothPrinter.print.
 */
package com.mivevio.parkcharge.component.print;

/**
 * Every array is public, static and not final, so one caller's write to an element is seen by all
 * others.
 */
public class PrinterCommands {
   // Non-printable characters
   private static byte escPrefix = 0x1b;
   /**
    * The prefix bytes are copied into the arrays when the class initializes, so changing a prefix
    * field later would not alter any command.
    */
   private static byte fsPrefix = 0x1c;
   private static byte gsPrefix = 0x1d;
   private static byte rsPrefix = 0x1e;
   private static byte usPrefix = 0x1f;
   private static byte spacePrefix = 0x20;

   // Command bytes for ESC commands
   public static byte[] cmdDoubleWidthOn = {escPrefix, 0x0e};
   public static byte[] cmdDoubleWidthOff = {escPrefix, 0x14};
   public static byte[] cmdRightSpacing = {escPrefix, spacePrefix, 0x00};
   /**
    * Index 2 is the mode byte n of ESC ! n and is rewritten by each PrintStyle.buildStyle call.
    * The builder returns this same array, so an earlier result changes too. Example:
    * buildStyle(0,1,1,0,0) stores 0x18, giving {0x1b, 0x21, 0x18}.
    */
   public static byte[] cmdPrintMode = {escPrefix, 0x21, 0x00};
   public static byte[] cmdAbsolutePosition = {escPrefix, 0x24, 0x00, 0x00};
   public static byte[] cmdUnderline = {escPrefix, 0x2d, 0x00};
   public static byte[] cmdDefaultLineSpacing = {escPrefix, 0x32};
   public static byte[] cmdLineSpacing = {escPrefix, 0x33, 0x00};
   public static byte[] cmdInitialize = {escPrefix, 0x40};
   public static byte[] cmdTabPositions = {escPrefix, 0x42, 0x00, 0x00};
   public static byte[] cmdPageLength = {escPrefix, 0x43, 0x00, 0x00, 0x00};
   public static byte[] cmdBold = {escPrefix, 0x45, 0x00};
   public static byte[] cmdDoubleStrike = {escPrefix, 0x47, 0x00};
   public static byte[] cmdFeedPaper = {escPrefix, 0x4a, 0x00};
   public static byte[] cmdFont = {escPrefix, 0x4d, 0x00};
   public static byte[] cmdMarkerSpacing = {escPrefix, 0x4e, 0x00, 0x00};
   public static byte[] cmdUnidirectional = {escPrefix, 0x55, 0x00};
   public static byte[] cmdPrintWidth = {escPrefix, 0x57, 0x00};
   public static byte[] cmdRelativePosition = {escPrefix, 0x5c, 0x00, 0x00};
   /**
    * Index 2 is set by PrintStyle.buildAlignment to 0, 1 or 2; align 2 yields {0x1b, 0x61, 0x02}.
    * print sends it before the style bytes, and per the PrintStyle doc only data sent afterwards
    * is affected.
    */
   public static byte[] cmdAlignment = {escPrefix, 0x61, 0x00};
   public static byte[] cmdFeedLines = {escPrefix, 0x64, 0x00};
   public static byte[] cmdPartialCut = {escPrefix, 0x69};
   public static byte[] cmdFullCut = {escPrefix, 0x6d};
   public static byte[] cmdCodePage = {escPrefix, 0x74, 0x00};
   public static byte[] cmdPaperSensor = {escPrefix, 0x76};
   public static byte[] cmdPaperSensorMode = {escPrefix, 0x77};
   public static byte[] cmdUpsideDown = {escPrefix, 0x7b, 0x00};

   // FS commands
   public static byte[] cmdFsPrintMode = {fsPrefix, 0x21, 0x00};
   public static byte[] cmdFsUnderline = {fsPrefix, 0x2d, 0x00};
   public static byte[] cmdFsWidth = {fsPrefix, 0x57, 0x00};

   // GS commands
   public static byte[] cmdGsPrintMode = {gsPrefix, 0x21, 0x00};
   public static byte[] cmdGsWhiteBlack = {gsPrefix, 0x42, 0x00};
   public static byte[] cmdHriPosition = {gsPrefix, 0x48, 0x00};
   public static byte[] cmdLeftMargin = {gsPrefix, 0x4c, 0x00, 0x00};
   public static byte[] cmdPrintAreaWidth = {gsPrefix, 0x57, 0x00, 0x00};
   public static byte[] cmdBarcodeHeight = {gsPrefix, 0x68, 0x00};
   public static byte[] cmdBarcodeWidth = {gsPrefix, 0x77, 0x00};

   // RS commands
   public static byte[] cmdRsStatus = {rsPrefix, 0x01};
   public static byte[] cmdRsSetting2 = {rsPrefix, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00};
   public static byte[] cmdRsSetting3 = {rsPrefix, 0x03, 0x00, 0x00, 0x00, 0x00, 0x00};
   public static byte[] cmdRsSetting4 = {rsPrefix, 0x04, 0x00, 0x00, 0x00, 0x00, 0x00};
   public static byte[] cmdRs5 = {rsPrefix, 0x05};
   public static byte[] cmdRs32 = {rsPrefix, 0x20};
   public static byte[] cmdRs222 = {rsPrefix, (byte) 0xde};
   public static byte[] cmdReset = {rsPrefix, (byte) 0xdf, 0x72, 0x65, 0x73, 0x65, 0x74};

   // US commands
   public static byte[] cmdUs1 = {usPrefix, 0x01};
   public static byte[] cmdUs18 = {usPrefix, 0x12, 0x00};
   public static byte[] cmdUs19 = {usPrefix, 0x13, 0x00};
   public static byte[] cmdUs20 = {usPrefix, 0x14, 0x00};
   public static byte[] cmdUs21 = {usPrefix, 0x15, 0x00};

   // Non-printable characters
   public static byte[] cmdTab = {0x09};                               // horizontal tab
   public static byte[] cmdLineFeed = {0x0a};                               // print buffer
   public static byte[] cmdFormFeed = {0x0c};                               // print buffer
   public static byte[] cmdCarriageReturn = {0x0d};                               // print buffer
   public static byte[] cmdShiftOut = {0x0e};                               // shift out

}
