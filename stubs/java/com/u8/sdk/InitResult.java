package com.u8.sdk;

/**
 * Stand-in for the U8 host framework's InitResult; nothing here reads it.
 */
public class InitResult {
}
