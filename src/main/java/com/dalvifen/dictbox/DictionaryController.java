package com.dalvifen.dictbox;

import android.net.Uri;

import java.io.File;

/**
 * The picture dictionary ("wikipic" on the meaning page): the picture chosen for a word is kept as
 * a file under the app's data folder, and a lookup answers with that file's path.
 */
public class DictionaryController extends DictProvider {

    public DictionaryController() {
        super("wikipic", "Pictures");
    }

    /** Where the picture of this word is kept. */
    public String getPicturePath(String word) {
        return DictBoxApp.getAppDataDir() + "/pictures/" + Uri.encode(word.trim().toLowerCase());
    }

    public String getImageUrl(String word) {
        return Uri.fromFile(new File(getPicturePath(word))).toString();
    }

    /** Answers with the picture's path, or with null when the word has no picture. */
    @Override
    public void lookup(String word, ResultCallback callback) {
        String path = getPicturePath(word);
        boolean found = new File(path).isFile();
        callback.onResult(this, word, found ? path : null, found);
    }
}
