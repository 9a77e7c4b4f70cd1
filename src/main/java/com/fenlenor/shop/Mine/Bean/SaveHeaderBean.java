package com.fenlenor.shop.Mine.Bean;

/**
 * Answer of Enterprise.User.SetAvatar. The caller only needs the call to succeed and reads
 * nothing from it.
 */
public class SaveHeaderBean {
}
