package com.elvatra.mvpframework.utils.webp;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Glide 动图 WebP 解码（ByteBuffer 数据源）
 * <p/>
 * Handles only animated WebP, and only from Android 9, whose ImageDecoder gives an
 * AnimatedImageDrawable (Glide's target starts it). Everything else, static WebP included, is left
 * to Glide's own decoders, which come after this one in the registry.
 */
public class WebpBytebufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {

    public WebpBytebufferDecoder(Context context) {
    }

    @Override
    public boolean handles(ByteBuffer source, Options options) throws IOException {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && new DefaultImageHeaderParser().getType(source.duplicate()) == ImageHeaderParser.ImageType.WEBP_A;
    }

    @Override
    public Resource<Drawable> decode(ByteBuffer source, int width, int height, Options options) throws IOException {
        Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(source));
        return new SimpleResource<>(drawable);
    }
}
