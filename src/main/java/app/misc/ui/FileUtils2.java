package app.misc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers: paths in the app's folders, existence and size checks, copying, writing, deleting
 * and unzipping.
 */
public class FileUtils2 {

    // ---- paths ----

    /** Root of the shared external storage. */
    public static String getBaseDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The file at path; a relative path is taken inside the app's files folder. */
    public static File getFile(Context context, String path) {
        if (path != null && path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        File file = new File(path);
        return file.isAbsolute() ? file : new File(context.getFilesDir(), path);
    }

    public static File resolveFile(Context context, String path) {
        return getFile(context, path);
    }

    /** Absolute path of name inside the app's files folder. */
    public static String getFilePath(Context context, String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }

    /** A file of that name in the app's cache folder (not created). */
    public static File getTempFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return new File(path).getName();
    }

    /** Extension with its dot (".mp4"), or "" when the name has none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    // ---- checks ----

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** True for a regular file with content at path. */
    public static boolean isFileReady(String path) {
        return !TextUtils.isEmpty(path) && isFileValid(new File(path));
    }

    /** True for a regular file with content. */
    public static boolean isFileValid(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /** True when path names a file on this device rather than a remote address. */
    public static boolean isLocalFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("file://")) {
            return true;
        }
        return !path.contains("://") && new File(path).exists();
    }

    /** Size in bytes, 0 when there is no such file. */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    // ---- creating and writing ----

    public static boolean createDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                createDirectory(parent);
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeBytes(File file, byte[] bytes) {
        FileOutputStream out = null;
        try {
            createFile(file);
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean writeBytes(String path, byte[] bytes) {
        return writeBytes(new File(path), bytes);
    }

    public static boolean writeFile(File file, byte[] bytes) {
        return writeBytes(file, bytes);
    }

    /** Copies the stream into out; neither is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    public static boolean copyFile(String fromPath, String toPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File to = new File(toPath);
            createFile(to);
            in = new FileInputStream(fromPath);
            out = new FileOutputStream(to);
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Writes the bitmap as a JPEG to path and returns the path. */
    public static String saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        createFile(file);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            closeQuietly(out);
        }
        return file.getAbsolutePath();
    }

    /** Unpacks the zip file into the folder at outputPath; false when it could not. */
    public static boolean unzip(File zip, String outputPath) {
        File outputDir = new File(outputPath);
        ZipInputStream in = null;
        try {
            String root = outputDir.getCanonicalPath() + File.separator;
            createDirectory(outputDir);
            in = new ZipInputStream(new FileInputStream(zip));
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outputDir, entry.getName());
                // an entry may not leave the output folder
                if (!target.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    createDirectory(target);
                } else {
                    createFile(target);
                    FileOutputStream out = new FileOutputStream(target);
                    try {
                        copy(in, out);
                    } finally {
                        closeQuietly(out);
                    }
                }
                in.closeEntry();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    // ---- deleting ----

    /** Deletes the file, or the folder with everything in it; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean deleteDirectory(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
