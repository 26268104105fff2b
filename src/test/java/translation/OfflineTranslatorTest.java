package translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Offline translation from the language pair's model file. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTranslatorTest {
    private static String await(Task<String> task) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!task.isComplete() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return task.isSuccessful() ? task.getResult() : null;
    }

    @Test
    public void translatesFromTheModelAndFailsWithoutOne() throws Exception {
        OfflineTranslator translator = TranslatorClients.getClient(new TranslatorSettings.Builder()
                .setSourceLanguage("en").setTargetLanguage("fa").build());
        Task<String> noModel = translator.translate("apple");
        await(noModel);
        assertFalse(noModel.isSuccessful());

        File model = TranslatorClients.getModelFile("en", "fa");
        model.getParentFile().mkdirs();
        Files.write(model.toPath(), "apple\tسیب\ngood morning\tصبح بخیر\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("صبح بخیر", await(translator.translate(" Good Morning ")));
        assertEquals("", await(translator.translate("pear")));
    }
}
