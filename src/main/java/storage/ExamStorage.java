package storage;

import com.galbevel.newconcept.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The exam results on disk, one file per key (util.ExamCacheKeys) in the app's files directory,
 * so the practice page and a later visit read what an exam saved.
 */
public final class ExamStorage {
    private static ExamStorage instance;
    private final File directory;

    private ExamStorage(File directory) {
        this.directory = directory;
    }

    public static synchronized ExamStorage getInstance() {
        if (instance == null) {
            instance = new ExamStorage(new File(App.Companion.getContext().getFilesDir(), "exam"));
        }
        return instance;
    }

    /** The result saved under key; null when there is none or it can't be read. */
    public synchronized Serializable load(String key) {
        File file = new File(directory, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void save(String key, Serializable value) {
        directory.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(directory, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
