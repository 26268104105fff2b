// Stand-in for the on-device translation SDK (ML Kit Translate: TranslatorOptions, Translation,
// Translator), which no registry here serves. It translates from a plain model file per language pair.
package translation;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Translates with the offline model of its language pair (TranslatorClients.getModelFile). A text
 * is looked up whole, ignoring case and the spaces around it; one the model lacks gives "".
 * Without a model the task fails.
 */
public class OfflineTranslator {
    private static final Executor executor = Executors.newSingleThreadExecutor();

    private final TranslatorSettings settings;

    OfflineTranslator(TranslatorSettings settings) {
        this.settings = settings;
    }

    public Task<String> translate(String text) {
        final File model = TranslatorClients.getModelFile(settings.getSourceLanguage(),
                settings.getTargetLanguage());
        if (!model.isFile()) {
            return Tasks.forException(new FileNotFoundException("No offline model for "
                    + settings.getSourceLanguage() + " to " + settings.getTargetLanguage()));
        }
        final String key = text.trim();
        return Tasks.call(executor, () -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(model), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int tab = line.indexOf('\t');
                    if (tab > 0 && line.substring(0, tab).trim().equalsIgnoreCase(key)) {
                        return line.substring(tab + 1).trim();
                    }
                }
            }
            return "";
        });
    }
}
