package com.u8.sdk;

import java.io.File;
import java.net.URI;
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
        // 存放类路径
        List<String> listFileName = new ArrayList<String>();
        File[] files = new File(pkgName).listFiles();
        if (files == null) {// 目录不存在
            return listFileName;
        }

        for (File file : files) {
            if (file.isDirectory()) {// 如果是目录，继续递归
                // Each call builds its own list, so the list passed in is ignored.
                listFileName.addAll(getClassName(file.getPath(), listFileName));
            } else if (file.getName().endsWith(".class")) {// 如果是.class文件
                String pkg = file.getPath();

                // Expects a classpath root whose name ends in "classes" (classes, test-classes). start + 8
                // skips the eight characters of "classes/", so "/p/classes/a/B.class" becomes "a.B".
                int start = pkg.indexOf("classes" + File.separator);
                String clazz = pkg.substring(start + 8, pkg.lastIndexOf("."));

                clazz = clazz.replace(File.separator, ".");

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
        // Classpath root (decoded from its URL) plus the package with dots turned into separators,
        // so "com.a.b" becomes "<root>/com/a/b".
        String base = new StringBuilder(new File(URI.create(ClassLoader.getSystemResource("")
                .toString())).getPath()).append(File.separator).append(packageName.replace(".", File.separator))
                .toString();

        return getClassName(base, null);
    }

    public static void main(String[] args) {
        List<String> names = getClassNames("com.itkt.mtravel.hotel");
        for (String name : names) {
            System.out.println(name);
        }
    }

}
