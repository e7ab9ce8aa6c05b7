/*
 * File helpers for an Android app: reading a text asset into one string, checking external storage
 * state and free space, creating directories and empty files, making timestamped random file
 * names, and checking whether a package's data directory exists. Failures are mostly caught and
 * logged or printed rather than thrown.
 */
package com.acme.travelbox.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.acme.travelbox.TravelboxApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class FileUtil {
    private static final int SD_NO_AVAILABLE = -1;
    private static final int SD_NO_AVAILABLE_SPACE = -2;
    private static final int SD_WRITEDATA_ERROR = -3;
    private static final int SD_OK = 0;

    /**
     * Decodes the asset with the given encoding and joins its lines with no separator, because
     * readLine strips line endings. Any failure, such as a missing asset or an unknown encoding,
     * returns null.
     */
    public static String readAssetsByName(Context context,String fileName, String encoding){
        String result = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try{
             inputStreamReader = new InputStreamReader(context.getAssets().open(fileName), encoding);
             bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuffer = new StringBuffer();
            String text = null;
            while ((text=bufferedReader.readLine())!=null){
                stringBuffer.append(text);
            }
            // The reader has already decoded the bytes as the given
            // encoding.
            result = stringBuffer.toString();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Closing the BufferedReader also closes the wrapped reader, so the second close is a
            // no-op.
            try{
                if(bufferedReader !=null){
                    bufferedReader.close();
                }
                if(inputStreamReader !=null){
                    inputStreamReader.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * SD卡是否可以使用
     */
    public static boolean isCanUseSD() {
        try {
            // Returns true only for MEDIA_MOUNTED; a read-only mount or any exception gives false.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * SD卡是可用空间大小
     *
     * @return
     */
    public static long getAvailableExternalMemorySize() {
        // Free bytes are block size times available blocks, e.g. 4096 × 1000 = 4096000. When
        // storage is not mounted the result is -1, so callers must check for a negative value.
        if (isCanUseSD()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return blockSize * availableBlocks;
        } else
            return SD_NO_AVAILABLE;
    }


    /**
     * Joins rootDir and fileName without inserting a separator, so rootDir must end with "/" (e.g.
     * "/a/b/" + "x.txt"). The joined path is returned even when creation failed, because failures
     * are only logged.
     */
    public static String createIfNotExist(String rootDir,String fileName){
        makeRootDirectory(rootDir);
        File file = new File(rootDir+fileName);
        if(!file.exists()){
            try{
                // Creating the file may fail if the parent directory could not be made; that case
                // lands in the catch below.
                file.createNewFile();
            }catch (Exception e){
                AbLogUtil.e(TravelboxApplication.getAppContext(),"create file fail!");
            }
        }
        return rootDir + fileName;
    }


    /**
     * 创建文件夹
     *
     * @param filePath
     */
    public static void makeRootDirectory(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                // mkdirs also creates any missing parents; its boolean result is not checked.
                file.mkdirs();
            }
        } catch (Exception e) {
            AbLogUtil.e(TravelboxApplication.getAppContext(),"create dir fail!");
        }
    }

    /**
     * Returns a five-digit random number in the range 10000 to 99999, followed by the eight-digit
     * yyyyMMdd date.
     */
    public static String getRodomFileName(){
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        Date currentTime = new Date();
        String timestr = df.format(currentTime);
        Random r1 = new Random();
        // nextDouble lies in [0, 1), so multiplying by 90000 and truncating gives 0 to 89999, and
        // adding 10000 lifts it into range. For example, 0.5 maps to 55000.
        int rannum = (int) (r1.nextDouble() * (99999 - 10000 + 1)) + 10000;
        return rannum + timestr;
    }

    /**
     * 通过读取系统文件检测是否安装
     * @param packageName
     * @return
     */
    public static boolean isInstallByread(String packageName) {
        // Treats the package as installed when a directory at /data/data/<packageName> is visible
        // to this process.
        return new File("/data/data/" + packageName).exists();
    }
}
