// Stand-in for the StarDict reader library (com.googlecode.toolkits.stardict, not served by Maven
// Central), written from the app's calls: it reads one offline StarDict dictionary, its .ifo header,
// .idx word index, uncompressed .dict data and optional .syn synonym list, and a res/ folder of
// pictures beside them.
package com.googlecode.toolkits.stardict;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StarDict {
    /** The folder that holds the dictionary's files (no trailing separator). */
    public String folderPath;
    /** True when the folder has a res/ folder with the pictures the meanings show. */
    public boolean hasResources;
    /** Source and target language codes, from the .ifo keys sourcelang and targetlang (null if absent). */
    public String sourceLang;
    public String targetLang;

    private final String id;
    private final String name;
    private File base;
    private String typeSequence = "";
    private boolean offsets64;

    private String[] words;
    private long[] offsets;
    private int[] sizes;
    private Map<String, Integer> exact;
    private Map<String, Integer> folded;
    private Map<String, Integer> synonyms;

    /** Reads the header of the dictionary whose .ifo file this is; the index is read on first use. */
    public StarDict(File ifoFile) throws IOException {
        List<String> lines = Arrays.asList(new String(readFile(ifoFile), StandardCharsets.UTF_8).split("\r?\n"));
        if (lines.isEmpty() || !lines.get(0).startsWith("StarDict's dict ifo file")) {
            throw new IOException("not a StarDict .ifo file: " + ifoFile);
        }
        Map<String, String> info = new HashMap<>();
        for (String line : lines) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                info.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        String fileName = ifoFile.getName();
        id = fileName.substring(0, fileName.length() - ".ifo".length());
        name = info.containsKey("bookname") ? info.get("bookname") : id;
        base = new File(ifoFile.getParentFile(), id);
        folderPath = ifoFile.getParentFile().getAbsolutePath();
        hasResources = new File(folderPath, "res").isDirectory();
        sourceLang = info.get("sourcelang");
        targetLang = info.get("targetlang");
        offsets64 = "64".equals(info.get("idxoffsetbits"));
        if (info.containsKey("sametypesequence")) {
            typeSequence = info.get("sametypesequence");
        }
    }

    /** A dictionary with no files of its own, for entries whose meanings come from elsewhere. */
    protected StarDict(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Whether the meaning is looked up asynchronously; a file dictionary answers at once. */
    public boolean isOnline() {
        return false;
    }

    public boolean contains(String word) {
        return indexOf(word) >= 0;
    }

    /** The meaning of the word as HTML, or null when the dictionary does not hold it. */
    public String getContent(String word) {
        long offset;
        byte[] bytes;
        synchronized (this) {
            int i = indexOf(word);
            if (i < 0) {
                return null;
            }
            offset = offsets[i];
            bytes = new byte[sizes[i]];
        }
        try (RandomAccessFile data = new RandomAccessFile(new File(base.getPath() + ".dict"), "r")) {
            data.seek(offset);
            data.readFully(bytes);
            return toHtml(bytes);
        } catch (IOException e) {
            return null;
        }
    }

    /** The other words the .syn file gives for the same entry, comma separated, or null. */
    public synchronized String getSynonyms(String word) {
        int i = indexOf(word);
        if (i < 0) {
            return null;
        }
        List<String> found = new ArrayList<>();
        if (!words[i].equalsIgnoreCase(word)) {
            found.add(words[i]);
        }
        for (Map.Entry<String, Integer> e : synonyms.entrySet()) {
            if (e.getValue() == i && !e.getKey().equalsIgnoreCase(word)) {
                found.add(e.getKey());
            }
        }
        StringBuilder joined = new StringBuilder();
        for (String synonym : found) {
            joined.append(joined.length() > 0 ? ", " : "").append(synonym);
        }
        return found.isEmpty() ? null : joined.toString();
    }

    /** Up to max headwords starting with the prefix (ignoring case), in index order. */
    public List<String> listWords(String prefix, int max) {
        List<String> result = new ArrayList<>();
        String[] all = index();
        String lower = prefix.toLowerCase(Locale.ROOT);
        for (int i = 0; all != null && i < all.length && result.size() < max; i++) {
            if (all[i].toLowerCase(Locale.ROOT).startsWith(lower)) {
                result.add(all[i]);
            }
        }
        return result;
    }

    /** Drops the index read into memory; the next lookup reads it again. */
    public synchronized void unload() {
        words = null;
        offsets = null;
        sizes = null;
        exact = null;
        folded = null;
        synonyms = null;
    }

    /** The headwords, read first if need be; null when the index cannot be read. */
    private synchronized String[] index() {
        return load() ? words : null;
    }

    private synchronized int indexOf(String word) {
        if (word == null || !load()) {
            return -1;
        }
        Integer i = exact.get(word);
        if (i == null) {
            i = folded.get(word.toLowerCase(Locale.ROOT));
        }
        if (i == null) {
            i = synonyms.get(word);
        }
        return i == null ? -1 : i;
    }

    private synchronized boolean load() {
        if (words != null) {
            return true;
        }
        if (base == null) {
            return false;
        }
        try {
            byte[] idx = readFile(new File(base.getPath() + ".idx"));
            List<String> w = new ArrayList<>();
            List<long[]> pos = new ArrayList<>();
            int at = 0;
            while (at < idx.length) {
                int end = at;
                while (idx[end] != 0) {
                    end++;
                }
                w.add(new String(idx, at, end - at, StandardCharsets.UTF_8));
                at = end + 1;
                long offset = offsets64 ? readNumber(idx, at, 8) : readNumber(idx, at, 4);
                at += offsets64 ? 8 : 4;
                pos.add(new long[] {offset, readNumber(idx, at, 4)});
                at += 4;
            }
            Map<String, Integer> exactMap = new HashMap<>();
            Map<String, Integer> foldedMap = new HashMap<>();
            long[] offs = new long[w.size()];
            int[] lens = new int[w.size()];
            for (int i = 0; i < w.size(); i++) {
                addFirst(exactMap, w.get(i), i);
                addFirst(foldedMap, w.get(i).toLowerCase(Locale.ROOT), i);
                offs[i] = pos.get(i)[0];
                lens[i] = (int) pos.get(i)[1];
            }
            synonyms = readSynonyms();
            exact = exactMap;
            folded = foldedMap;
            offsets = offs;
            sizes = lens;
            words = w.toArray(new String[0]);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private Map<String, Integer> readSynonyms() throws IOException {
        Map<String, Integer> map = new HashMap<>();
        File syn = new File(base.getPath() + ".syn");
        if (!syn.exists()) {
            return map;
        }
        byte[] bytes = readFile(syn);
        int at = 0;
        while (at < bytes.length) {
            int end = at;
            while (bytes[end] != 0) {
                end++;
            }
            addFirst(map, new String(bytes, at, end - at, StandardCharsets.UTF_8), (int) readNumber(bytes, end + 1, 4));
            at = end + 5;
        }
        return map;
    }

    private static void addFirst(Map<String, Integer> map, String key, int index) {
        if (!map.containsKey(key)) {
            map.put(key, index);
        }
    }

    private static byte[] readFile(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            return bytes;
        }
    }

    private static long readNumber(byte[] bytes, int at, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (bytes[at + i] & 0xff);
        }
        return value;
    }

    /**
     * An entry is a list of fields, each marked by a type letter: given once for all entries by
     * sametypesequence, or else before each field. Lower-case types are text ended by a zero byte
     * (the last field runs to the end), upper-case ones are binary with a 4-byte size before them
     * and are left out. Markup types (h html, g pango, x xdxf) are kept, other text is escaped.
     */
    private String toHtml(byte[] data) {
        StringBuilder html = new StringBuilder();
        int at = 0;
        int field = 0;
        while (at < data.length) {
            char type;
            if (typeSequence.length() > 0) {
                if (field >= typeSequence.length()) {
                    break;
                }
                type = typeSequence.charAt(field);
            } else {
                type = (char) data[at++];
            }
            boolean last = typeSequence.length() > 0 && field == typeSequence.length() - 1;
            field++;
            if (Character.isUpperCase(type)) {
                at += last ? data.length - at : 4 + (int) readNumber(data, at, 4);
                continue;
            }
            int end = at;
            while (end < data.length && (last || data[end] != 0)) {
                end++;
            }
            String text = new String(data, at, end - at, StandardCharsets.UTF_8);
            at = end + 1;
            if (html.length() > 0) {
                html.append("<br/>");
            }
            html.append(type == 'h' || type == 'g' || type == 'x' ? text : escape(text));
        }
        return html.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>");
    }
}
