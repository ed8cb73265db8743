/*
 * Copies a same-named asset into the app's databases directory. copyDBFile picks and prepares that
 * directory and decides whether an existing file is kept or replaced. copyDB then streams the
 * bytes, and the outcome comes back as a boolean.
 */
package com.jalbetro.framework.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class CopyToDataBase
{
    /**
     * mPath must end with a separator, because the target path is built by plain concatenation.
     */
    private void copyDB(String filename, AssetManager am, String mPath) throws IOException
    {
        File file = new File(mPath + filename);
        file.createNewFile();
        InputStream is         = am.open(filename);
        BufferedInputStream bi = new BufferedInputStream(is);

        FileOutputStream fo         = new FileOutputStream(file);
        BufferedOutputStream bo     = new BufferedOutputStream(fo);
        int read                    = -1;
        byte[] buffer               = new byte[1024];
        // Writes only the count read on each pass, so a 2500-byte asset goes out as 1024, 1024 and
        // 452 bytes before read returns -1.
        while ((read = bi.read(buffer, 0, 1024)) != -1)
        {
            bo.write(buffer, 0, read);
        }

        // 要記得flush，否則會有problem
        bo.flush();
        bo.close();
        fo.close();
        bi.close();
        is.close();
    }

    public boolean copyDBFile(Context context, String filename, boolean isOverwrite)
    {
        AssetManager am = context.getAssets();

        String mPath;

        // 取得內定位置
        if (Build.VERSION.SDK_INT >= 17)
        {
            mPath = context.getApplicationInfo().dataDir + "/databases/";
        }
        else
        {
            mPath = "/data/data/" + context.getPackageName() + "/databases/";
        }

        File file = new File(mPath);

        // 開始copy
        try
        {
            // 目錄不存在，就做出新目錄
            if( !file.exists() )
            {
                // A new directory holds no file, so the copy runs without consulting isOverwrite.
                file.mkdirs();
            }
            // 目錄存在
            else
            {
                file=new File(mPath+filename);

                //delete if you want to overwrite
                if(isOverwrite && file.exists())
                {
                    file.delete();
                }


                // The file is still present here only when isOverwrite is false, so the existing
                // copy is kept and counted as success.
                if(file.exists())
                {
                    return true;
                }
            }

            // 將資料庫copy到內定位置
            copyDB(filename, am, mPath);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
