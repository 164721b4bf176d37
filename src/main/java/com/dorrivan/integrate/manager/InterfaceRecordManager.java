/*
 * Process-wide set of call codes. Adding a code twice keeps one entry, and nothing here removes
 * one.
 */
package com.dorrivan.integrate.manager;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录游戏已调用过的接口（记录号见 DYBSDK：6 初始化，0 登录，8 切换监听，7 退出，5 支付，1-4 角色数据类型）。
 */
public class InterfaceRecordManager {
    private static final Set<Integer> records = new HashSet<Integer>();

    public static void addRecord(int record) {
        records.add(record);
    }

    public static boolean hasRecord(int record) {
        return records.contains(record);
    }
}
