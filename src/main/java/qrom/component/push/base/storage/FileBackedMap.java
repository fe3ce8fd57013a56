/*
 * Keeps a map from int keys to objects in memory, mirrored to a file with Java serialization. get
 * reads memory only. Each put rewrites the whole file unless readOnly is set, so the file matches
 * the map after every write.
 */
package qrom.component.push.base.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import qrom.component.push.base.utils.LogUtil;

/**
 * 支持File持久化到文件的Map
 */
public class FileBackedMap {
    private static final String logTag = "a";
    private Map map;
    /**
     * The field initializer runs before the constructor body, so the seeding put below already
     * writes to disk. While true, put changes memory only.
     */
    private boolean readOnly = false;
    private String filePath = "";

    public FileBackedMap(String filePath) {
        this.filePath = filePath;
        try {
            File file = new File(this.filePath);
            if (!file.exists()) {
                file.createNewFile();
                this.map = new HashMap();
                // A newly created file is seeded with one entry under key 65533, and the file is
                // written at once. An existing empty file gets no seed entry.
                put(65533, "1");
            } else if (file.length() == 0) {
                this.map = new HashMap();
            } else {
                FileInputStream fis = new FileInputStream(file);
                ObjectInputStream ios = new ObjectInputStream(fis);
                this.map = (Map) ios.readObject();
                // A serialized null is replaced by an empty map, so get and put never meet a null
                // map.
                if (this.map == null) {
                    this.map = new HashMap();
                }
                ios.close();
                fis.close();
            }
        } catch (Throwable e) {
            // Catching Throwable also covers a failed cast or a class-loading error. The map
            // starts empty and the next put overwrites the file.
            this.map = new HashMap();
            LogUtil.LogW(logTag, e);
        }
        this.readOnly = false;
    }

    public final void put(int key, Object value) {
        // Keys are boxed, so the same int always maps to the same entry. For example, put(3,"x")
        // then put(3,"y") leaves 3→"y" in memory and on disk.
        this.map.put(Integer.valueOf(key), value);
        if (!this.readOnly) {
            try {
                FileOutputStream fos = new FileOutputStream(this.filePath);
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(this.map);
                os.close();
                fos.flush();
                fos.close();
            } catch (IOException e) {
                LogUtil.LogE(logTag, e);
            }
        }
    }

    public final Object get(int key) {
        return this.map.get(Integer.valueOf(key));
    }
}
