/*
 * Converts a YUV frame held in a byte array into an ARGB_8888 Bitmap with RenderScript's
 * YUV-to-RGB intrinsic. The constructor creates the RenderScript context and the script once. The
 * input and output allocations are created on the first convertYuvToBitmap call and reused by
 * every later call. Each call copies the bytes in, runs the script over the output allocation and
 * returns a newly created Bitmap.
 */
package com.mivevio.parkcharge.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

public class YuvToRgbConverter {
    private Type.Builder outputTypeBuilder;
    private Type.Builder inputTypeBuilder;
    private Allocation inputAllocation;
    private Allocation outputAllocation;

    private ScriptIntrinsicYuvToRGB yuvToRgbScript;
    private RenderScript renderScript;

    public YuvToRgbConverter(Context context) {
        renderScript =  RenderScript.create(context);
        yuvToRgbScript = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
    }

    public Bitmap convertYuvToBitmap(byte[]  data, int width, int height) {

        // 2. Update allocations...
        if(inputTypeBuilder == null) {
            // Sizes are fixed by the first call: the input is a flat byte buffer of data.length
            // and the output is width by height RGBA, and later calls reuse these allocations
            // unchanged.
            inputTypeBuilder = new Type.Builder(renderScript,Element.U8(renderScript)).setX(data.length);
           inputAllocation = Allocation.createTyped(renderScript,
                   inputTypeBuilder.create(), 1);
            outputTypeBuilder = new Type.Builder(renderScript, Element.RGBA_8888(renderScript))
                    .setX(width)
                    .setY(height);
            outputAllocation = Allocation.createTyped(renderScript,
                    outputTypeBuilder.create(), 1);
        }



        // 3. Fill input with YUV data...
        inputAllocation.copyFrom(data);

        // 4. Set input to our converter
        yuvToRgbScript.setInput(inputAllocation);

        // 5. Actually apply operation
        yuvToRgbScript.forEach(outputAllocation);

        // 6. Convert result to RGB image...
        Bitmap bitmap = Bitmap.createBitmap(width,height,  Bitmap.Config.ARGB_8888);
        // Copies the RGBA pixels into the bitmap, whose width and height must match the output
        // allocation.
        outputAllocation.copyTo(bitmap);

        return bitmap;
    }
}
