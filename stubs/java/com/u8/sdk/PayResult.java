package com.u8.sdk;

/**
 * Stand-in for the U8 host framework's PayResult; nothing here reads it.
 */
public class PayResult {
}
