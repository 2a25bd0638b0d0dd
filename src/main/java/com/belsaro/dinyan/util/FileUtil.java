/*
 * Wraps java.io.File operations for listing, renaming, recursive deletion, moving and byte
 * copying. Each method reports failure as false, an empty list or zero rather than throwing. Both
 * listing methods go through listSorted, so entries come back in name order and a missing or
 * unreadable directory counts as empty. Moving is delegated to FileManager.moveFile for both files
 * and directories.
 */
package com.belsaro.dinyan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 文件、文件夹操作
 */
public class FileUtil {

    //创建文件夹（含上级目录）
    public static boolean createDirectory(String path) {
        // Returns true whenever the path already exists, even if it is a plain file, so true does
        // not prove a directory is there.
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }

    //文件夹下的子文件夹
    public static List<File> getDirList(String dirPath) {
        List<File> list = new ArrayList<>();
        for (File file : listSorted(dirPath)) {
            if (file.isDirectory()) {
                list.add(file);
            }
        }
        return list;
    }

    //文件夹下的文件夹和文件（文件夹在前）
    public static List<File> getFiledirList(String dirPath) {
        List<File> list = new ArrayList<>();
        List<File> files = new ArrayList<>();
        // Directories and files are gathered separately and then joined, so each group keeps the
        // name order. For example, sorted entries a, b.txt, c.txt, d (where a and d are
        // directories) give a, d, b.txt, c.txt.
        for (File file : listSorted(dirPath)) {
            if (file.isDirectory()) {
                list.add(file);
            } else {
                files.add(file);
            }
        }
        list.addAll(files);
        return list;
    }

    private static List<File> listSorted(String dirPath) {
        // listFiles returns null when the path is not a directory or cannot be read, and that case
        // becomes an empty list.
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return new ArrayList<>();
        }
        // Uses plain String order, so upper case sorts before lower case and "file10" sorts before
        // "file2".
        Arrays.sort(files, Comparator.comparing(File::getName));
        // Arrays.asList gives a fixed-size view, so adding to or removing from it throws. The
        // public methods only iterate over it.
        return Arrays.asList(files);
    }

    //文件夹内的项数，文件为 0
    public static int getDirFileSize(File file) {
        // list returns null for a plain file or an unreadable path, which maps to 0. An empty
        // directory also gives 0.
        String[] names = file.list();
        return names == null ? 0 : names.length;
    }

    //重命名（新名称不含路径，位置不变）
    public static boolean rename(String path, String newName) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        // newName is resolved against the old parent directory. renameTo reports failure, for
        // example across file systems, as false instead of throwing.
        return file.renameTo(new File(file.getParentFile(), newName));
    }

    //删除文件或文件夹（递归）
    public static boolean deleteDirOrFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because File.delete fails on a non-empty directory. A child's
        // failure is ignored, and only the final delete decides the result.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirOrFile(child);
            }
        }
        return file.delete();
    }

    //移动文件夹
    public static boolean moveDir(String sourcePath, String targetPath) {
        return FileManager.moveFile(sourcePath, targetPath);
    }

    //移动文件
    public static boolean moveFile(String sourcePath, String targetPath) {
        return FileManager.moveFile(sourcePath, targetPath);
    }

    //复制文件
    public static boolean copyFile(String sourcePath, String targetPath) {
        try (InputStream in = new FileInputStream(sourcePath);
             OutputStream out = new FileOutputStream(targetPath)) {
            // Copies in 8 KB chunks and overwrites an existing target. If the target's parent
            // directory is missing, opening fails and the method returns false.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
