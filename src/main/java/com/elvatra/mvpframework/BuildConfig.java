package com.elvatra.mvpframework;

/**
 * 框架模块的构建配置（Gradle 库模块会生成此类，这里手写）
 */
public final class BuildConfig {
    /**
     * Written the way Gradle writes it for a debug build, so the value is not inlined as a
     * compile-time constant into the classes that read it.
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
