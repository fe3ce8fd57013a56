/*
 * Keeps an ArrayList in memory and persists it to a file with Java serialization. The constructor
 * loads the saved list, or starts empty, and callers change the public list directly. save and
 * flush then write the whole list over the file.
 */
package qrom.component.push.base.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import qrom.component.push.base.utils.LogUtil;

/**
 * 支持File持久化到文件的List
 */
public class FileBackedList {
    public ArrayList list = null;
    private static final String logTag = "b";
    /**
     * Cleared by the constructor and by flush; save leaves it unchanged, so callers set it to mark
     * unsaved changes.
     */
    public boolean pending = false;
    private String filePath = "";

    public FileBackedList(String filePath) {
        this.filePath = filePath;
        try {
            File file = new File(this.filePath);
            // A missing file is created empty, so the next construction takes the zero-length
            // branch.
            if (!file.exists()) {
                file.createNewFile();
                this.list = new ArrayList();
            } else if (file.length() == 0) {
                this.list = new ArrayList();
            } else {
                FileInputStream fis = new FileInputStream(file);
                ObjectInputStream is = new ObjectInputStream(fis);
                // The file must hold a serialized ArrayList. Any other class makes the cast throw,
                // and the catch below starts an empty list.
                this.list = (ArrayList) is.readObject();
                is.close();
                fis.close();
            }
        } catch (Exception e) {
            // Any load failure yields an empty list, and the next save overwrites the old file
            // contents.
            this.list = new ArrayList();
            LogUtil.LogE(logTag, e);
        }
        this.pending = false;
    }

    public final void flush() {
        this.pending = false;
        save();
    }

    public final void save() {
        try {
            // Opening the stream truncates the file. If writing fails, for example because an
            // element is not Serializable, the error is logged and only the in-memory list keeps
            // the data.
            FileOutputStream fos = new FileOutputStream(this.filePath);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(this.list);
            os.close();
            fos.flush();
            fos.close();
        } catch (IOException e) {
            LogUtil.LogE(logTag, e);
        }
    }
}
