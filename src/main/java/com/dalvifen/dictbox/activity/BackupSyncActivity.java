package com.dalvifen.dictbox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvifen.dictbox.AccountState;
import com.dalvifen.dictbox.BaseActivity;
import com.dalvifen.dictboxfa.R;

/**
 * Stand-in for the account and backup-and-sync screen (the drawer's "Backup & sync" and "Account"
 * entries and the login reminder open it). No sign-in service is built in: the screen shows the
 * state AccountState reports, and signing in answers that it is not available, so the user stays
 * signed out and nothing is backed up.
 */
public class BackupSyncActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_sync);
        final TextView status = (TextView) findViewById(R.id.textAccountStatus);
        status.setText(AccountState.getInstance().isLoggedIn() ? R.string.scr_signed_in : R.string.scr_signed_out);
        findViewById(R.id.buttonSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(BackupSyncActivity.this, R.string.scr_sign_in_unavailable, Toast.LENGTH_SHORT).show();
                status.setText(R.string.scr_signed_out);
            }
        });
    }
}
