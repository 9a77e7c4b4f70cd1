package com.example.base;

/**
 * The platform's MD5 helper: the mall's (32 lowercase hex digits of the UTF-8 text).
 */
public class MD5Util extends com.fenlenor.shop.Utils.MD5Util {
}
