// Stand-in for the on-device translation SDK (ML Kit Translate: TranslatorOptions, Translation,
// Translator), which no registry here serves. It translates from a plain model file per language pair.
package translation;

import com.dalvifen.dictbox.DictBoxApp;

import java.io.File;

/**
 * Hands out offline translators and knows where each language pair's model lives.
 */
public class TranslatorClients {
    public static OfflineTranslator getClient(TranslatorSettings settings) {
        return new OfflineTranslator(settings);
    }

    /**
     * The model of a pair: a UTF-8 text file, one "source text TAB translation" per line, in
     * files/translate/ (TranslationTask downloads it).
     */
    public static File getModelFile(String sourceLanguage, String targetLanguage) {
        return new File(DictBoxApp.getFilesDirPath() + "/translate/" + sourceLanguage + "_" + targetLanguage
                + ".txt");
    }
}
