/*
 * Stores and reads app data: whole objects through Java serialization, and raw or encrypted
 * resource files in a folder under the external cache directory. init must run first, because it
 * sets the shared context and, through DirMake, the PathApp and FilePathApp folder that the file
 * methods resolve names against. Encrypted resources are decrypted with a DESede cipher in OFB64
 * mode keyed by DeviceData.getKey, either in memory (loadDataTmx, open) or into a temporary file
 * beside the source (loadData, getTempFile). Names containing "back", "melody" or "video" skip the
 * cipher and pass through as stored. The other methods check, delete or rename files and look up
 * Android resources by name.
 */
package org.alrebex.flig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.alrebex.flig.account.DeviceData;

public final class Serializ {

    /**
     * Set by init; DirMake and the resource lookups read it, so calling them before init fails on
     * a null context.
     */
    public static Context                   context        = null;

    /**
     * Built by DirMake as the external cache directory plus the name given to init; until then it
     * is empty, so joined paths start at "/".
     */
    public static String                  PathApp     = "";             //Полный путь к Папке

    /**
     * Same folder as PathApp as a File; FileDel and FileRename resolve names against it.
     */
    public static File                     FilePathApp = null;          //Полный путь к Папке
    /**
     * These four fields only hold the streams of the latest save, load, saveFull or loadFull call;
     * each call reopens them.
     */
    private static FileInputStream         FIS         = null;
    private static FileOutputStream        FOS         = null;
    private static ObjectInputStream       OIS         = null;
    private static ObjectOutputStream      OOS         = null;

    public static void init(Context cont, String pathApp) {
    	context = cont;
    	DirMake(pathApp);
    }
    
    /**
     * Writes obj into the app's private internal storage under name; returns true only when
     * writing and closing finished without an IOException, which is swallowed and gives false.
     */
    public static boolean save(Context context, Object obj, String name) {
        boolean Ret = false;
        try {
            FOS = context.openFileOutput(name, context.MODE_PRIVATE);
            OOS = new ObjectOutputStream(FOS);

            OOS.writeObject(obj);
            OOS.flush();
            OOS.close();
            FOS.flush();
            FOS.close();

            Ret = true;
        }
        catch (FileNotFoundException ex) {
        }
        catch (IOException ex) {
        }
        return Ret;
    }

    /**
     * Reads back an object written by save; returns null if the file is missing, the stream is not
     * serialized data or the class cannot be found.
     */
    public static Object load(Context context, String name) {
        Object Param = null;
        try {
            FIS = context.openFileInput(name);
            OIS = new ObjectInputStream(FIS);

            Param = OIS.readObject();

            OIS.close();
            FIS.close();
        }
        catch (FileNotFoundException | StreamCorruptedException ex) {
        }
        catch (IOException | ClassNotFoundException ex) {
        }

        return Param;
    }

    /**
     * Same as save, but the file goes to the root of external storage; createNewFile does nothing
     * if it exists and FileOutputStream then truncates it.
     */
    public static boolean saveFull(Context context, Object obj, String name) {
        boolean Ret = false;
        try {

            File file = new File(Environment.getExternalStorageDirectory()
                    .toString() + '/' + name);
            file.createNewFile();

            FOS = new FileOutputStream(file);

            OOS = new ObjectOutputStream(FOS);

            OOS.writeObject(obj);
            OOS.flush();
            OOS.close();
            FOS.flush();
            FOS.close();

            Ret = true;
        }
        catch (FileNotFoundException ex) {
        }
        catch (IOException ex) {
        }
        return Ret;
    }

