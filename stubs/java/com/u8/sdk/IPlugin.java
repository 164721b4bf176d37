package com.u8.sdk;

/**
 * Stand-in for the U8 host framework's IPlugin, the marker of its plugin interfaces.
 */
public interface IPlugin {
}
