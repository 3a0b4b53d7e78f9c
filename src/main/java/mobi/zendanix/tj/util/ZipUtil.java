package mobi.zendanix.tj.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 把一个文件打成 zip（一个条目，文件名为条目名）
 */
public class ZipUtil {

    public static void zip(String srcFile, String zipFile) throws Exception {
        File src = new File(srcFile);
        try (FileInputStream in = new FileInputStream(src);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            out.putNextEntry(new ZipEntry(src.getName()));
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.closeEntry();
        }
    }
}
