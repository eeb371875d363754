package top.zibin.luban;

import java.io.File;

/** Stand-in for the unserved library Luban (package top.zibin.luban): only the members this project calls. */
public interface OnCompressListener {
    /** Called on the main thread before a file is compressed. */
    void onStart();

    /** Called on the main thread with the compressed file (or the original one the filter let through). */
    void onSuccess(File file);

    /** Called on the main thread when a file could not be read or written. */
    void onError(Throwable e);
}
