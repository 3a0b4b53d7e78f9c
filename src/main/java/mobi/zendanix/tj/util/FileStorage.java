/*
 * Appends report data to app-private files, zips and uploads the data once it grows, and also
 * reads and writes encrypted text files under a dot-named folder on external storage.
 * recordAndUpload appends the data, then checks the sizes of the data file and the zip file to
 * decide whether to zip, then passes both files to FileUploader. The external-storage helpers all
 * build paths with getStoragePath, which gives null when storage is not mounted. saveEncryptedFile
 * encrypts with CodecUtil before writeToPath, and readEncryptedFile decrypts, deleting the file if
 * decryption fails. Most methods print or swallow exceptions and report the outcome through their
 * return value.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 *  文件存储、打zip包和上传
 */
public class FileStorage {
    /**
     * @param context        上下文
     * @param tjDataFile     要写入的文件
     * @param zipDataFile    打zip包后的文件
     * @param tjData         数据
     * @param isZiped        是否打zip包
     * @param appKey         appKey
     * @param signKey        signKey
     * @param uploadCallback 上传回调
     */
    public static String recordAndUpload(final Context context, String tjDataFile, String zipDataFile, String tjData, boolean isZiped, String appKey, String signKey, final FileUploader.UploadCallback uploadCallback) {
        String inputPath;
        String tjDataPath;
        try {
            // MODE_APPEND adds this batch to any earlier data still in the file instead of
            // replacing it.
            FileOutputStream fos = context.openFileOutput(tjDataFile, Context.MODE_APPEND | Context.MODE_PRIVATE);//文件不存在,创建tjDataFile文件
            fos.write(tjData.getBytes());
            fos.close();
            inputPath = context.getFilesDir().getPath();
            tjDataPath = inputPath + File.separator + tjDataFile;
        } catch (Exception e) {
            e.printStackTrace();
            // Results are status strings rather than exceptions. This one means the append failed
            // and nothing was zipped or uploaded.
            return "create file error";
        }

        File tjDataF;
        File zipDataF;

        boolean isZipable = isZiped;

        try {
            tjDataF = new File(tjDataPath);
            if (tjDataF.exists() && tjDataF.isFile()) {
                long fileLenght = tjDataF.length();
                // An empty data file ends the call here, even when the caller asked for zipping.
                if (fileLenght == 0) {
                    return "tj data is null ";
                } else if (fileLenght >= 32 * 1024) {
                    isZipable = true;
                }
            }

            String olutputPath = inputPath;
            zipDataF = new File(olutputPath, zipDataFile);
            if (!zipDataF.exists()) {
                // The zip file is created empty on first use so its length can be checked just
                // below.
                zipDataF.createNewFile();//文件不存在重新创建
            }

            if (zipDataF.exists() && zipDataF.isFile()) {
                long zipFileLenght = zipDataF.length();
                // A zip file already holding 8192 bytes or more also forces a zip and upload.
                if (zipFileLenght >= 8192) {
                    isZipable = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "create zip error";
        }

        if (isZipable) {
            boolean zipDataFVerify = false;
            try {
                // The length check after this call confirms that the archive was actually written.
                ZipUtil.zip(tjDataPath, zipDataF.getAbsolutePath());
                if (zipDataF.exists() && zipDataF.isFile() && zipDataF.length() > 0) {
                    zipDataFVerify = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "zip error";
            }
            if (zipDataFVerify) {
                // Both the raw data file and the zip go to FileUploader. A null return counts as
                // failure; any other value counts as success.
                String uploadedRM = FileUploader.uploadFile(context, tjDataF, zipDataF, appKey, signKey, uploadCallback);
                if (uploadedRM == null) {
                    return "upload fail";
                }
                return "upload success";
            } else {
                return "zip data is null";
            }
        }
        // Below both thresholds, and without isZiped, the data simply stays appended for a later
        // call.
        return "record success";
    }

    /**
     * 写文件
     */
    public static boolean writeFile(final Context context, final String storageFile, final String data) {
        boolean success = false;
        FileOutputStream fos = null;
        try {
            // Without MODE_APPEND the file is replaced, unlike in recordAndUpload.
            fos = context.openFileOutput(storageFile, Context.MODE_PRIVATE);//文件存在则覆盖
            // getBytes uses the platform default charset, which is UTF-8 on Android and so matches
            // the decoding in readFile.
            fos.write(data.getBytes());
            fos.close();
            success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 读文件
     */
    public static String readFile(final Context context, final String storageFile) {
        String data = "";
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(storageFile);
            // The buffer is sized from available() and filled with a single read, then decoded as
            // UTF-8. A missing file leaves the result as the empty string.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            data = new String(buffer, "UTF-8");
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 写加密数据文件到SDCARD
     */
    public static boolean saveEncryptedFile(final Context context, final String data, final String fileName) {
        boolean success = false;
        try {
            String path = getStoragePath(context, fileName);
            if (path != null) {
                // Nothing is written when external storage is not mounted, because the path is
                // then null.
                String encryptData = CodecUtil.encrypt(data);
                success = writeToPath(path, encryptData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 读取sdcard里面的加密的数据
     */
    public static String readEncryptedFile(final Context context, final String fileName) {
        String result = "";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            String fullPath = getStoragePath(context, fileName);
            // When storage is not mounted, fullPath is null and this constructor throws. The catch
            // then returns empty.
            File symbolFile = new File(fullPath);
            fileReader = new FileReader(symbolFile);
            bufferedReader = new BufferedReader(fileReader);
            String s = "";
            if (symbolFile.exists()) {
                // Lines are joined without separators, so the text passed to decrypt contains no
                // line breaks.
                while ((s = bufferedReader.readLine()) != null) {
                    result += s;
                }
            } else {
                //文件不存在
                result = "";
            }
        } catch (Exception e) {
            result = "";
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
            }
        }
        //没有内容
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        //有加密内容
        try {
            result = CodecUtil.decrypt(result);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
            // A file that cannot be decrypted is deleted, so the next read finds nothing and
            // returns empty.
            deleteFile(context, fileName);
        }
        return result;
    }

    /**
     * sdcard文件保存的路径
     */
    public static String getStoragePath(Context paramContext, String paramString) {
        String path = null;
        try {
            String stage = Environment.getExternalStorageState();
            // Only the MEDIA_MOUNTED state passes. A read-only mount reports a different state, so
            // it also yields null.
            if (stage.equals(Environment.MEDIA_MOUNTED)) {
                String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // sdcard根目录下的.shoumengsdk目录
                String temp = ".shoumengsdk";
                path = sdCardPath + "/" + temp + "/" + paramString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * 把数据写到文件
     */
    public static boolean writeToPath(String path, String content) {
        boolean flag = false;

        FileOutputStream localFileOutputStream = null;
        try {
            File localFile = new File(path);
            File fileDir = localFile.getParentFile();

            // Missing parent folders are created first. If that fails, the open below throws and
            // the method returns false.
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            if (!localFile.exists()) {
                localFile.createNewFile();
            }

            // This stream overwrites any existing content rather than appending to it.
            localFileOutputStream = new FileOutputStream(localFile);

            localFileOutputStream.write(content.getBytes());

            localFileOutputStream.flush();

            flag = true;
        } catch (Exception localIOException) {
            // Any failure, including a null parent folder, ends here with false.
            DebugLog.debug("fail to write uuid to sdcard ");
        } finally {
            if (localFileOutputStream != null) {
                try {
                    localFileOutputStream.close();
                } catch (Exception localIOException1) {
                    localIOException1.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * 删除sdcard上面的文件
     */
    public static void deleteFile(Context context, String fileName) {
        try {
            String filePath = FileStorage.getStoragePath(context, fileName);
            if (filePath != null) {
                File delFile = new File(filePath);
                String fullPath = delFile.getAbsolutePath();
                if (delFile.exists()) {
                    // The log line runs whenever the file existed, whatever delete returned.
                    delFile.delete();
                    DebugLog.debug("delete file successful : " + fullPath);
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }
}
