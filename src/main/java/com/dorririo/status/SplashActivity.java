/*
 * Launch screen that resets per-session preference flags when the process is new and asks for
 * storage-write permission on Android 6.0 and later. After a two-second delay it opens
 * MainActivity with a wbType extra that names which of two messaging packages is installed. The
 * first package wins when both are present. If neither is installed, only a toast is shown and the
 * splash stays open.
 */
package com.dorririo.status;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dorririo.status.utils.Constant;
import com.dorririo.status.utils.SharedPreferenceUtil;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // A different stored PID means a new process, so the per-session flags are reset to false
        // and this process's PID is stored.
        if (SharedPreferenceUtil.getInt(Constant.PID, -1) != android.os.Process.myPid()) {   //make false when app reopen

            // The default of -1 never equals a real process id, so a first run also takes this
            // branch.
            SharedPreferenceUtil.putValue(Constant.PID, android.os.Process.myPid());
            SharedPreferenceUtil.putValue(Constant.Simple_Video, false);
            SharedPreferenceUtil.putValue(Constant.Status_Image, false);
            SharedPreferenceUtil.putValue(Constant.Status_Video, false);
            SharedPreferenceUtil.putValue(Constant.Status_Audio, false);
            SharedPreferenceUtil.putValue(Constant.Status_Convert, false);
            SharedPreferenceUtil.save();
        }

        // Below Android 6.0 the permission is granted at install time, so the splash moves on
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //storage permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 124 is the value matched in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 124);

            } else {
                NextScreen();
            }

        } else {
            NextScreen();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 124:
                // Denial leaves the user on the splash with a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    NextScreen();
                } else
                    Toast.makeText(this, "Need Permission to open!", Toast.LENGTH_SHORT).show();
                break;
            default:
                // Other request codes go to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void startSplash() {
        // "1" is sent when the first package is installed and "2" only when just the second one
        // is; finish() keeps the splash out of the back stack.
        boolean bln_wp = appInstalledOrNot("com.whatsapp");
        boolean bln_wb = appInstalledOrNot("com.whatsapp.w4b");
        if (bln_wp) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("wbType","1");
            startActivity(intent);
            finish();

        } else if (bln_wb) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("wbType","2");
            startActivity(intent);
            finish();

        } else {
            Toast.makeText(this, "WhatsApp Not Found!", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = true;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is the only path that returns false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private void NextScreen() {
        // The no-argument Handler uses the current thread's looper, so startSplash runs on the
        // main thread after 2000 ms.
        new Handler().postDelayed(this::startSplash, 2000);
    }

}
