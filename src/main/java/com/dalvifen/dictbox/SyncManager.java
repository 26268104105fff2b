package com.dalvifen.dictbox;

import android.icu.lang.UScript;
import android.icu.util.ULocale;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.googlecode.toolkits.stardict.StarDict;

import org.json.JSONArray;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The offline dictionaries: it loads the StarDict dictionaries found in the app's data folder,
 * keeps them in the user's order (saved in the preferences under PrefKeys.DICT_LIST), looks words
 * up in all of them, and moves a dictionary in that order.
 */
public class SyncManager {
    private static SyncManager instance;

    /** The picture dictionary, also the store of the pictures chosen for words. */
    public DictionaryController dictionaryController = new DictionaryController();
    /**
     * The first two enabled online dictionaries of the app config, as the meaning page's "online"
     * and "urbandict" blocks.
     */
    public OnlineDictProvider urbanProvider = new OnlineDictProvider("urbandict", 1);
    public OnlineDictProvider onlineProvider = new OnlineDictProvider("online", 0);

    private final boolean loadOnStart;
    private final List<StarDict> dictionaries = new CopyOnWriteArrayList<>();
    private final Map<String, String> meanings = new ConcurrentHashMap<>();
    private final AtomicInteger generation = new AtomicInteger();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SyncManager(boolean loadOnStart) {
        this.loadOnStart = loadOnStart;
        instance = this;
    }

    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager(false);
        }
        return instance;
    }

    /** Whether the storage that holds the dictionaries can be read. */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void start() {
        if (loadOnStart) {
            loadDictionaries();
        }
    }

    /**
     * Reads every dictionary (.ifo file) in the data folder or one folder below it. Dictionaries
     * in the saved order come first, in that order; new ones follow by id.
     */
    public synchronized void loadDictionaries() {
        List<StarDict> found = new ArrayList<>();
        File root = new File(DictBoxApp.getAppDataDir());
        List<File> folders = new ArrayList<>();
        folders.add(root);
        File[] children = root.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    folders.add(child);
                }
            }
        }
        for (File folder : folders) {
            File[] files = folder.listFiles();
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".ifo")) {
                    try {
                        StarDict dict = new StarDict(file);
                        if (find(found, dict.getId()) == null) {
                            found.add(dict);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        List<StarDict> ordered = new ArrayList<>();
        JSONArray saved = DictBoxApp.getPrefs().optJSONArray(PrefKeys.DICT_LIST);
        for (int i = 0; saved != null && i < saved.length(); i++) {
            StarDict dict = find(found, saved.optString(i));
            if (dict != null && !ordered.contains(dict)) {
                ordered.add(dict);
            }
        }
        for (StarDict dict : found) {
            if (!ordered.contains(dict)) {
                ordered.add(dict);
            }
        }
        dictionaries.clear();
        dictionaries.addAll(ordered);
        meanings.clear();
    }

    /**
     * Whether this version's default dictionaries are still to be set up: no dictionary order is
     * saved yet or no dictionary is installed, as DictBoxApp.maybeFetchDictionaries tells the fetch.
     */
    public static boolean hasNewDatabase() {
        return !DictBoxApp.getPrefs().has(PrefKeys.DICT_LIST) || getInstance().getDictCount() <= 0;
    }

    public int getDictCount() {
        return dictionaries.size();
    }

    /** The loaded dictionaries, in order. */
    public List<StarDict> getDictionaries() {
        return new ArrayList<>(dictionaries);
    }

    /** Saves the dictionary order. */
    public synchronized void save() {
        JSONArray ids = new JSONArray();
        for (StarDict dict : dictionaries) {
            ids.put(dict.getId());
        }
        DictBoxApp.putPref(PrefKeys.DICT_LIST, ids);
        DictBoxApp.savePrefs();
    }

    /** Forgets what was read and reads the dictionaries again, in the saved order. */
    public void reset() {
        cancelPending();
        trimMemory();
        loadDictionaries();
    }

    /** Frees the word indexes and meanings held in memory; they are read again when needed. */
    public void trimMemory() {
        meanings.clear();
        for (StarDict dict : dictionaries) {
            dict.unload();
        }
    }

    /** Drops the results of the word searches and meaning fetches still running. */
    public void cancelPending() {
        generation.incrementAndGet();
    }

    /** Changes whenever pending work is cancelled. */
    int pendingGeneration() {
        return generation.get();
    }

    /**
     * Every dictionary's meaning of the word, in dictionary order, then the online dictionaries
     * there are, whose meanings their lookups bring later.
     */
    public List lookup(String word) {
        List<MeaningEntry> entries = new ArrayList<>();
        for (StarDict dict : dictionaries) {
            String meaning = dict.getContent(word);
            if (meaning != null) {
                MeaningEntry entry = new MeaningEntry();
                entry.dict = dict;
                entry.word = word;
                entry.meaning = meaning;
                entries.add(entry);
            }
        }
        for (OnlineDictProvider provider : Arrays.asList(onlineProvider, urbanProvider)) {
            if (provider.getSource() != null) {
                MeaningEntry entry = new MeaningEntry();
                entry.dict = provider;
                entry.word = word;
                entries.add(entry);
            }
        }
        return entries;
    }

    /** The words of all dictionaries that start with the text, sorted, at most 50. */
    public List<String> listWords(String prefix) {
        TreeSet<String> words = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (StarDict dict : dictionaries) {
            words.addAll(dict.listWords(prefix, 50));
        }
        List<String> result = new ArrayList<>(words);
        return result.size() > 50 ? result.subList(0, 50) : result;
    }

    public StarDict findDictionary(String id) {
        return find(dictionaries, id);
    }

    /** The first dictionary, in order, that holds the word. */
    public StarDict findDictionaryForWord(String word) {
        for (StarDict dict : dictionaries) {
            if (dict.contains(word)) {
                return dict;
            }
        }
        return null;
    }

    /** The source language of the first dictionary that holds the word, or null. */
    public String detectLanguage(String word) {
        StarDict dict = findDictionaryForWord(word);
        return dict != null ? dict.sourceLang : null;
    }

    /**
     * The first of the languages that a dictionary holding the word translates from; else the first
     * that a dictionary translates from or into and that is written in the word's script; else null.
     */
    public String detectLanguage(String word, List<String> languages) {
        for (String language : languages) {
            for (StarDict dict : dictionaries) {
                if (language.equals(dict.sourceLang) && dict.contains(word)) {
                    return language;
                }
            }
        }
        for (String language : languages) {
            for (StarDict dict : dictionaries) {
                if ((language.equals(dict.sourceLang) || language.equals(dict.targetLang)) && !word.isEmpty()
                        && UScript.getShortName(UScript.getScript(word.codePointAt(0)))
                                .equals(ULocale.addLikelySubtags(new ULocale(language)).getScript())) {
                    return language;
                }
            }
        }
        return null;
    }

    /** The languages the dictionaries translate from, without English when asked. */
    public List<String> getSourceLanguages(boolean skipEnglish) {
        List<String> languages = new ArrayList<>();
        for (StarDict dict : dictionaries) {
            addLanguage(languages, dict.sourceLang, skipEnglish);
        }
        return languages;
    }

    /** The languages the dictionaries translate into, without English when asked. */
    public List<String> getTargetLanguages(boolean skipEnglish) {
        List<String> languages = new ArrayList<>();
        for (StarDict dict : dictionaries) {
            addLanguage(languages, dict.targetLang, skipEnglish);
        }
        return languages;
    }

    /** The first English-English dictionary: the definition and synonym tabs read it. */
    public static StarDict getDefinitionDict() {
        List<StarDict> english = getInstance().englishDictionaries();
        return english.isEmpty() ? null : english.get(0);
    }

    /** The second English-English dictionary, shown in the related tab. */
    public static StarDict getRelatedDict() {
        List<StarDict> english = getInstance().englishDictionaries();
        return english.size() < 2 ? null : english.get(1);
    }

    public DictionaryController getPictureStore() {
        return dictionaryController;
    }

    /** Whether the short meaning shown under the word in the word list is known. */
    public boolean hasMeaning(String word) {
        return meanings.containsKey(word);
    }

    public String getMeaning(String word) {
        String meaning = meanings.get(word);
        return meaning != null ? meaning : "";
    }

    /** Looks the short meaning up in the background, then has the list redraw the word's row. */
    public void fetchMeaning(final String word, final DictAdapterItem item) {
        final int started = generation.get();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (started != generation.get()) {
                    return;
                }
                String meaning = "";
                StarDict dict = findDictionaryForWord(word);
                if (dict != null) {
                    meaning = Jsoup.parse(dict.getContent(word)).text();
                    if (meaning.length() > 100) {
                        meaning = meaning.substring(0, 100);
                    }
                }
                meanings.put(word, meaning);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.refreshRowForText(word);
                    }
                });
            }
        });
    }

    public boolean canShare(StarDict dict) {
        return dict != null && !dict.isOnline();
    }

    /** A dictionary can go first exactly when it can go up: another one it may pass is shown above it. */
    public boolean canMoveToFirst(String id, List entries) {
        return canMoveUp(id, entries);
    }

    public boolean canMoveUp(String id, List entries) {
        return neighbour(id, entries, -1) != null;
    }

    public boolean canMoveDown(String id, List entries) {
        return neighbour(id, entries, 1) != null;
    }

    public synchronized void moveToFirst(String id) {
        StarDict dict = findDictionary(id);
        if (dict != null) {
            dictionaries.remove(dict);
            dictionaries.add(0, dict);
            save();
        }
    }

    /** Moves the dictionary above the nearest orderable one shown above it. */
    public void moveUp(String id, List entries) {
        StarDict above = neighbour(id, entries, -1);
        if (above != null) {
            moveDictBefore(id, above);
        }
    }

    /** Moves the nearest orderable dictionary shown below this one above it. */
    public void moveDown(String id, List entries) {
        StarDict below = neighbour(id, entries, 1);
        StarDict dict = findDictionary(id);
        if (below != null && dict != null) {
            moveDictBefore(below.getId(), dict);
        }
    }

    /** Puts the dictionary just before the other one in the order. */
    public synchronized void moveDictBefore(String id, StarDict before) {
        StarDict dict = findDictionary(id);
        StarDict next = before != null ? findDictionary(before.getId()) : null;
        if (dict == null || next == null || dict == next) {
            return;
        }
        dictionaries.remove(dict);
        dictionaries.add(dictionaries.indexOf(next), dict);
        save();
    }

    /**
     * The nearest dictionary in the order, in the given direction, among the entries shown. Only
     * dictionaries of the user's order count, so a non-orderable one neither moves nor is passed.
     */
    private StarDict neighbour(String id, List entries, int direction) {
        int index = -1;
        for (int i = 0; entries != null && i < entries.size(); i++) {
            if (((MeaningEntry) entries.get(i)).dict.getId().equals(id)) {
                index = i;
            }
        }
        if (findDictionary(id) == null || index < 0) {
            return null;
        }
        for (int i = index + direction; i >= 0 && i < entries.size(); i += direction) {
            StarDict other = findDictionary(((MeaningEntry) entries.get(i)).dict.getId());
            if (other != null) {
                return other;
            }
        }
        return null;
    }

    private List<StarDict> englishDictionaries() {
        List<StarDict> english = new ArrayList<>();
        for (StarDict dict : dictionaries) {
            if ("en".equals(dict.sourceLang) && "en".equals(dict.targetLang)) {
                english.add(dict);
            }
        }
        return english;
    }

    private static void addLanguage(List<String> languages, String language, boolean skipEnglish) {
        if (language != null && !languages.contains(language) && !(skipEnglish && language.equals("en"))) {
            languages.add(language);
        }
    }

    private static StarDict find(List<StarDict> list, String id) {
        for (StarDict dict : list) {
            if (dict.getId().equals(id)) {
                return dict;
            }
        }
        return null;
    }
}
