// Stand-in for the on-device translation SDK (ML Kit Translate: TranslatorOptions, Translation,
// Translator), which no registry here serves. It translates from a plain model file per language pair.
package translation;

/**
 * The language pair of an offline translator.
 */
public class TranslatorSettings {
    private final String sourceLanguage;
    private final String targetLanguage;

    private TranslatorSettings(String sourceLanguage, String targetLanguage) {
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public static class Builder {
        private String sourceLanguage;
        private String targetLanguage;

        public Builder setSourceLanguage(String sourceLanguage) {
            this.sourceLanguage = sourceLanguage;
            return this;
        }

        public Builder setTargetLanguage(String targetLanguage) {
            this.targetLanguage = targetLanguage;
            return this;
        }

        public TranslatorSettings build() {
            return new TranslatorSettings(sourceLanguage, targetLanguage);
        }
    }
}
