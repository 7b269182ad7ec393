/*
 * Produces the body of a display command. The builder encodes the text in GB2312, keeps a fixed
 * set of one- and two-byte settings, and build() writes them in a fixed order, followed by the
 * text, into a new DisplayFrame. FrameBase.encode() then reads that body through getPayload() and
 * wraps it in the outer frame, so a DisplayFrame only carries bytes once build() has run.
 */
package com.mivevio.parkcharge.component.display;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class DisplayFrame extends FrameBase {
    /**
     * Body bytes set by build(); FrameBase reads them each time it calls getPayload().
     */
    private byte[] payload;

    /**
     * Private so instances come only from DisplayFrameBuilder.build().
     */
    private DisplayFrame() {
    }

    @Override
    byte[] getPayload() {
        return payload;
    }

    private void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Holds every field of the body with its default value; only mode and effect can be changed
     * after construction, and the rest stay as declared here.
     */
    public static class DisplayFrameBuilder {
        private byte header = 0x1A;
        private byte frameType = 0x01;
        private byte version = 0x01;
        private byte[] paddingA = {0x00, 0x00};
        private byte[] paddingB = {0x00, 0x00};
        private byte[] regionA = {0x40, 0x00};
        private byte[] regionB = {0x10, 0x00};
        private byte[] paddingC = {0x00, 0x00};
        private byte fontSize = 0x07;
        private byte mode = 0x06;
        private byte effect = 0x01;
        private byte flagL = 0x00;
        private byte flagM = 0x01;
        private byte flagN = 0x01;
        private byte flagO = 0x01;
        private byte flagP = 0x00;
        private byte[] textLength = {0x00, 0x00};
        private byte speed = 0x01;
        private byte lineHeight = 0x10;
        private byte endFlag = 0x01;
        private byte[] content;

        /**
         * Rejects null or empty text, then stores the GB2312 bytes and puts their count in the
         * first byte of textLength, while the second byte stays zero. For example "停车" is two
         * GB2312 characters of two bytes each, giving 4 bytes and textLength {0x04, 0x00}.
         */
        public DisplayFrameBuilder(String content) {
            if (TextUtils.isEmpty(content))
                throw new IllegalArgumentException("content not be null");
            try {
                this.content = content.getBytes("GB2312");
                this.textLength[0] = (byte) this.content.length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        public DisplayFrameBuilder setMode(byte mode) {
            this.mode = mode;
            return this;
        }

        public DisplayFrameBuilder setEffect(byte effect) {
            this.effect = effect;
            return this;
        }

        /**
         * Writes 26 setting bytes (three single bytes, five two-byte fields, eight single bytes,
         * the two-byte textLength, then three single bytes) and then the text, so the write order
         * here is the body layout. With the 4-byte example text the result is 30 bytes. On an
         * IOException it returns an empty array, which encode() refuses.
         */
        private byte[] toBytes() {
            ByteArrayOutputStream stream = null;
            try {
                stream = new ByteArrayOutputStream();
                stream.write(this.header);
                stream.write(this.frameType);
                stream.write(this.version);
                stream.write(this.paddingA);
                stream.write(this.paddingB);
                stream.write(this.regionA);
                stream.write(this.regionB);
                stream.write(this.paddingC);
                stream.write(this.fontSize);
                stream.write(this.mode);
                stream.write(this.effect);
                stream.write(this.flagL);
                stream.write(this.flagM);
                stream.write(this.flagN);
                stream.write(this.flagO);
                stream.write(this.flagP);
                stream.write(this.textLength);
                stream.write(this.speed);
                stream.write(this.lineHeight);
                stream.write(this.endFlag);
                stream.write(this.content);
                return stream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return new byte[0];
        }

        public DisplayFrame build() {
            DisplayFrame param = new DisplayFrame();
            param.setPayload(toBytes());
            return param;
        }
    }
}
