/*
 * Lets Glide decode animated WebP from an InputStream on Android 9 and later. handles checks the
 * version and sniffs the header, and decode buffers the stream and passes it to the ByteBuffer
 * decoder, which builds the Drawable.
 */
package com.elvatra.mvpframework.utils.webp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Glide 动图 WebP 解码（InputStream 数据源）：读入内存后交给 WebpBytebufferDecoder
 * <p/>
 * Glide rewinds the stream between handles and decode, so reading the header here is safe.
 */
public class WebpResourceDecoder implements ResourceDecoder<InputStream, Drawable> {

    private final WebpBytebufferDecoder byteBufferDecoder;

    public WebpResourceDecoder(Context context) {
        byteBufferDecoder = new WebpBytebufferDecoder(context);
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        // The version is checked first, so the header is never read on older devices; only the
        // animated type WEBP_A returns true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && new DefaultImageHeaderParser().getType(source) == ImageHeaderParser.ImageType.WEBP_A;
    }

    @Override
    public Resource<Drawable> decode(InputStream source, int width, int height, Options options) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in 16 KB chunks until read returns -1; the whole image is held in memory, once in
        // the output buffer and again in toByteArray's copy.
        byte[] buffer = new byte[16 * 1024];
        int read;
        while ((read = source.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return byteBufferDecoder.decode(ByteBuffer.wrap(out.toByteArray()), width, height, options);
    }
}
