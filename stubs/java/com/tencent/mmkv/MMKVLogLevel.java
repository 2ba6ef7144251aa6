// Plain stand-in for MMKV com.tencent.mmkv (its native library does not load on the JVM): MMKVLogLevel.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
