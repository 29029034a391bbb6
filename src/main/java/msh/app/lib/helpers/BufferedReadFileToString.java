/*
 * Reads a file into a string and caches the text per path. The file is read again only when its
 * last-modified time differs from the cached one. A missing file or a directory gives an empty
 * string and is not cached.
 */
package msh.app.lib.helpers;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;

/**
 * klasa odczytująca plik do stringa
 */
public class BufferedReadFileToString {

    /**
     * Zwraca zawartość pliku, ponownie czytając go tylko po zmianie daty modyfikacji
     * @param file
     * @return
     * @throws IOException
     */
    public String proceed(File file) throws IOException {

        if (!file.exists() || file.isDirectory()) return "";


        Item item = new Item();

        String key = file.getPath();
        if (map.containsKey(key)) {
            item = map.get(key);            
        }

        long lastModified = file.lastModified();

        // A new Item starts with time -1, so the first request for a path always reads the file.
        if (lastModified==item.getTime()) {
            return item.getResult();
        }

        item.setTime(lastModified);
        item.setResult(get(file));

        map.put(key, item);

        return item.getResult();
    }


    /**
     * Keyed by File.getPath(), so different spellings of the same file get separate entries.
     */
    private Map<String, Item> map = new TreeMap<String, Item>();



    private String get(File file) throws IOException {
        // Uses the commons-io overload without a charset, so the platform default encoding
        // applies.
        return FileUtils.readFileToString(file);
    }

    private class Item {
        private long time = -1;
        private String result = null;

        public Item() {}

        public long getTime() {
            return time;
        }

        public String getResult() {
            return result;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setResult(String result) {
            this.result = result;
        }


    }
}
