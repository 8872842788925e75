/*
 * Bridges the game's JavaScript layer and native Android code, and adds file, network and
 * version-fetch helpers. CallSDKFun takes "Name#params" strings. It handles ShowLog and LayaInited
 * itself and reflects any other name onto a method of MainActivityObj. JSFunCallBack sends strings
 * to JS through ConchJNI.RunJS and queues them in JsCallList until LayaInited flushes the queue in
 * order. GetGameVersion fetches VersionUrl over HTTP, which blocks, and then posts runnable to
 * VersionLoadHanler, so both must be set before it is called.
 */
package com.lorderen.game;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

import layaair.game.browser.ConchJNI;

import mxjh.MainActivity;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class GameSDK
{
    /**
     * This is the target of reflective calls in CallSDKFun. If it is null, getClass throws, and
     * the catch there logs the failure as a missing method.
     */
    public static Object MainActivityObj = null;
    public static MainActivity mainActivity = null;
    /**
     * Stays false until the "LayaInited" call arrives, and until then JSFunCallBack queues instead
     * of calling JS.
     */
    public static boolean IsLayaInited = false;

    /**
     * This is a plain ArrayList with no synchronization, shared by JSFunCallBack and the flush in
     * CallSDKFun.
     */
    public static ArrayList<String> JsCallList = new ArrayList<String>();

    /**
     * Must be set before "LayaInited", or the version file path becomes "/version.dat".
     */
    public static String LayaCacheDir = "";
    public static String VersionUrl = "";
    public static String GameVersion = "";

    public static Handler VersionLoadHanler = null;
    public static Runnable runnable = null;



    public static void CallSDKFun(String paramStr)
    {
        Debug.Log("CallSDKFun() paramStr=" + paramStr);

        if (paramStr == null || paramStr.length() < 1)
        {
            Debug.Log("CallSDKFun() 参数异常");
            return;
        }

        String FunName = "";
        String Params = "";

        // Only the first '#' splits the string. For example, "Pay#a#b" gives FunName "Pay" and
        // Params "a#b", while "Login" gives empty Params.
        int funIndex = paramStr.indexOf('#');

        if (funIndex == -1)
        {
            FunName = paramStr;
        }
        else
        {
            FunName = paramStr.substring(0, funIndex);
            Params = paramStr.substring(funIndex + 1, paramStr.length());
        }

        if (FunName.equals("ShowLog"))
        {
            // Only the exact string "1" turns logging on, and anything else turns it off.
            if ("1".equals(Params))
            {
                Debug.IsShowLog = true;
            }
            else
            {
                Debug.IsShowLog = false;
            }
        }
        else if (FunName.equals("LayaInited"))
        {
            IsLayaInited = true;

            // The fixed version is written only when no regular file exists at the path, so an
            // existing file is never overwritten.
            String version = "1.0.01.01";
            String filePath = LayaCacheDir + "/" + "version.dat";
            File versionFile = new File(filePath);
            if (!versionFile.exists() || !versionFile.isFile())
            {
                WriteFile(filePath, version);
            }

            Debug.Log("BuildConfig.VERSION_NAME=" + version);

            // The queue is drained in FIFO order. IsLayaInited is already true, so each call runs
            // JS at once instead of queueing again.
            while (JsCallList.size() > 0)
            {
                String funVal = JsCallList.remove(0);
                JSFunCallBack(funVal);
            }
        }
        else
        {
            try
            {
                Object obj = GameSDK.MainActivityObj;

                // Empty Params selects the no-argument overload. getDeclaredMethod only sees
                // methods declared on the runtime class itself, not inherited ones.
                if (Params.length() > 0)
                {
                    Method funMethod = obj.getClass().getDeclaredMethod(FunName, String.class);
                    funMethod.invoke(obj, Params);
                }
                else
                {
                    Method funMethod = obj.getClass().getDeclaredMethod(FunName);
                    funMethod.invoke(obj);
                }
            }
            catch (Exception e)
            {
                // Every exception lands here with the same not-found message, including one thrown
                // inside the invoked method.
                if (Params.length() > 0)
                {
                    Debug.Log("MainActivity/" + FunName + "('" + Params + "')" + "方法不存在");
                }
                else
                {
                    Debug.Log("MainActivity/" + FunName + "()" + "方法不存在");
                }
                Debug.Log(e.toString());
            }
        }
    }

    public static void JSFunCallBack(String paramStr)
    {

        Debug.Log("JSFunCallBack() paramStr=" + paramStr);

        if (paramStr == null || paramStr.length() < 1)
        {
            Debug.Log("CallJSFun() 参数异常");
            return;
        }

        // Calls made before Laya is ready are kept and replayed later, not dropped.
        if (!IsLayaInited)
        {
            JsCallList.add(paramStr);
            return;
        }

        // Escape the value so it stays inside the single-quoted JS string literal
        String safeParam = paramStr.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        // For example, it's becomes OnAndroidCallBack('it\'s').
        String strFun = String.format("getInstance(GameSDK.SDKManager).OnAndroidCallBack('%s')", safeParam);
        Debug.Log("strFun=" + strFun);
        ConchJNI.RunJS(strFun);
    }

    /**
     * A regular file is deleted directly and a directory is deleted recursively.
     */
    public static boolean Delete(String delFile)
    {
        File file = new File(delFile);
        if (!file.exists())
        {
            Debug.Log("删除文件失败:" + delFile + "不存在！");
            return false;
        }
        else
        {
            if (file.isFile())
                return deleteSingleFile(delFile);
            else
                return deleteDirectory(delFile);
        }
    }

    public static boolean deleteSingleFile(String filePath)
    {
        File file = new File(filePath);
        if (file.exists() && file.isFile())
        {
            if (file.delete())
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * A trailing separator is added before the checks. The method stops at the first child that
     * cannot be deleted and returns false, leaving the children already removed gone.
     */
    public static boolean deleteDirectory(String filePath)
    {
        if (!filePath.endsWith(File.separator))
        {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory())
        {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isFile())
            {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
            else if (files[i].isDirectory())
            {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
        {
            return false;
        }
        // File.delete only removes empty directories, so this runs after all children are gone.
        if (dirFile.delete())
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * This overwrites any existing file and encodes the text with the platform default charset.
     * Failures are only logged.
     */
    public static void WriteFile(String filename, String content)
    {
        try
        {
            FileOutputStream outStream = new FileOutputStream(filename);
            outStream.write(content.getBytes());
            outStream.close();
        }
        catch (Exception e)
        {
            String msg = "文件写入失败:" + filename;
            Debug.Log(msg);
            Debug.Log(e.toString());
        }
    }

    /**
     * Returns "" for a missing file or a failed read, and otherwise the whole file decoded with
     * the default charset.
     */
    public static String ReadFile(String filename)
    {
        String content = "";
        try
        {
            File file = new File(filename);
            if (!file.exists())
            {
                return content;
            }
            ByteArrayOutputStream builder = new ByteArrayOutputStream();

            FileInputStream inStream = new FileInputStream(filename);
            byte[] buffer = new byte[1024];
            int dataSize = inStream.read(buffer);
            // read returns -1 at end of stream, which ends the loop.
            while (dataSize > 0)
            {
                builder.write(buffer, 0, dataSize);
                dataSize = inStream.read(buffer);
            }
            inStream.close();

            content = builder.toString();
        }
        catch (Exception e)
        {
            String msg = "文件读取失败:" + filename;
            Debug.Log(msg);
            Debug.Log(e.toString());
        }

        return content;
    }

    public static void CreatDir(String filename)
    {
        File dirFile = new File(filename);
        try
        {
            // mkdir creates only the last path component, and its false result is ignored, so a
            // missing parent fails silently.
            dirFile.mkdir();
        }
        catch (Exception e)
        {
            String msg = "创建文件夹失败:" + filename;
            Debug.Log(msg);
            Debug.Log(e.toString());
        }
    }

    public static void CopyAsset(Context context, String asstPath, String toPath)
    {
        // try-with-resources closes both streams on every path.
        try (InputStream is = context.getAssets().open(asstPath);
             FileOutputStream fos = new FileOutputStream(new File(toPath)))
        {
            byte[] buffer = new byte[1024];
            int byteCount = 0;

            while ((byteCount = is.read(buffer)) != -1)
            {//循环从输入流读取 buffer字节
                fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
            }
            fos.flush();//刷新缓冲区
        }
        catch (Exception e)
        {
            String msg = "CopyAsset文件夹失败:asstPath=" + asstPath + " toPath=" + toPath;
            Debug.Log(msg);
            Debug.Log(e.toString());
        }
    }

    /**
     * Returns false for a null context, no active network, or an exception.
     */
    public static boolean IsNetworkConnected(Context context)
    {
        if (context != null)
        {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            try
            {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null)
                {
                    return mNetworkInfo.isAvailable() && mNetworkInfo.isConnected();
                }
            }
            catch (Exception e)
            {
                Debug.Log(e.toString());
            }

        }
        return false;
    }

    /**
     * Static and never reset, so only the first invalid fetch in the process gets a retry.
     */
    private static int reloadNum = 0;

    public static void GetGameVersion()
    {
        GameVersion = GetHttpFile(VersionUrl);
        GameVersion = GameVersion.trim();

        if (GameVersion.length() < 1 || GameVersion.length() > 20)
        {
            if (reloadNum == 0)
            {
                reloadNum++;
                try
                {
                    // Waits 200 ms before the single retry, which also blocks the calling thread.
                    Thread.sleep(200);
                }
                catch (Exception e)
                {

                }
                Debug.Log("Reload GameVersion");
                GameVersion = GetHttpFile(VersionUrl);
                GameVersion = GameVersion.trim();
                if (GameVersion.length() < 1 || GameVersion.length() > 20)
                {
                    GameVersion = "";
                }
                // The early return still posts, so each call to this method posts runnable exactly
                // once.
                VersionLoadHanler.post(runnable);
                return;
            }
            else
            {
                GameVersion = "";
            }
        }

        VersionLoadHanler.post(runnable);
    }

    /**
     * Returns "" for a non-200 status, an exception or a missing entity, and closes the client on
     * every path.
     */
    public static String GetHttpFile(String url)
    {
        Debug.Log("GetHttpFile()：url=" + url);
        String strContent = "";

        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");
        HttpGet getRequest = new HttpGet(url);
        try
        {
            HttpResponse getResponse = httpClient.execute(getRequest);

            final int statusCode = getResponse.getStatusLine().getStatusCode();

            if (statusCode != HttpStatus.SC_OK)
            {
                Debug.Log("下载失败：url=" + url);
                httpClient.close();
                return strContent;
            }

            HttpEntity getResponseEntity = getResponse.getEntity();
            if (getResponseEntity != null)
            {
                strContent = EntityUtils.toString(getResponseEntity, "UTF-8");
            }
            httpClient.close();
        }
        catch (Exception e)
        {
            Debug.Log("下载报错：url=" + url);
            Debug.Log(e.toString());
            httpClient.close();
        }

        return strContent;
    }

}
