/*
 * Holds one print unit, either a bitmap or a styled text line, built fluently: new
 * PrintItem().asText().align(1).text("Total") returns the item. asImage or asText picks the type
 * and creates the matching builder, and BlueToothPrinter.print reads the type and the getters.
 * Text getters throw IllegalStateException unless asText was called, and getBitmap throws unless
 * asImage was.
 */
package com.mivevio.parkcharge.component.print;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

public class PrintItem {

   private BitmapBuilder bitmapItem;
   private TextBuilder textItem;
   // 1: bitmap, 2: text
   private int type;

   /**
    * An item where neither asImage nor asText is called keeps type 0, which print skips; calling
    * both leaves the type of the later call.
    */
   public BitmapBuilder asImage() {
      this.bitmapItem = new BitmapBuilder();
      this.type = 1;
      return this.bitmapItem;
   }

   public TextBuilder asText() {
      this.textItem = new TextBuilder();
      this.type = 2;
      return this.textItem;
   }

   public int getType() {
      return type;
   }

   public Bitmap getBitmap() {
      if (bitmapItem == null) {
         throw new IllegalStateException("not support this attribution");
      }
      // Null when asImage was called but bitmap was not.
      return bitmapItem.bitmap;
   }

   public String getText() {
      if (textItem == null) {
         throw new IllegalStateException("not support this attribution");
      }
      return textItem.text;
   }

   public int getSpacing() {
      if (textItem == null) {
         throw new IllegalStateException("not support this attribution");
      }
      return textItem.spacing;
   }

   public boolean isBold() {
      if (textItem == null) {
         throw new IllegalStateException("not support this attribution");
      }
      return textItem.bold;
   }

   public boolean isUnderline() {
      if (textItem == null) {
         throw new IllegalStateException("not support this attribution");
      }
      return textItem.underline;
   }

   /**
    * Returns the value set by fontSize, which is 0 by default.
    */
   public int getSize() {
      if (textItem == null) {
         throw new IllegalStateException("not support this attribution");
      }
      return textItem.size;
   }

   public int getAlign() {
      if (textItem == null) {
         throw new IllegalStateException("not support this attribution");
      }
      return textItem.align;
   }


   /**
    * The private constructor means it is reached only through asImage, and bitmap returns the
    * owning item to end the chain.
    */
   public class BitmapBuilder {
      private Bitmap bitmap;

      private BitmapBuilder() {
      }

      public PrintItem bitmap(@NonNull Bitmap bitmap) {
         this.bitmap = bitmap;
         return PrintItem.this;
      }
   }

   public class TextBuilder {
      private String text;
      private int spacing;
      private boolean bold;
      private boolean underline;
      private int size;
      private int align;

      private TextBuilder() {

      }

      public TextBuilder fontSize(int size) {
         this.size = size;
         return this;
      }

      /**
       * Passed to PrintStyle.buildAlignment, whose doc lists 0 left, 1 centered and 2 right; print
       * also feeds it into the style bits.
       */
      public TextBuilder align(int align) {
         this.align = align;
         return this;
      }

      public PrintItem text(@NonNull String text) {
         this.text = text;
         return PrintItem.this;
      }
   }

}
