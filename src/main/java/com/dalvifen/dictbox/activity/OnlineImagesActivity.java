package com.dalvifen.dictbox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalvifen.dictbox.BaseActivity;
import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictbox.SyncManager;
import com.dalvifen.dictboxfa.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.InputStream;

/**
 * The picture of the "word" extra. It shows the stored picture, and the user chooses another one
 * from the pictures on the device; it is stored as the word's picture and returned to MainActivity
 * (request code 5) as PrefKeys.EXTRA_PIC_PATH with the "word".
 */
public class OnlineImagesActivity extends BaseActivity {
    static final int PICK_PICTURE = 1;
    String word;
    String picturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_images);
        word = getIntent().getStringExtra("word");
        if (word == null) {
            word = "";
        }
        setTitle(word);
        picturePath = SyncManager.getInstance().getPictureStore().getPicturePath(word);
        if (new File(picturePath).exists()) {
            ((ImageView) findViewById(R.id.imagePicture)).setImageURI(Uri.fromFile(new File(picturePath)));
        }
        findViewById(R.id.buttonChoosePicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The chosen picture replaces the stored one at the same path.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            FileUtils.copyInputStreamToFile(in, new File(picturePath));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(PrefKeys.EXTRA_PIC_PATH, picturePath).putExtra("word", word));
        finish();
    }
}
