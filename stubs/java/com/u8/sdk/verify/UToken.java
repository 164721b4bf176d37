package com.u8.sdk.verify;

/**
 * Stand-in for the U8 host framework's UToken; nothing here reads it.
 */
public class UToken {
}
