package com.u8.sdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取class工具类
 */
public class PackageUtil {

    /**
     * 递归获取类名
     * @param pkgName 目录路径
     * @param clazzes 未使用
     * @return
     */
    private static List<String> getClassName(String pkgName, List<String> clazzes) {
        List<String> listFileName = null;
        // 存放类路径
        listFileName = new ArrayList<String>();
        File fileList = new File(pkgName);

        for (File file : fileList.listFiles()) {
            if (file.isDirectory()) {// 如果是目录，继续递归
                // Each call builds its own list, so the list passed in is ignored.
                listFileName.addAll(getClassName(file.getPath(), listFileName));
            } else {// 如果是.class文件
                String pkg = file.getPath();

                // Expects Windows separators and a "\classes" segment. start + 9 skips the nine
                // characters of "\classes\", so "C:\p\classes\a\B.class" becomes "a.B".
                int start = pkg.indexOf("\\classes");
                String clazz = pkg.substring(start + 9, pkg.lastIndexOf("."));

                clazz = clazz.replace("\\", ".");

                listFileName.add(clazz);
            }
        }
        return listFileName;
    }

    /**
     * 获取通配符的类名
     * @param packageName 包名
     * @return 类名列表
     */
    public static List<String> getClassNames(String packageName) {
        // Classpath root plus the package with dots turned into backslashes, so "com.a.b" becomes
        // "<root>com\a\b".
        String base = new StringBuilder(String.valueOf(ClassLoader.getSystemResource("")
                .getPath())).append(packageName.replace(".", "\\"))
                .toString();

        List<String> clzNames = getClassName(base, null);

        return clzNames;
    }

    public static void main(String[] args) {
        List<String> names = getClassNames("com.itkt.mtravel.hotel");
        for (String name : names) {
            System.out.println(name);
        }
    }

}
