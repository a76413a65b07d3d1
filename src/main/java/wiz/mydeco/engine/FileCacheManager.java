/*
 * Saves downloaded bytes as files in a folder named after the app package at the root of external
 * storage. The constructor creates that folder and saveFileExt rebuilds the same path, so both
 * depend on Engine.StartApplication having stored the context first.
 */
package wiz.mydeco.engine;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileCacheManager {

    public FileCacheManager(){
        createFolders();
    }

    //Cartella dell'app nella memoria esterna
    private void createFolders(){
        File path = Environment.getExternalStorageDirectory();
        File dir = new File(path, Engine.getContext().getPackageName());
        if (!dir.exists()) {
            dir.mkdir();
        }

    }

    public String saveFileExt(String urlString, byte[] file) {
        try {
            // The file name is the URL text after the last '/', so ".../doc/a.pdf" is saved as
            // a.pdf and overwrites any file with that name.
            String ext = urlString.substring(urlString.lastIndexOf("/") + 1);
            File path = Environment.getExternalStorageDirectory();
            File dir = new File(path, Engine.getContext().getPackageName());

            Log.d("FileBean salvato in : ", dir + "/" + ext);

            OutputStream output = new FileOutputStream(dir + "/" + ext);
            ByteArrayInputStream bais = new ByteArrayInputStream(file);
            byte[] buffer = new byte[1024];
            int length;

            while ((length = bais.read(buffer, 0, buffer.length)) >= 0) {
                output.write(buffer, 0, length);
            }
            output.close();

            // Returns the written path, or null after any failure.
            return dir + "/" + ext;
        } catch (Exception e) {
            Log.e("File_non_Salvato", e.getMessage());
        }
        return null;
    }
}