    /**
     * Deserializes an object from bytes already in memory; null on corrupt data or an unknown
     * class.
     */
    public static Object loadFull(byte[] data) {
        Object Param = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            OIS = new ObjectInputStream(bais);

            Param = OIS.readObject();

            OIS.close();
            bais.close();
        }
        catch (StreamCorruptedException ex) {
        }
        catch (IOException | ClassNotFoundException ex) {
        }
        return Param;
    }

    /**
     * Returns true if the folder already existed or mkdirs created it, false only when creation
     * failed.
     */
    public static boolean DirMake(String Name) {

        PathApp = context.getExternalCacheDir().toString()+"/"+Name;
        FilePathApp = new File(PathApp);

        boolean Ret = true;
        if (!FilePathApp.exists()) {
            Ret = FilePathApp.mkdirs();
        }
        return Ret;
    }

    /**
     * Name is relative to FilePathApp; false if the file is absent or cannot be deleted.
     */
    public static boolean FileDel(String Name) {
        File F = new File(FilePathApp, Name);
        return F.delete();
    }

    public static boolean FileRename(String Name, String NamNew) {
        File F = new File(FilePathApp, Name);
        File FN = new File(FilePathApp + File.separator + NamNew);
        return F.renameTo(FN);
    }

    /**
     * Returns, in input order and with duplicates kept, each name with no file under PathApp, for
     * example ["a", "b"] with only "a" present gives ["b"].
     */
    public static List<String> checkContentList(List<String> contentList) {
        List<String> ret = new ArrayList<String>();
        for (String n : contentList) {
            File file = new File(
                    new StringBuilder().append(PathApp).
                            append('/').
                            append(n).toString()
            );
            if (!file.exists())
                ret.add(n);
        }
        return ret;
    }

    /**
     * Writes data as given, with no encryption, over any existing file of that name; an empty
     * array throws at once, so nothing is written and only a debug log line is left.
     */
    public static void saveData(byte[] data, String name) {

        try {
            if (data.length == 0)
                throw new java.lang.Exception("length data 0");

            File file = new File(
                    new StringBuilder().append(PathApp).
                                        append('/').
                                        append(name).toString()
            );
            file.createNewFile();

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write (data);
            bos.flush();
            bos.close();
        } catch (java.lang.Exception e) {
            Log.d("", String.format("SERIALIZ %s", e.getMessage()));
        }
    }

    /**
     * Falls back to a 1x1 ALPHA_8 bitmap when name is null or empty or an exception escapes before
     * decoding; decodeFile itself returns null for undecodable content.
     */
    public static Bitmap loadData(String name, Context context) {

        Bitmap bitmap = Bitmap.createBitmap(1,1, Bitmap.Config.ALPHA_8);
        if (name != null && name.length()>0) {
            try {
                File        file    = new File(new StringBuilder().append(PathApp)
                                        .append('/').append(name).toString());
                BufferedInputStream bis = new BufferedInputStream(
                                        new FileInputStream(file));

                // The decrypted copy is written as name plus ".tmp" so BitmapFactory can decode it
                // from a path; it is deleted right after decoding.
                File fileTmp = new File(new StringBuilder().append(PathApp)
                        .append('/').append(name)
                        .append(".tmp").toString());
                fileTmp.createNewFile();
                FileOutputStream fos = new FileOutputStream(fileTmp);
                BufferedOutputStream bos = new BufferedOutputStream(fos);

                byte[] buff = new byte[1024];

                byte[] hash = DeviceData.getKey(context);

                SecretKey keyTdesInput1 = new SecretKeySpec(hash, "DESede");
                IvParameterSpec iv = new IvParameterSpec(new byte[8]);
                // If cipher setup or decryption throws, this inner catch stops the copy loop and
                // the streams are still closed and the temp file decoded.
                try {
                    Cipher cipher = Cipher.getInstance("DESede/OFB64/NoPadding");
                    cipher.init(Cipher.DECRYPT_MODE, keyTdesInput1, iv);
                    // Reads in 1024-byte chunks, the last one shorter; a 2500-byte file gives
                    // chunks of 1024, 1024 and 452, each written with its own length.
                    for (int i=0; i<file.length(); i+=1024) {
                        int len = (int)((file.length()-i>1024)? 1024: (file.length()-i));
                        bis.read(buff,0,len);
                        if (name.indexOf("back")<0 && name.indexOf("melody")<0 && name.indexOf("video")<0) {
                            buff = cipher.update(buff);
                        }
                        bos.write(buff, 0, len);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bis.close();
                bos.flush();
                bos.close();
                bitmap = BitmapFactory.decodeFile(fileTmp.getAbsolutePath());
                    fileTmp.delete();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static Bitmap loadDataTmx(String name, Context context) {

        Bitmap bitmap = null;
        try {
            // The file name is everything before the last underscore, so "tiles_3" reads "tiles";
            // a name with no underscore makes substring throw and the method returns null.
            File        file    = new File(PathApp+'/'+name.substring(0, name.lastIndexOf("_")));
            BufferedInputStream bis = new BufferedInputStream(
                    new FileInputStream(file));

            // The whole file is read into memory and decrypted in one doFinal; if the cipher
            // throws, the bytes as read are decoded instead.
            byte[] buff = new byte[(int)file.length()];
            bis.read(buff);
            bis.close();
            int len = buff.length;
            byte[] hash = DeviceData.getKey(context);
            SecretKey keyTdesInput1 = new SecretKeySpec(hash, "DESede");
            IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            try {
                Cipher cipher = Cipher.getInstance("DESede/OFB64/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, keyTdesInput1, iv);
                // The skip test uses the full name with its suffix, not the trimmed file name.
                if (name.indexOf("back")<0 && name.indexOf("melody")<0 && name.indexOf("video")<0) {
                    buff = cipher.doFinal(buff);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            bitmap = BitmapFactory.decodeByteArray(buff, 0, len);

        } catch(Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns the whole decrypted file as an in-memory stream, or null if the file cannot be read;
     * a cipher failure leaves the stored bytes in the stream.
     */
    public static InputStream open(String name, Context context) {

        InputStream is = null;
        try {
            File        file    = new File(PathApp+'/'+name);
            BufferedInputStream bis = new BufferedInputStream(
                    new FileInputStream(file));

            byte[] buff = new byte[(int)file.length()];
            bis.read(buff);
            bis.close();

            byte[] hash = DeviceData.getKey(context);

            SecretKey keyTdesInput1 = new SecretKeySpec(hash, "DESede");
            IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            try {
                Cipher cipher = Cipher.getInstance("DESede/OFB64/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, keyTdesInput1, iv);
                if (name.indexOf("back")<0 && name.indexOf("melody")<0 && name.indexOf("video")<0) {
                    buff = cipher.doFinal(buff);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            is = new BufferedInputStream(new ByteArrayInputStream(buff));

        } catch(Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    public static File getTempFile(String name, Context context) {
        return getTempFile(name, "tmp", context);
    }

    /**
     * Decrypts name into a sibling file named name.ext and returns it; unlike loadData it keeps
     * the file, so the caller must delete it.
     */
    public static File getTempFile(String name, String ext, Context context) {

        File fileTmp = null;
        try {
            File        file    = new File(PathApp+'/'+name);
            BufferedInputStream bis = new BufferedInputStream(
                    new FileInputStream(file));

            fileTmp = new File(new StringBuilder().append(PathApp)
                    .append('/').append(name)
                    .append(".").append(ext).toString());

            fileTmp.createNewFile();

            FileOutputStream fos = new FileOutputStream(fileTmp);
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            byte[] buff = new byte[1024];

            byte[] hash = DeviceData.getKey(context);

            SecretKey keyTdesInput1 = new SecretKeySpec(hash, "DESede");
            IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            try {
                Cipher cipher = Cipher.getInstance("DESede/OFB64/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, keyTdesInput1, iv);
                // Same chunked decryption as loadData, stopping at the first exception the cipher
                // throws.
                for (int i=0; i<file.length(); i+=1024) {
                    int len = (int)((file.length()-i>1024)? 1024: (file.length()-i));
                    bis.read(buff,0,len);
                    if (name.indexOf("back")<0 && name.indexOf("melody")<0 && name.indexOf("video")<0) {
                        buff = cipher.update(buff);
                    }
                    bos.write(buff, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            bis.close();
            bos.flush();
            bos.close();

        } catch(Exception e) {
            e.printStackTrace();
        }
        return fileTmp;

    }

    /**
     * Checks only that a file exists under PathApp, not whether it decrypts.
     */
    public static boolean isResourceFileExist(String name) {
        File        file    = new File(PathApp+'/'+name);
        return file.exists();
    }

    /**
     * getIdentifier returns 0 for an unknown name, so this is true only when a raw resource of
     * that name is packaged.
     */
    public static boolean isRawFileExist(String name) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(name, "raw", packageName);
        return resId > 0;

    }

    /**
     * Returns 0 when no raw resource has that name.
     */
    public static int getResourceIdByName(String aString) {
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(aString, "raw", packageName);
    }

    /**
     * Returns the name itself when no string resource matches, so callers always get a non-null
     * text.
     */
    public static String getStringResourceByName(String aString) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(aString, "string", packageName);
        if (resId != 0)
            return context.getString(resId);
        else
            return aString;
    }
}
