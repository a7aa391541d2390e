/*
 * Config store that keeps one id value in a file on external storage, usable only while the
 * write-storage permission is held and the storage is mounted. read and write both synchronize on
 * the instance, so only one thread at a time touches the file. read scans lines for a matching
 * key, while write replaces the file with a single key-value line. Caught errors are logged under
 * the MID tag rather than thrown.
 */
package com.valbedor.mobilepayment;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

public final class ExternalStorageMidStore extends AbstractConfigStore
{
  public ExternalStorageMidStore(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  public final boolean isEnabled()
  {
    return (DensityUtils.hasPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE")) && (Environment.getExternalStorageState().equals("mounted"));
  }

  @Override
  public final String read()
  {
    synchronized (this)
    {
      File localFile = new File(Environment.getExternalStorageDirectory(), DensityUtils.getString(""));
      try
      {
        Iterator<String> localIterator = FileUtils.readLines(localFile).iterator();
        while (localIterator.hasNext())
        {
          String[] arrayOfString = localIterator.next().split("");
          // A line counts only if it splits into exactly two parts whose first equals the expected
          // key; the second part is the value returned.
          if ((arrayOfString.length == 2) && (arrayOfString[0].equals(DensityUtils.getString(""))))
          {
            new StringBuilder("read mid from InternalStorage:").append(arrayOfString[1]);
            return arrayOfString[1];
          }
        }
      }
      catch (IOException localIOException)
      {
        Log.w("MID", localIOException);
      }
      // Null covers both no matching line and a read failure, so callers cannot tell these cases
      // apart.
      return null;
    }
  }

  @Override
  public final void write(String paramString)
  {
    synchronized (this)
    {
      // Ensures the directory under external storage exists before the file is opened for writing.
      FileUtils.ensureDir(Environment.getExternalStorageDirectory()+""+DensityUtils.getString(""));
      File localFile = new File(Environment.getExternalStorageDirectory(), DensityUtils.getString(""));
      try
      {
        // FileWriter opened without append truncates the file, so each write leaves only the
        // latest value.
        FileWriter localFileWriter = new FileWriter(localFile);
        BufferedWriter localBufferedWriter = new BufferedWriter(localFileWriter);
        localBufferedWriter.write(DensityUtils.getString("") + "" + paramString);
        localBufferedWriter.write("\n");
        localBufferedWriter.close();
      }
      catch (Exception localException)
      {
        Log.w("MID", localException);
      }
    }
  }
}
