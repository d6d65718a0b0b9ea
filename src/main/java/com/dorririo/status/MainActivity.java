/*
 * Home screen that scans fixed folders on external storage for status images and videos, saved
 * videos, images, audio files and converted audio, shows a count for each, and opens a viewer
 * activity with the matching list when its row is tapped. The wbType extra set by the splash
 * screen decides which app's folders are scanned. The six lists are fields that onResume clears
 * and refills every time, so the counts follow files added or removed while the screen was hidden.
 * onCreate also shows a one-time feature dialog and, when online, starts a background task that
 * reads the published version name from the store page and offers an update dialog if it is newer
 * than the installed one. Back must be pressed twice within two seconds to leave.
 */
package com.dorririo.status;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorririo.status.model.ImageModel;
import com.dorririo.status.model.VideoModel;
import com.dorririo.status.utils.Constant;
import com.dorririo.status.utils.SharedPreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Acts as its own click listener for the six count rows, and onClick dispatches on the view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView txt_status_image, txt_status_video, txt_video, txt_fbImage, txt_audio,txt_convertedAudio;
    private RelativeLayout realtive_status_video, realtive_video, relative_status_image, relative_fbImage, relative_audio,relative_convertAudio;


    /**
     * Each array holds the latest listFiles result of one scan method and serves only as that
     * method's loop source.
     */
    private File[] listFile,listFile_video,listFile_fb, listFile_audio, listFile_convertAudio, listFile_wbVideo, listFile_wbAudio;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * can never exit.
     */
    long time = 0;

    /**
     * These lists are handed to the viewer activities; onResume clears each one before rescanning,
     * so repeated resumes do not pile up duplicate entries.
     */
    private ArrayList<ImageModel> statusImageModelArrayList = new ArrayList<>();
    private ArrayList<VideoModel> statusVideoModelArrayList = new ArrayList<>();
    private ArrayList<VideoModel> videoModelArrayList = new ArrayList<>();
    private ArrayList<ImageModel> facebookimageModelArrayList = new ArrayList<>();
    private ArrayList<ImageModel> audioModelArrayList = new ArrayList<>();
    private ArrayList<ImageModel> audioconvertModelArrayList = new ArrayList<>();

    /**
     * Compared in onResume with "1" and "2"; for any other value none of the app folders are
     * scanned, only converted audio.
     */
    private String wb_type = "";

    /**
     * Installed version name, compared in GetVersionCode.onPostExecute with the one read from the
     * store page.
     */
    String currentVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        wb_type = getIntent().getStringExtra("wbType");
        initializeToolbar();
        initializeView();

        //show features of app when install first time
        if (SharedPreferenceUtil.getBoolean("flag_feature", true)) {
            // The default of true makes a fresh install with no stored flag show the dialog, and
            // showFeatureDialog stores false at once so it appears only once.
            showFeatureDialog();
        }

        try {
            // If the package lookup fails, currentVersion stays null.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version check runs as an AsyncTask so the network fetch stays off the main thread;
        // with no network only a toast is shown and no check is made.
        if (Constant.isNetworkAvailable()) {
            try {
                GetVersionCode getVersionCode = new GetVersionCode();
                getVersionCode.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "No Network Available!", Toast.LENGTH_SHORT).show();
        }
    }

    private void initializeToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Binds the six count views and the six tappable rows; every row routes to this activity's
     * onClick, which tells them apart by id.
     */
    private void initializeView() {

        txt_status_image = findViewById(R.id.Txt_image);
        txt_status_video = findViewById(R.id.Txt_video);
        txt_fbImage = findViewById(R.id.Txt_fbImage);
        txt_video = findViewById(R.id.Txt_videowb);
        txt_audio = findViewById(R.id.Txt_audio);
        txt_convertedAudio=findViewById(R.id.Txt_convertAudio);


        realtive_video = findViewById(R.id.Relative_video);
        realtive_status_video = findViewById(R.id.Relative_status_video);
        relative_status_image = findViewById(R.id.Relative_status_image);
        relative_fbImage = findViewById(R.id.Relative_fb_image);
        relative_audio = findViewById(R.id.Relative_audio);
        relative_convertAudio=findViewById(R.id.Relative_convertAudio);


        realtive_video.setOnClickListener(this);
        realtive_status_video.setOnClickListener(this);
        relative_status_image.setOnClickListener(this);
        relative_fbImage.setOnClickListener(this);
        relative_audio.setOnClickListener(this);
        relative_convertAudio.setOnClickListener(this);


    }

    /**
     * The flag is saved before the dialog is shown, so the dialog will not return even if the app
     * is closed while it is open. It cannot be cancelled, so only the OK button closes it.
     */
    private void showFeatureDialog() {

        SharedPreferenceUtil.putValue("flag_feature", false);
        SharedPreferenceUtil.save();

        final Dialog dialog;

        dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_features);
        Button Btn_ok;

        Btn_ok = dialog.findViewById(R.id.Btn_ok);

        Btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Sorts one directory listing into status images and videos by whether the absolute path
     * contains ".jpg" or ".mp4", in that order, so a name containing both counts as an image. Ids
     * are the listing index plus one, so filtered entries leave gaps: a listing of a.jpg,
     * .nomedia, b.mp4 gives image id 1 and video id 3. Counts are written only when the path is a
     * directory. If an exception occurs, it is logged and that call's counts are not written.
     */
    private void getDataWhatsapp(File mPath_path) { //Status mp4 and jpg data fetch code

        try {
            if (mPath_path.isDirectory()) {
                listFile = mPath_path.listFiles();

                for (int i = 0; i < listFile.length; i++) {

                    if (listFile[i].getAbsolutePath().contains(".jpg")) {
                        // Keeps the text after the last "/", so "/storage/x/a.jpg" gives "a.jpg".
                        String FileName = listFile[i].getAbsolutePath().substring(listFile[i].getAbsolutePath().lastIndexOf("/") + 1);
                        String Size = filesize(listFile[i]);
                        Date lastModDate = new Date(listFile[i].lastModified());
                        ImageModel model = new ImageModel(i + 1, listFile[i].getAbsolutePath(), Size, lastModDate, FileName);
                        statusImageModelArrayList.add(model);
                    } else if (listFile[i].getAbsolutePath().contains(".mp4")) {
                        if (listFile[i].getAbsolutePath().contains(".mp4")) {
                            String FileName = listFile[i].getAbsolutePath().substring(listFile[i].getAbsolutePath().lastIndexOf("/") + 1);
                            String Size = filesize(listFile[i]);
                            Date lastModDate = new Date(listFile[i].lastModified());
                            VideoModel model = new VideoModel(i + 1, listFile[i].getAbsolutePath(), Size, lastModDate, FileName, true);
                            statusVideoModelArrayList.add(model);
                        }
                    }

                }
                txt_status_video.setText(statusVideoModelArrayList.size() + "");
                txt_status_image.setText(statusImageModelArrayList.size() + "");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Collects ".mp4" files from the given folder and, when type is "2", also from a second fixed
     * video folder into the same list, so the shown count is the sum of both. Ids restart at 1 for
     * the second folder, so the list can hold the same id twice. The count is written even when
     * neither folder exists, which shows 0.
     */
    private void getDataWhatsappSimpleVideo(File mPath_path, String type) {  //WhatsApp video fetch data
        try {
            // Built on every call but read only in the type "2" branch.
            File mPath_wb = new File(Environment.getExternalStorageDirectory(), "WhatsApp Business/Media/WhatsApp Business Video");
            if (mPath_path.isDirectory()) {
                listFile_video = mPath_path.listFiles();

                for (int i = 0; i < listFile_video.length; i++) {
                    if (listFile_video[i].getAbsolutePath().contains(".mp4")) {
                        if (listFile_video[i].getAbsolutePath().contains(".mp4")) {
                            String FileName = listFile_video[i].getAbsolutePath().substring(listFile_video[i].getAbsolutePath().lastIndexOf("/") + 1);
                            String Size = filesize(listFile_video[i]);
                            Date lastModDate = new Date(listFile_video[i].lastModified());
                            VideoModel model = new VideoModel(i + 1, listFile_video[i].getAbsolutePath(), Size, lastModDate, FileName, true);
                            videoModelArrayList.add(model);
                        }
                    }
                }
            }

            if (type.equals("2")) {
                if (mPath_wb.isDirectory()) {
                    listFile_wbVideo = mPath_wb.listFiles();
                    for (int i = 0; i < listFile_wbVideo.length; i++) {
                        if (listFile_wbVideo[i].getAbsolutePath().contains(".mp4")) {
                            if (listFile_wbVideo[i].getAbsolutePath().contains(".mp4")) {
                                String FileName = listFile_wbVideo[i].getAbsolutePath().substring(listFile_wbVideo[i].getAbsolutePath().lastIndexOf("/") + 1);
                                String Size = filesize(listFile_wbVideo[i]);
                                Date lastModDate = new Date(listFile_wbVideo[i].lastModified());
                                VideoModel model = new VideoModel(i + 1, listFile_wbVideo[i].getAbsolutePath(), Size, lastModDate, FileName, true);
                                videoModelArrayList.add(model);
                            }
                        }
                    }
                }
            }

            txt_video.setText(videoModelArrayList.size() + "");

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Collects ".jpg" files from a fixed subfolder of the public DCIM directory. The count is
     * written only when that folder exists.
     */
    private void getDataFacebookImage() { //facebook image data fetch code

        try {
            File fb_path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Facebook");

            if (fb_path.isDirectory()) {
                listFile_fb = fb_path.listFiles();
                // This logs the number of all entries in the folder, including those the ".jpg"
                // filter skips below.
                Log.d("FACEBOOK", "getDataFacebookImage: " + listFile_fb.length);

                for (int i = 0; i < listFile_fb.length; i++) {

                    if (listFile_fb[i].getAbsolutePath().contains(".jpg")) {
                        String FileName = listFile_fb[i].getAbsolutePath().substring(listFile_fb[i].getAbsolutePath().lastIndexOf("/") + 1);
                        String Size = filesize(listFile_fb[i]);
                        Date lastModDate = new Date(listFile_fb[i].lastModified());
                        ImageModel model = new ImageModel(i + 1, listFile_fb[i].getAbsolutePath(), Size, lastModDate, FileName);
                        facebookimageModelArrayList.add(model);
                    }

                }
                txt_fbImage.setText(facebookimageModelArrayList.size() + "");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same pattern as the video scan, with ".mp3" or ".m4a" as the filter and ImageModel as the
     * entry type. When type is "2" a second fixed audio folder is added to the same list. The
     * count is always written, even when no folder exists.
     */
    private void getDataWhatsappAudio(File mPath_path, String type) { // Audio fetch data code and count
        try {
            File mPath_wb = new File(Environment.getExternalStorageDirectory(), "WhatsApp Business/Media/WhatsApp Business Audio");
            if (mPath_path.isDirectory()) {
                listFile_audio = mPath_path.listFiles();

                for (int i = 0; i < listFile_audio.length; i++) {
                    if (listFile_audio[i].getAbsolutePath().contains(".mp3") || listFile_audio[i].getAbsolutePath().contains(".m4a")) {
                        String FileName = listFile_audio[i].getAbsolutePath().substring(listFile_audio[i].getAbsolutePath().lastIndexOf("/") + 1);
                        String Size = filesize(listFile_audio[i]);
                        Date lastModDate = new Date(listFile_audio[i].lastModified());
                        ImageModel model = new ImageModel(i + 1, listFile_audio[i].getAbsolutePath(), Size, lastModDate, FileName);
                        audioModelArrayList.add(model);
                    }
                }
            }
            if (type.equals("2")) {
                if (mPath_wb.isDirectory()) {
                    listFile_wbAudio = mPath_wb.listFiles();
                    for (int i = 0; i < listFile_wbAudio.length; i++) {
                        if (listFile_wbAudio[i].getAbsolutePath().contains(".mp3") || listFile_wbAudio[i].getAbsolutePath().contains(".m4a")) {
                            String FileName = listFile_wbAudio[i].getAbsolutePath().substring(listFile_wbAudio[i].getAbsolutePath().lastIndexOf("/") + 1);
                            String Size = filesize(listFile_wbAudio[i]);
                            Date lastModDate = new Date(listFile_wbAudio[i].lastModified());
                            ImageModel model = new ImageModel(i + 1, listFile_wbAudio[i].getAbsolutePath(), Size, lastModDate, FileName);
                            audioModelArrayList.add(model);
                        }
                    }
                }
            }
            txt_audio.setText(audioModelArrayList.size() + "");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Scans the fixed ImStatus/Audio folder for ".mp3" or ".m4a" files. Unlike the other scans it
     * does not depend on wb_type. Its count is written only when the folder exists.
     */
    private void getDataConvertedAudio() { // Converted audio code
        try {

            File convert_audio_path = new File(Environment.getExternalStorageDirectory(), "ImStatus/Audio");

            if (convert_audio_path.isDirectory()) {
                listFile_convertAudio = convert_audio_path.listFiles();

                for (int i = 0; i < listFile_convertAudio.length; i++) {

                    if (listFile_convertAudio[i].getAbsolutePath().contains(".mp3") || listFile_convertAudio[i].getAbsolutePath().contains(".m4a")) {

                        String FileName = listFile_convertAudio[i].getAbsolutePath().substring(listFile_convertAudio[i].getAbsolutePath().lastIndexOf("/") + 1);
                        String Size = filesize(listFile_convertAudio[i]);
                        Date lastModDate = new Date(listFile_convertAudio[i].lastModified());
                        ImageModel model = new ImageModel(i + 1, listFile_convertAudio[i].getAbsolutePath(), Size, lastModDate, FileName);
                        audioconvertModelArrayList.add(model);
                    }
                }

                txt_convertedAudio.setText(audioconvertModelArrayList.size() + "");

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Each row sends its current list under a fixed key. Both image rows open ImageActivity
        // with "imagelist" and both audio rows open AudioActivity with "audiolist", so the viewer
        // gets no sign of which source the list came from.
        switch (v.getId()) {
            case R.id.Relative_status_video:

                Intent intent=new Intent(this,VideoActivity.class);
                // putExtra with an ArrayList resolves to the Serializable overload, so every
                // element must be serializable when the intent is sent.
                intent.putExtra("videolist", statusVideoModelArrayList);
                startActivity(intent);
                break;

            case R.id.Relative_status_image:
                Intent intent_image = new Intent(this, ImageActivity.class);
                intent_image.putExtra("imagelist", statusImageModelArrayList);
                startActivity(intent_image);
                break;

            case R.id.Relative_video:
                Intent videoIntent = new Intent(this, VideoActivity.class);
                videoIntent.putExtra("videolist", videoModelArrayList);
                startActivity(videoIntent);
                break;

            case R.id.Relative_fb_image:
                Intent intent_fb_image = new Intent(this, ImageActivity.class);
                intent_fb_image.putExtra("imagelist", facebookimageModelArrayList);
                startActivity(intent_fb_image);
                break;

            case R.id.Relative_audio:
                Intent audio_intent = new Intent(this, AudioActivity.class);
                audio_intent.putExtra("audiolist", audioModelArrayList);
                startActivity(audio_intent);
                break;

            case R.id.Relative_convertAudio:
                Intent audio_convertIntent=new Intent(this,AudioActivity.class);
                audio_convertIntent.putExtra("audiolist",audioconvertModelArrayList);
                startActivity(audio_convertIntent);
                break;

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Sends a text/plain chooser with the store link for this package; any exception is
        // swallowed, so the menu tap never crashes the screen.
        if (id == R.id.action_share) {

            try {

                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "I'm Status");
                share.putExtra(Intent.EXTRA_TEXT, "Now it's easy to share video, images on your  whtsaapp status from this application. " +
                        "Play video in app only and you can share with only one click.\n" + uri.toString());
                startActivity(Intent.createChooser(share, "choose one"));
            } catch (Exception e) {

            }
            // Returning true marks the item as handled, so the superclass does not see it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * File.length() gives 0 for a missing file, so that case shows "0 kb" rather than reaching the
     * catch.
     */
    public String filesize(File file) {
        long size = 0;
        try {
            size = file.length();
            // Integer division truncates: 1536 bytes gives "1 kb", and anything under 1024 bytes
            // gives "0 kb".
            size /= 1024;
            System.out.println("File Path : " + file.getPath() + ", File size : " + size + " KB");
        } catch (Exception e) {
            System.out.println("File not found : " + e.getMessage() + e);
        }

        return size + " kb";
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing first keeps each rescan from adding to the previous one; the scans below then
        // refill the lists and rewrite the counts on the main thread.
        audioconvertModelArrayList.clear();
        statusImageModelArrayList.clear();
        statusVideoModelArrayList.clear();
        videoModelArrayList.clear();
        facebookimageModelArrayList.clear();
        audioModelArrayList.clear();

        File mPath_wb_path = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        File mPath_wb_b_path = new File(Environment.getExternalStorageDirectory(), "WhatsApp Business/Media/.Statuses");

        File video_simple = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Video");
        File video_simple_business = new File(Environment.getExternalStorageDirectory(), "WhatsApp Business/Media/WhatsApp Video");


        File audio_path = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Audio");
        File audio_business = new File(Environment.getExternalStorageDirectory(), "WhatsApp Business/Media/WhatsApp Audio");



        // "1" scans the regular app folders and "2" the business folders; both branches run the
        // DCIM image scan.
        if (wb_type.equals("1")) {
            getDataWhatsapp(mPath_wb_path);
            getDataWhatsappSimpleVideo(video_simple, "1");
            getDataFacebookImage();
            getDataWhatsappAudio(audio_path, "1");

        } else if (wb_type.equals("2")) {
            getDataWhatsapp(mPath_wb_b_path);
            getDataWhatsappSimpleVideo(video_simple_business, "2");
            getDataFacebookImage();
            getDataWhatsappAudio(audio_business, "2");
        }

        // Runs for every wb_type, including values matched by neither branch.
        getDataConvertedAudio();
    }

    @Override
    public void onBackPressed() {

        // Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500 exits,
        // because 12000 > 11500. A press at 12500 instead shows the toast again and resets the
        // timer.
        if (time + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, getString(R.string.action_exit), Toast.LENGTH_SHORT).show();
            time = System.currentTimeMillis();
        }
    }


    /**
     * An inner class, so it can call the activity's getPackageName, isFinishing and updateDialog;
     * the annotation silences the lint warning about holding that reference.
     */
    @SuppressLint("StaticFieldLeak")
    class GetVersionCode extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;

            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    Elements elements = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : elements) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                newVersion = sibElemet.text();
                            }
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // A null or empty result means the page fetch failed or the label was not found, so no
            // update prompt is shown; nor is one shown once the user has left this screen.
            if (onlineVersion != null && !onlineVersion.isEmpty() && !isFinishing() && !isDestroyed()) {

                Log.e("<<VERSION>>", "onPostExecute: current version : " + currentVersion + " Online Version : " + onlineVersion);

                // A negative result means the online version is higher, so only then is the update
                // dialog shown.
                if (compareVersions(currentVersion, onlineVersion) < 0) {
                    updateDialog();
                }
            }
            Log.d("update", "Current version " + currentVersion + "playstore version " + onlineVersion);
        }
    }

    // Compares dotted version names part by part as numbers, so "1.10" ranks above "1.9" and
    // "1.2.3" above "1.2"; a part that is not a number counts as 0.
    private static int compareVersions(String current, String online) {
        String[] a = current.split("\\."), b = online.split("\\.");
        // Looping to the longer length pads the shorter one with zeros: "2.0" against "2" compares
        // 2 with 2 and then 0 with 0, returning 0.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = Integer.compare(versionPart(a, i), versionPart(b, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        // A missing index or a part that is not all digits gives 0, so "3-beta" counts as 0; trim
        // lets " 4" count as 4.
        return i < parts.length && parts[i].trim().matches("\\d+") ? Integer.parseInt(parts[i].trim()) : 0;
    }

    /**
     * Cannot be cancelled, so the user must pick one option. Exit closes the dialog and finishes
     * this activity. Update tries the market: URI and falls back to the web store page if no
     * activity handles it. The dialog stays open after Update.
     */
    private void updateDialog() {

        final Dialog updateDialog = new Dialog(MainActivity.this);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updateDialog.setCancelable(false);
        updateDialog.setContentView(R.layout.dialog_update);
        TextView txt_exit, txt_update;

        txt_exit = updateDialog.findViewById(R.id.Txt_exit);
        txt_update = updateDialog.findViewById(R.id.Txt_update);

        txt_exit.setOnClickListener(v -> {
            updateDialog.dismiss();
            finish();
        });
        txt_update.setOnClickListener(v -> {
            final String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException un) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName + "&hl=en")));
            }
        });

        updateDialog.show();
    }

}
